package truename.sketch.pencilsketch.BlendSketch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.c;
import androidx.f.a.d;

import cn.pedant.SweetAlert.e;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;

/**
 * Hosts the blend editor and starts with BlendFragment in MainContainer. instance holds the most
 * recently created activity for static access.
 */
public class Main2Activity extends c {
    public static c instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance=this;
        k().a().a(R.id.MainContainer, new BlendFragment()).b();
    }


    /**
     * Launches this activity with uri set as its Intent data.
     */
    public static void a(Context context, Uri uri) {
        Intent i = new Intent(context, Main2Activity.class);
        i.setData(uri);
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {

        // Back is handled only while BlendFragment or BlendFragment2 fills MainContainer. super is
        // never called, so back does nothing otherwise.
        d ViewGroup = k().a(R.id.MainContainer);
        k();

        if (ViewGroup instanceof BlendFragment) {
            // The first handler only closes the dialog. The second drops the edit and returns to
            // MainActivity.
            new e(this, 3)
                    .a("Are you sure?")
                    .b("You want to Reset All Changes ...!")

                    .c("No")
                    .d("Yes")
                    .a(true)
                    .a(new e.a_2() {
                        @Override
                        public void a(e sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .b(new e.a_2() {
                        @Override
                        public void a(e sweetAlertDialog) {
                            // Finishing removes this screen from the back stack, so back from
                            // MainActivity does not return here.
                            finish();
                            startActivity(new Intent(Main2Activity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        } else if (ViewGroup instanceof BlendFragment2) {
            new e(this, 3)
                    .a("Are you sure?")
                    .b("You want to Reset All Changes ...!")
                    .c("No")
                    .d("Yes")
                    .a(true)
                    .a(new e.a_2() {
                        @Override
                        public void a(e sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .b(new e.a_2() {
                        @Override
                        public void a(e sweetAlertDialog) {
                            finish();
                            startActivity(new Intent(Main2Activity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    })
                    .show();
        }
    }
}
