package com.lorrelin.loglibrary.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.DateFormat;
import java.util.TimeZone;

public class Utilities {

	/**
	 * Converts each value from dp to pixels with the display's density.
	 */
	public static float[] dpToPx(Context context, float[] dp) {
		float[] px = new float[dp.length];
		for (int i = 0; i < dp.length; i++) {
			px[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp[i],
					context.getResources().getDisplayMetrics());
		}
		return px;
	}

	/**
	 * The user's short date format, in the given time zone.
	 */
	public static DateFormat getDateFormat(Context context, TimeZone timeZone) {
		DateFormat format = android.text.format.DateFormat.getDateFormat(context);
		format.setTimeZone(timeZone);
		return format;
	}
}
