/*
 * Shows one saved picture by decoding the file path from its extra straight into the image view;
 * leaving the screen starts a new MainActivity rather than returning down the back stack.
 */
package truename.sketch.pencilsketch.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import truename.sketch.pencilsketch.R;

/**
 * Shows a saved picture; the extra "FinalURI" is its file path. Back returns to MainActivity.
 */
public class FinalImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        ((ImageView) findViewById(R.id.FinalImage)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("FinalURI")));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        // Called after startActivity and finish so that this switch uses the right_in and left_out
        // animations instead of the default ones.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
