package com.lorrelin.loglibrary.appwidgets.persistence;

import android.content.SharedPreferences;

/**
 * Keeps which button each widget shows, in the store the widget module gives it.
 */
public class WidgetButtonPersistence {
    final SharedPreferences preferences;

    public WidgetButtonPersistence(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
