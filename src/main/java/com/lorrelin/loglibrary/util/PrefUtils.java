package com.lorrelin.loglibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keys and defaults of the app's default shared preferences.
 */
public class PrefUtils {

	private static final String PREF_DARK_THEME = "pref_dark_theme";
	private static final String PREF_LEVEL_LIMIT_PROMPT_COUNT = "pref_level_limit_prompt_count";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Writes the default of every preference that has no value yet; set values are kept.
	 */
	public static void applyDefaults(Context context) {
		SharedPreferences sp = prefs(context);
		SharedPreferences.Editor editor = sp.edit();
		if (!sp.contains(PREF_DARK_THEME))
			editor.putBoolean(PREF_DARK_THEME, false);
		if (!sp.contains(PREF_LEVEL_LIMIT_PROMPT_COUNT))
			editor.putInt(PREF_LEVEL_LIMIT_PROMPT_COUNT, 0);
		editor.apply();
	}

	public static boolean isDarkTheme(Context context) {
		return prefs(context).getBoolean(PREF_DARK_THEME, false);
	}

	/**
	 * Counts how often the level limit prompt was shown.
	 */
	public static void onLevelLimitPromptShown(Context context) {
		SharedPreferences sp = prefs(context);
		sp.edit().putInt(PREF_LEVEL_LIMIT_PROMPT_COUNT, sp.getInt(PREF_LEVEL_LIMIT_PROMPT_COUNT, 0) + 1).apply();
	}
}
