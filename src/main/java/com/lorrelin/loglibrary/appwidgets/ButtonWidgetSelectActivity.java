/*
 * Lets the user pick which button a newly placed widget shows. onCreate marks the result
 * cancelled, reads the widget id and shows the button list through a ButtonCoordinator. Picking a
 * button calls selectButton, which sends the configure broadcast for that widget's provider class,
 * returns RESULT_OK and finishes. The coordinator also serves as the dialog input listener and the
 * button action listener. Back navigation pops fragments before it finishes the activity.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorrelin.loglibrary.TapLogActivity;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogInputListener;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogListenerProvider;
import com.lorrelin.loglibrary.ui.ButtonCoordinator;
import com.lorrelin.loglibrary.ui.ButtonCoordinatorAdapter;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonActionListener;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonListenerProvider;
import com.lorrelin.loglibrary.util.AnalyticsManager;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

public class ButtonWidgetSelectActivity extends TapLogActivity implements BaseDialogFragment$DialogListenerProvider,
		ButtonsFragment$ButtonListenerProvider {

	/**
	 * The adapter defines what a selection means here: choosing any button ends configuration for
	 * the widget being set up.
	 */
	private ButtonCoordinator coordinator = new ButtonCoordinator(this, getFragmentManager(), R.id.contentb,
			new ButtonCoordinatorAdapter() {
				@Override
				public boolean onButtonSelected(MyButton b) {
					// widgetId is read at selection time, after onCreate has filled it from the
					// intent.
					selectButton(widgetId, b.getButtonId());
					return true;
				}

				@Override
				public boolean showLongPressSuggestion(MyButton b) {
					boolean shown = false;
					// The hint toast appears only for buttons without children, and the method
					// reports whether it was shown.
					if (!b.hasChildren()) {
						shown = true;
						Toast.makeText(ButtonWidgetSelectActivity.this,
								getString(R.string.button_chooser_longpress_suggest), Toast.LENGTH_SHORT).show();
					}
					return shown;
				}

				@Override
				public boolean allowsEmptySelection() {
					return false;
				}

				@Override
				public ButtonsFragment createButtonsFragment() {
					return ButtonsFragment.newInstance(0);
				}
			});
	int widgetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.button_select);

		// The result is set to cancelled up front, so backing out or finishing on a bad id tells
		// the widget host that configuration did not complete.
		setResult(RESULT_CANCELED);
		Log.d("ButtonWidgetSelectActivity", "Action Button Widget Configure");
		AnalyticsManager.trackEvent("Home", "Button Widget Configure", null);
		String actionBarTitle = getString(R.string.widget_button_chooser_title);
		getSupportActionBar().setTitle(actionBarTitle);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// A missing id falls back to INVALID_APPWIDGET_ID, which takes the toast-and-finish branch
		// below.
		widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			coordinator.showButtons(null);
		} else {
			Toast.makeText(this, "InvalidWidgetId", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void selectButton(int appWidgetId, int buttonId) {
		// The broadcast goes out before RESULT_OK so the provider learns the button for this
		// widget id. Each widget kind listens for its own configure broadcast.
		String provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).provider.getClassName();
		// The provider's class name is matched against the chart and number providers. Any other
		// class, ButtonWidgetProvider included, gets the plain button broadcast.
		if (provider.equals(ChartIncrementWidgetProvider.class.getName()))
			ChartIncrementWidgetProvider.sendConfigureBroadcast(this, appWidgetId, buttonId);
		else if (provider.equals(NumberIncrementWidgetProvider.class.getName()))
			NumberIncrementWidgetProvider.sendConfigureBroadcast(this, appWidgetId, buttonId);
		else
			ButtonWidgetProvider.sendConfigureBroadcast(this, appWidgetId, buttonId);
		Intent resultValue = new Intent();
		// The result echoes the widget id, as the app widget configure contract expects alongside
		// RESULT_OK.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// The Up button only pops one fragment level and never finishes the activity.
		case android.R.id.home:
			// app icon in action bar clicked
			getFragmentManager().popBackStackImmediate();
			consumed = true;
			break;
		default:
			break;
		}

		return consumed;
	}

	@Override
	public BaseDialogFragment$DialogInputListener getDialogInputListener() {
		return coordinator;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back pops one fragment level and finishes only when the back stack is already empty;
			// the result then stays cancelled unless a button was chosen.
			if (!getFragmentManager().popBackStackImmediate())
				finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public ButtonsFragment$ButtonActionListener getButtonActionListener() {
		return coordinator;
	}

}
