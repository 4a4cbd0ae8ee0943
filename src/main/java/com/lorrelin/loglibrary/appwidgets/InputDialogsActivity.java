/*
 * A headless activity that takes a working log entry from a widget and either undoes, records or
 * asks for input. The decrement action deletes today's newest log for the button. Otherwise an
 * entry needing no inputs is saved at once, and one with inputs goes through number, text and
 * choice dialogs one at a time via showNextInputDialog, the callback the dialogs reach through
 * getDialogInputListener. Once no input remains, the entry is saved and the back stack emptied,
 * and the back stack listener then finishes the activity. Both saving and deleting notify widgets
 * that show the button.
 */
package com.lorrelin.loglibrary.appwidgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogInputListener;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogListenerProvider;
import com.lorrelin.taglog.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class InputDialogsActivity extends Activity implements BaseDialogFragment$DialogInputListener,
		BaseDialogFragment$DialogListenerProvider {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();

		Bundle extras = intent.getExtras();
		// The intent must carry a bundle under this key that holds a parcelled WorkingLogEntry,
		// since the values below are used without null checks.
		Bundle workingLogEntryBundle = extras.getBundle("com.inputdialog.WORKING_ENTRY");
		WorkingLogEntry workingEntry = workingLogEntryBundle.getParcelable(WorkingLogEntry.PARCEL_KEY);
		int buttonId = workingEntry.getButtonId();

		if (action.equals("com.lorrelin.taglog.DECREMENT")) {
			deleteLatestLog(buttonId);
			finish();
		} else {
			if (!workingEntry.hasInputs()) {
				recordButtonPress(workingLogEntryBundle, buttonId);
				finish();
			} else {
				// There is no transition and only an empty layout, so the input dialog is the only
				// visible content.
				overridePendingTransition(0, 0);
				setContentView(R.layout.empty);
				// On recreation the fragment manager restores the shown dialog, so the first
				// dialog is only shown when the activity is created fresh.
				if (savedInstanceState == null) {
					showNextInputDialog(workingLogEntryBundle, 0);
				}
				getFragmentManager().addOnBackStackChangedListener(backStackListener);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getFragmentManager().removeOnBackStackChangedListener(backStackListener);
	}

	private FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {

		@Override
		public void onBackStackChanged() {
			// An empty back stack means the user backed out of the first dialog or every input was
			// done, and either way the activity closes with a fade.
			if (getFragmentManager().getBackStackEntryCount() < 1) {
				finish();
				overridePendingTransition(0, R.anim.fade_out);
			}
		}
	};

	@Override
	public void showNextInputDialog(Bundle workingEntryBundle, int requestCode) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The old dialog is removed in the same transaction that adds the new one to the back
		// stack, so Back returns to the previous dialog.
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		WorkingLogEntry workingEntry = workingEntryBundle.getParcelable(WorkingLogEntry.PARCEL_KEY);
		if (workingEntry == null)
			throw new NullPointerException("Unable to showNextInputDialog because Working log entry wasn't found in bundle");

		// Create and show the dialog.
		final String dialog_tag = "dialog";
		// The first input kind still needed is shown, checked in the order number, then text, then
		// choice.
		if (workingEntry.needsNumberInput())
			workingEntry.createNumberDialog(workingEntryBundle).show(ft, dialog_tag);
		else if (workingEntry.needsTextInput())
			workingEntry.createTextDialog(workingEntryBundle).show(ft, dialog_tag);
		else if (workingEntry.needsChoiceInput())
			workingEntry.createChoiceDialog(workingEntryBundle).show(ft, dialog_tag);
		else {
			// With nothing left to ask, the entry is saved before the back stack is cleared.
			recordButtonPress(workingEntryBundle, workingEntry.getButtonId());
			// empty the back stack; the back stack listener then finishes the activity
			while (fm.popBackStackImmediate()) {
			}
		}
	}

	private void recordButtonPress(Bundle entry, int buttonId) {
		ButtonsModel.saveLogEntry(this, entry);
		notifyWidgetChanged(buttonId);
	}

	private void deleteLatestLog(Integer buttonId) {
		// A button id of 0 is rejected before any query runs.
		if (buttonId == null || buttonId == 0)
			throw new IllegalArgumentException("button id: " + buttonId);
		// delete latest log for buttonId today

		Calendar cal = GregorianCalendar.getInstance();

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Built from year, month and day only, so this is local midnight today.
		GregorianCalendar startOfDay = new GregorianCalendar(year, month, day);
		long startOfDayMillis = startOfDay.getTimeInMillis();

		// The subquery picks the single newest row strictly between midnight and now, so at most
		// one log is deleted. For button 7 with midnight at 1000 and now at 5000, logs at 2000 and
		// 4000 leave only 4000 deleted, and a log exactly at 1000 is never matched.
		String where = String.format("%s IN (%s)", 
				"_id",
				String.format("SELECT %s FROM %s WHERE %s=? AND %s > ? AND %s < ? ORDER BY %s DESC LIMIT 1", 
						"_id", 
						"Log", 
						"buttonId", 
						"Milliseconds", 
						"Milliseconds", 
						"Milliseconds"));
		String[] whereVal = { Integer.toString(buttonId), Long.toString(startOfDayMillis),
				Long.toString(System.currentTimeMillis()) };
		int deleteCount = getContentResolver().delete(LogColumns.CONTENT_URI, where, whereVal);
		Log.d("com.widget.provider.increment.dialog", String.format("deleted %s logs", deleteCount));

		notifyWidgetChanged(buttonId);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void notifyWidgetChanged(int buttonId) {
		Log.d("com.widget.provider.increment.dialog", "'crement " + buttonId);
		MyWidgetProvider.notifyButtonChanged(this, buttonId);
	}

	@Override
	public BaseDialogFragment$DialogInputListener getDialogInputListener() {
		return this;
	}

}
