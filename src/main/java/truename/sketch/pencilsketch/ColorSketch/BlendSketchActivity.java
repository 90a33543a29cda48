/*
 * Hosts BlendFragment in a single container and asks for confirmation before leaving it for
 * MainActivity. A static field holds the most recently created instance that is still alive.
 */
package truename.sketch.pencilsketch.ColorSketch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;

public class BlendSketchActivity extends AppCompatActivity {
    /**
     * Set in onCreate to the most recently created instance and cleared when that one is destroyed.
     */
    public static AppCompatActivity instance = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance = this;
        // Adds the fragment only on a fresh start; after recreation the FragmentManager restores
        // the one already there, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new BlendFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the field only for this instance, so destroying an older instance after a newer
        // one was created keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Puts the URI in the intent data; BlendFragment takes its images from ImageHolder and does
     * not read it.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, BlendSketchActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so back does not close the activity by itself: with BlendFragment in
        // the container it asks first, and otherwise the press is ignored.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof BlendFragment) {

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").
                    setCancelText(
                            "No").setConfirmText("Yes").showCancelButton(true).
                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog f) {
                            f.cancel();
                        }
                    }).
                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog f) {
                            // Confirm finishes this activity and opens MainActivity with the slide
                            // transition; cancel only closes the dialog.
                            finish();
                            startActivity(new Intent(BlendSketchActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }).
                    show();
        }
    }
}
