/*
 * Keeps only the Context given at construction and has no other state or behaviour.
 */
package truename.sketch.pencilsketch.utils;

import android.content.Context;

public class SketchHelper {
    Context context;

    public SketchHelper(Context context) {
        this.context = context;
    }
}
