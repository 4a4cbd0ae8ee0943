package com.lorrelin.loglibrary.data.prefs;

import android.content.SharedPreferences;

/**
 * A boolean kept under one key of a SharedPreferences store, read back as the default until set.
 */
public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
