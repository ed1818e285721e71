package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the cached catalogues and their fetch times in a private preference file.
 */
public final class PreferenceHelper {
    private static SharedPreferences preferences;

    private PreferenceHelper() {
    }

    /** Opens the preference file; the static methods read and write it after this. */
    public static PreferenceHelper getInstance(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("AppCatalog", Context.MODE_PRIVATE);
        return new PreferenceHelper();
    }

    /** Empty when the key is absent. */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
