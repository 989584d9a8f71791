// Stand-in for the aggregate SDK's preferences (com.aaee.game.preference), which no registry
// serves: the app's SharedPreferences.
package com.aaee.game.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.aaee.union.common.AESession;

public class Preferences {
    private final SharedPreferences preferences;

    private Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Preferences system() {
        return new Preferences(AESession.getApplication().getSharedPreferences("aaee_system", Context.MODE_PRIVATE));
    }

    public String getString(String defaultValue, String key) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String value, String key) {
        preferences.edit().putString(key, value).apply();
    }
}
