/*
 * Reads and writes strings and booleans in the default SharedPreferences; writes use apply, which
 * updates memory at once and saves in the background, and reads give an empty string or false for
 * a missing key.
 */
package data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved values, kept in the default preferences.
 */
public class SharedPrefs {
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Builds a new wrapper on each call, but all of them read and write the same default
     * preferences file, so the tests can check values the app saved.
     */
    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
