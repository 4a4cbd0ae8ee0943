package com.lorrelin.loglibrary.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lorrelin.loglibrary.appwidgets.MyWidgetProvider;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.util.MyButton;

/**
 * Walks an activity through its buttons: a button with children opens them on the back stack, any
 * other is handed to the adapter, or logged after its input dialogs when the adapter leaves it.
 */
public class ButtonCoordinator implements BaseDialogFragment$DialogInputListener, ButtonsFragment$ButtonActionListener {

	private static final String INPUTS = "inputs";
	private static final String DIALOG_TAG = "dialog";

	private final Activity activity;
	private final FragmentManager fragmentManager;
	private final int containerId;
	private final ButtonCoordinatorAdapter adapter;

	public ButtonCoordinator(Activity activity, FragmentManager fragmentManager, int containerId,
			ButtonCoordinatorAdapter adapter) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		this.adapter = adapter;
	}

	/**
	 * Shows the children of the parent, or the adapter's top level for null.
	 */
	public void showButtons(MyButton parent) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (parent == null) {
			ft.replace(containerId, adapter.createButtonsFragment());
		} else {
			ft.replace(containerId, ButtonsFragment.newInstance(parent.getButtonId())).addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onButtonClicked(MyButton button) {
		if (button.hasChildren())
			showButtons(button);
		else
			select(button);
	}

	@Override
	public void onButtonLongClicked(MyButton button) {
		if (!adapter.showLongPressSuggestion(button))
			select(button);
	}

	private void select(MyButton button) {
		if (!adapter.onButtonSelected(button)) {
			Bundle entryBundle = new Bundle();
			entryBundle.putParcelable(WorkingLogEntry.PARCEL_KEY,
					ButtonsModel.createWorkingEntry(activity.getContentResolver(), button.getButtonId()));
			showNextInputDialog(entryBundle, 0);
		}
	}

	/**
	 * Asks the entry's next input (number, then text, then choice), each dialog on the back stack;
	 * once none is left the log is saved, the button's widgets redrawn and the dialogs popped.
	 */
	@Override
	public void showNextInputDialog(Bundle workingEntryBundle, int requestCode) {
		WorkingLogEntry entry = workingEntryBundle.getParcelable(WorkingLogEntry.PARCEL_KEY);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment prev = fragmentManager.findFragmentByTag(DIALOG_TAG);
		if (prev != null)
			ft.remove(prev);
		ft.addToBackStack(INPUTS);
		if (entry.needsNumberInput())
			entry.createNumberDialog(workingEntryBundle).show(ft, DIALOG_TAG);
		else if (entry.needsTextInput())
			entry.createTextDialog(workingEntryBundle).show(ft, DIALOG_TAG);
		else if (entry.needsChoiceInput())
			entry.createChoiceDialog(workingEntryBundle).show(ft, DIALOG_TAG);
		else {
			ButtonsModel.saveLogEntry(activity, workingEntryBundle);
			MyWidgetProvider.notifyButtonChanged(activity, entry.getButtonId());
			fragmentManager.popBackStack(INPUTS, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
}
