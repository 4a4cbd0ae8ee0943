package com.lorrelin.loglibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.lorrelin.loglibrary.util.PrefUtils;
import com.lorrelin.taglog.R;

/**
 * Base of the app's screens: applies the dark theme when the user chose it.
 */
public class TapLogActivity extends ActionBarActivity {

	public static boolean isDarkTheme(Context context) {
		return PrefUtils.isDarkTheme(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before super.onCreate, like EditLogActivity, so views inflated during creation get it.
		if (isDarkTheme(this)) {
			setTheme(R.style.Theme_TapLog_Dark_Toolbar);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Back first walks the fragment back stack (the buttons a ButtonCoordinator opened, its input
	 * dialogs), as ButtonWidgetSelectActivity does; the screen closes only when nothing is left.
	 */
	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate())
			super.onBackPressed();
	}
}
