/*
 * Shows the buttons under one parent and returns the picked button to the caller instead of
 * logging it. The ButtonCoordinator is made in a field initializer and owns the R.id.contentb
 * container. The activity returns that coordinator both as the dialog input listener and as the
 * button action listener, so fragment taps and dialog input reach it. The coordinator's callback
 * to onButtonSelected sets the result and finishes the activity.
 */
package com.lorrelin.loglibrary;

import android.content.Intent;
import android.os.Bundle;

import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogInputListener;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogListenerProvider;
import com.lorrelin.loglibrary.ui.ButtonCoordinator;
import com.lorrelin.loglibrary.ui.ButtonCoordinatorAdapter;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonActionListener;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonListenerProvider;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

/**
 * Lets the user pick a button under the parent given in "com.lorrelin.SelectNewChildForParent"; the
 * pick comes back as a WorkingLogEntry under WorkingLogEntry.EXTRA_KEY. A long press picks a button
 * that has children.
 */
public class SelectButtonActivity extends TapLogActivity implements BaseDialogFragment$DialogListenerProvider,
		ButtonsFragment$ButtonListenerProvider {

	private ButtonCoordinator coordinator = new ButtonCoordinator(this, getFragmentManager(), R.id.contentb,
			new ButtonCoordinatorAdapter() {
				@Override
				public boolean onButtonSelected(MyButton b) {
					Intent result = new Intent();
					// The returned entry carries only the picked button's id.
					result.putExtra(WorkingLogEntry.EXTRA_KEY, new WorkingLogEntry(b.getButtonId()));
					setResult(RESULT_OK, result);
					finish();
					// Returns true, where Taglog's adapter returns false to leave the button to
					// the coordinator.
					return true;
				}

				@Override
				public boolean showLongPressSuggestion(MyButton b) {
					return false;
				}

				@Override
				public boolean allowsEmptySelection() {
					return false;
				}

				@Override
				public ButtonsFragment createButtonsFragment() {
					// Without the extra, the parent is 0, which is the level that Taglog opens
					// with newInstance(0).
					return ButtonsFragment.newInstance(getIntent().getIntExtra("com.lorrelin.SelectNewChildForParent", 0));
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.button_select);
		// With no EXTRA_TITLE, the title is set from null.
		setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
		// On recreation, the fragment manager restores the fragments already shown, so the buttons
		// are added only on the first creation.
		if (savedInstanceState == null)
			coordinator.showButtons(null);
	}

	@Override
	public BaseDialogFragment$DialogInputListener getDialogInputListener() {
		return coordinator;
	}

	@Override
	public ButtonsFragment$ButtonActionListener getButtonActionListener() {
		return coordinator;
	}
}
