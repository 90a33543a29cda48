package truename.sketch.pencilsketch.SketchArt.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.SketchArt.SketchEditorFragment;

/**
 * Hosts SketchEditorFragment in MainContainer. Back is handed to SketchEditorFragment.goBack.
 */
public class CropResultActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static AppCompatActivity activity;
    /**
     * The texture picture (blend, natural or texture pick) that the opacity slider fades. It starts as the blank entry, like the
     * editor's first texture.
     */
    public static Bitmap textureBitmap;

    /**
     * The image Uri travels as the intent's data.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, CropResultActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        activity = this;
        textureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_full_transperent);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new SketchEditorFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        SketchEditorFragment.goBack();
    }
}
