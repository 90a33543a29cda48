package truename.sketch.pencilsketch.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen frame's position in AppCatalog.frames, as a decimal string ("0" until one is chosen).
 */
public class AppPreferences {
    SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public String getSelectedFrame() {
        return preferences.getString("SelectedFrame", "0");
    }

    public void setSelectedFrame(String frame) {
        preferences.edit().putString("SelectedFrame", frame).apply();
    }
}
