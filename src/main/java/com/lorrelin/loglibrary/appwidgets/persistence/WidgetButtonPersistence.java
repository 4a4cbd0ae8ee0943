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

    /**
     * The button of the widget, or 0 while the widget is not configured.
     */
    public int getButtonId(int appWidgetId) {
        return preferences.getInt(Integer.toString(appWidgetId), 0);
    }

    public void setButtonId(int appWidgetId, int buttonId) {
        preferences.edit().putInt(Integer.toString(appWidgetId), buttonId).apply();
    }
}
