package truename.sketch.pencilsketch.ColorSketch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.c;
import androidx.f.a.d;

import cn.pedant.SweetAlert.e;

import truename.sketch.pencilsketch.R;
import truename.sketch.pencilsketch.activities.MainActivity;

public class BlendSketchActivity extends c {
    /**
     * Set in onCreate and never reset here, so it refers to the most recently created instance.
     */
    public static c instance = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        instance = this;
        k().a().a(R.id.MainContainer, new BlendFragment()).b();
    }

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, BlendSketchActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Back never reaches super, so it never closes the screen by itself; when the container holds
     * something other than a BlendFragment, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        d fragment = k().a(R.id.MainContainer);
        k();
        if (fragment instanceof BlendFragment) {

            new e(this, 3).a("Are you sure?").b("You want to Reset All Changes ...!").
                    c(
                            "No").d("Yes").a(true).
                    a(new e.a_2() {
                        @Override
                        public void a(e f) {
                            f.cancel();
                        }
                    }).
                    b(new e.a_2() {
                        @Override
                        public void a(e f) {
                            // Confirming discards the edits: this screen finishes and MainActivity
                            // opens with the slide animation.
                            finish();
                            startActivity(new Intent(BlendSketchActivity.this, MainActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }).
                    show();
        }
    }
}
