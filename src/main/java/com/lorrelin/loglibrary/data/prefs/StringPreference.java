package com.lorrelin.loglibrary.data.prefs;

import android.content.SharedPreferences;

/**
 * A String kept under one key of a SharedPreferences store, read back as the default until set.
 */
public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
