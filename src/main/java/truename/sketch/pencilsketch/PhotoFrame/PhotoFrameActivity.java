/*
 * Hosts the two-step photo frame flow in R.id.MainContainer. It starts with FrameFragment, which
 * later replaces itself with FilterFragment. A static field keeps the live instance for other code
 * to reach. A back press on either step asks for confirmation before leaving for MainActivity.
 */
package truename.sketch.pencilsketch.PhotoFrame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;

public class PhotoFrameActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the most recently created instance, and cleared when that instance is
     * destroyed.
     */
    public static AppCompatActivity activityInstance;

    /**
     * Launches this activity with the image Uri set as the intent's data.
     */
    public static void start(Context context, Uri imagePath) {
        Intent intent = new Intent(context, PhotoFrameActivity.class);
        intent.setData(imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // A later onCreate overwrites this, so the field follows the newest instance.
        activityInstance = this;

        // FrameFragment is placed in R.id.MainContainer on the first onCreate; a recreated
        // activity keeps the step its restored fragment shows.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.MainContainer, new FrameFragment())
                    .commit();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this instance, so a newer instance that has
        // already run onCreate keeps its reference.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }



    @Override
    public void onBackPressed() {
        // Looks up which step MainContainer now shows; for any other fragment, or an empty
        // container, back does nothing because super.onBackPressed is never called.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (currentFragment instanceof FrameFragment) {
            // Confirming finishes this activity, opens MainActivity and plays the right-in,
            // left-out transition; declining only closes the dialog.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog info) {
                            info.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog info) {
                            // Finishing before startActivity means this activity is not left
                            // beneath MainActivity.
                            finish();
                            startActivity(new Intent(PhotoFrameActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        } else if (currentFragment instanceof FilterFragment) {
            // The filter step gets the same confirmation and exit as the frame step.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog info) {
                            info.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog info) {
                            finish();
                            startActivity(new Intent(PhotoFrameActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        }
    }
}
