package com.lorrelin.loglibrary.util;

import android.util.Log;

/**
 * Tracks usage events. No analytics service can be reached here, so events are written to the
 * local log only.
 */
public class AnalyticsManager {

	private static final String TAG = "AnalyticsManager";

	public static void trackEvent(String category, String action, String label) {
		Log.i(TAG, String.format("%s / %s / %s", category, action, label));
	}

	public static void trackEvent(String category, String action, String label, long value) {
		Log.i(TAG, String.format("%s / %s / %s / %d", category, action, label, value));
	}
}
