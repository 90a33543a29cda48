/*
 * Activity around the two blend steps. It adds BlendFragment only on a fresh start and asks for
 * confirmation before leaving either step. A confirmed back press finishes this activity and opens
 * MainActivity with a slide animation, discarding the edits; cancelling only closes the dialog.
 */
package truename.sketch.pencilsketch.BlendSketch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;

/**
 * Hosts the blend editor and starts with BlendFragment in MainContainer. instance holds the most
 * recently created activity for static access, and is cleared when that one is destroyed.
 */
public class Main2Activity extends AppCompatActivity {
    public static AppCompatActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance=this;
        // A recreated activity keeps the step its restored fragment shows.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new BlendFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears instance only if it still points to this activity, so a newer instance created
        // before this one's onDestroy keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * Builds an explicit intent carrying uri as its data and starts this activity from the given
     * context.
     */
    public static void start(Context context, Uri uri) {
        Intent i = new Intent(context, Main2Activity.class);
        i.setData(uri);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {

        // The fragment currently in MainContainer decides the behaviour. With any other fragment,
        // or none, the press is consumed with no action, because super.onBackPressed is never
        // called.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        if (fragment instanceof BlendFragment) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")

                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            startActivity(new Intent(Main2Activity.this, MainActivity.class));
                            // Called right after startActivity, so the right_in and left_out
                            // animations apply to this switch to MainActivity.
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        } else if (fragment instanceof BlendFragment2) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            startActivity(new Intent(Main2Activity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        }
    }
}
