package truename.sketch.pencilsketch.ShapeSketch;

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
 * Hosts ShapeMaskFragment and later FilterFragment in R.id.MainContainer. The static instance
 * always holds the most recently created activity.
 */
public class ShapeFrameActivity extends c {
    public static c instance;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main2);
        instance = this;
        k().a().a(R.id.MainContainer, new ShapeMaskFragment()).b();
    }

    /**
     * Launch helper. The uri travels as the intent data.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, ShapeFrameActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back only prompts when the container holds one of the two sketch fragments. For any
        // other content, or none, super is never called, so the back press does nothing.
        d current = k().a(R.id.MainContainer);
        k();
        if (current instanceof ShapeMaskFragment) {
            new e(this, 3).a("Are you sure?").b("You want to Reset All Changes ...!").c("No").d("Yes").a(true).a(new e.a_2() {
                @Override
                public void a(e dialog) {
                    dialog.cancel();
                }
            }).b(new e.a_2() {
                @Override
                public void a(e dialog) {
                    // On "Yes" this activity finishes and MainActivity opens.
                    // overridePendingTransition comes right after startActivity so the slide
                    // animation applies to this switch.
                    ShapeFrameActivity.this.finish();
                    ShapeFrameActivity shapeFrameActivity = ShapeFrameActivity.this;
                    shapeFrameActivity.startActivity(new Intent(shapeFrameActivity, MainActivity.class));
                    ShapeFrameActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }).show();
        } else if (current instanceof FilterFragment) {
            // This is the same confirmation as above, shown while FilterFragment is in the
            // container.
            new e(this, 3).a("Are you sure?").b("You want to Reset All Changes ...!").c("No").d("Yes").a(true).a(new e.a_2() {
                @Override
                public void a(e dialog) {
                    dialog.cancel();
                }
            }).b(new e.a_2() {
                @Override
                public void a(e dialog) {
                    ShapeFrameActivity.this.finish();
                    ShapeFrameActivity shapeFrameActivity = ShapeFrameActivity.this;
                    shapeFrameActivity.startActivity(new Intent(shapeFrameActivity, MainActivity.class));
                    ShapeFrameActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }).show();
        }
    }
}
