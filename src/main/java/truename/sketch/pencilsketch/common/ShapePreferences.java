package truename.sketch.pencilsketch.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen shape's position in AppCatalog.shapeMasks, as a decimal string ("0" until one is
 * chosen).
 */
public class ShapePreferences {
    SharedPreferences preferences;

    public ShapePreferences(Context context) {
        preferences = context.getSharedPreferences("ShapePreferences", Context.MODE_PRIVATE);
    }

    public String getSelectedShape() {
        return preferences.getString("SelectedShape", "0");
    }

    public void setSelectedShape(String shape) {
        preferences.edit().putString("SelectedShape", shape).apply();
    }
}
