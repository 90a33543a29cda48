// Stand-in for the StartApp SDK banner: an empty view.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
