/*
 * Wraps the private SharedPreferences file "config" with typed save and read calls. Saves use
 * apply, which updates the in-memory values at once and writes to disk later.
 */
package legend.nestlesprite.middlecartoon.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class PreferencesHelper {

    private final SharedPreferences mPreferences;

    public PreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void saveConfig(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void saveConfig(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void saveConfig(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public int getIntConfig(String key) {
        // A missing key reads as 0, and a key saved as another type throws ClassCastException.
        return mPreferences.getInt(key, 0);
    }

    public String getStringConfig(String key) {
        // A missing key reads as null, which AppService treats as unset.
        return mPreferences.getString(key, null);
    }
}
