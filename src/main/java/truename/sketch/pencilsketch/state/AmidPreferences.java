package truename.sketch.pencilsketch.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The AMID of the last catalog row stored, empty until the first download.
 */
public class AmidPreferences {
    SharedPreferences preferences;

    public AmidPreferences(Context context) {
        preferences = context.getSharedPreferences("AmidPreferences", Context.MODE_PRIVATE);
    }

    public String getAmid() {
        return preferences.getString("AMID", "");
    }

    public void setAmid(String amid) {
        preferences.edit().putString("AMID", amid).apply();
    }
}
