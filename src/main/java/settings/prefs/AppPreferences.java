/*
 * Wraps the private "MyPreference" SharedPreferences file. It reads theme, ring volume and theme
 * photo with fixed defaults (0, 10 and "0") and writes the phone-service flag through one editor
 * created in the constructor.
 */
package settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Class with all the Preferences for the application
 */

public final class AppPreferences {
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    private Context context;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public final int getTheme() {
        return preferences.getInt("keyTheme", 0);
    }

    public final int getRingVolume() {
        return preferences.getInt("keyRingVal", 10);
    }

    public final String getThemePhoto() {
        return preferences.getString("keyThemePhoto", "0");
    }

    /**
     * commit writes synchronously, and its result is ignored. A null argument is unboxed for
     * putBoolean and throws NullPointerException.
     */
    public final void setPhoneServiceEnabled(Boolean enabled) {
        this.editor.putBoolean("PhoneService", enabled);
        this.editor.commit();
    }
}
