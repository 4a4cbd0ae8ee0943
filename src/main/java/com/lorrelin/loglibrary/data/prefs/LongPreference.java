package com.lorrelin.loglibrary.data.prefs;

import android.content.SharedPreferences;

/**
 * A long kept under one key of a SharedPreferences store, read back as the default until set.
 */
public class LongPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public void set(long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
