/*
 * Wraps one preferences file reached through App.instance, so App must have started.
 */
package helpers;

import android.content.SharedPreferences;

import com.obderel.wallpapergifs.App;

/**
 * Values are stored as strings and read back as ints, 0 when unset.
 */
public class Prefs {

    public static SharedPreferences prefs() {
        return App.instance.getSharedPreferences("prefs", 0);
    }

    public static int getInt(String key) {
        // A stored value that is not a decimal int makes parseInt throw NumberFormatException.
        return Integer.parseInt(prefs().getString(key, "0"));
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
