package com.lorrelin.loglibrary;

import android.os.Bundle;

import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;
import com.lorrelin.loglibrary.ui.AppContainer;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogInputListener;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogListenerProvider;
import com.lorrelin.loglibrary.ui.ButtonCoordinator;
import com.lorrelin.loglibrary.ui.ButtonCoordinatorAdapter;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonActionListener;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonListenerProvider;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import javax.inject.Inject;

/**
 * The launcher activity: the buttons screen. A tap on a button with children opens them, any
 * other is logged after its inputs are asked. Started from a button widget's tile it does the same
 * for that button. It takes the backup state preferences from the component.
 */
public class Taglog extends TapLogActivity implements BaseDialogFragment$DialogListenerProvider,
		ButtonsFragment$ButtonListenerProvider {

	@Inject AppContainer appContainer;
	@Inject LongPreference backupLastSuccess;
	@Inject LongPreference lastContentChange;
	@Inject StringPreference driveAccountName;
	@Inject StringPreference backupError;
	@Inject StringPreference driveRestoreFileId;

	private ButtonCoordinator coordinator = new ButtonCoordinator(this, getFragmentManager(), R.id.contentb,
			new ButtonCoordinatorAdapter() {
				@Override
				public boolean onButtonSelected(MyButton b) {
					// left to the coordinator, which logs it
					return false;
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
					return ButtonsFragment.newInstance(0);
				}
			});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TapLogApp.getInstance(this).getComponent().injectTaglog(this);
		setContentView(R.layout.button_select);
		if (savedInstanceState == null) {
			coordinator.showButtons(null);
			if (ButtonsFragment.ACTION_WIDGET_BUTTON_CLICK.equals(getIntent().getAction())) {
				int buttonId = getIntent().getIntExtra(ButtonsFragment.EXTRA_WIDGET_BUTTON, 0);
				// a tile keeps its intent after its button is deleted: then the top level is shown
				MyButton button = ButtonsModel.loadButton(getContentResolver(), buttonId);
				if (button != null)
					coordinator.onButtonClicked(button);
			}
		}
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
