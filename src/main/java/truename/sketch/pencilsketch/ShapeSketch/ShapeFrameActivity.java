/*
 * Hosts the shape flow in a single container. A fresh launch places ShapeMaskFragment there, and
 * ShapeMaskFragment later swaps itself for FilterFragment. Back is intercepted in both steps:
 * after the user confirms, the activity finishes and MainActivity opens.
 */
package truename.sketch.pencilsketch.ShapeSketch;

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
 * Hosts ShapeMaskFragment and later FilterFragment in R.id.MainContainer. The static instance
 * holds the most recently created activity until it is destroyed.
 */
public class ShapeFrameActivity extends AppCompatActivity {
    public static AppCompatActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance = this;
        // On recreation the fragment manager restores the fragment already in the container.
        // Skipping the replace keeps it from being swapped for a fresh ShapeMaskFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new ShapeMaskFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points to this activity, so a newer instance
        // created before this one is destroyed stays registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Launches this activity with uri as the intent data.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, ShapeFrameActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * super.onBackPressed is never called, so back never leaves without the dialog. With any other
     * fragment, or none, in the container, back does nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (current instanceof ShapeMaskFragment) {
            // Both branches show the same dialog: No only closes it.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    // Yes finishes this activity and opens MainActivity with a slide animation.
                    finish();
                    startActivity(new Intent(ShapeFrameActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }).show();
        } else if (current instanceof FilterFragment) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.cancel();
                }
            }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    finish();
                    startActivity(new Intent(ShapeFrameActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }).show();
        }
    }
}
