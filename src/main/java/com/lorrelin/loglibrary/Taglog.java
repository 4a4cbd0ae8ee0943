package com.lorrelin.loglibrary;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorrelin.loglibrary.appwidgets.MyWidgetProvider;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;
import com.lorrelin.loglibrary.model.ButtonEditDefinition;
import com.lorrelin.loglibrary.plot.view.DashboardActivity;
import com.lorrelin.loglibrary.ui.AppContainer;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogInputListener;
import com.lorrelin.loglibrary.ui.BaseDialogFragment$DialogListenerProvider;
import com.lorrelin.loglibrary.ui.ButtonCoordinator;
import com.lorrelin.loglibrary.ui.ButtonCoordinatorAdapter;
import com.lorrelin.loglibrary.ui.ButtonEditFragment;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonActionListener;
import com.lorrelin.loglibrary.ui.ButtonsFragment$ButtonListenerProvider;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import javax.inject.Inject;

/**
 * The launcher activity: the buttons screen. A tap on a button with children opens them, any
 * other is logged after its inputs are asked. Started from a button widget's tile it does the same
 * for that button. Its menu adds a button on the level shown, or turns on changing buttons: then a
 * tap offers to change the button or to open its dashboard or its charts. Committed edits show at
 * once, on the grid and on the button's widgets. It takes the backup state preferences from the
 * component.
 */
public class Taglog extends TapLogActivity implements BaseDialogFragment$DialogListenerProvider,
		ButtonsFragment$ButtonListenerProvider, ButtonsFragment$ButtonActionListener,
		ButtonEditDefinition.CommitCallback {

	private static final int MENU_ADD = 1;
	private static final int MENU_CHANGE = 2;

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
	private boolean changing;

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
		return this;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ADD, Menu.NONE, R.string.button_add);
		menu.add(Menu.NONE, MENU_CHANGE, Menu.NONE, R.string.button_edit_mode).setCheckable(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ADD) {
			ButtonEditFragment.newInstance(0, shownButtons().getParentId()).show(getFragmentManager(), "edit");
			return true;
		}
		if (item.getItemId() == MENU_CHANGE) {
			changing = !changing;
			item.setChecked(changing);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private ButtonsFragment shownButtons() {
		return (ButtonsFragment) getFragmentManager().findFragmentById(R.id.contentb);
	}

	@Override
	public void onButtonClicked(final MyButton button) {
		if (!changing) {
			coordinator.onButtonClicked(button);
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(button.getLabel())
				.setItems(R.array.button_actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0)
							ButtonEditFragment.newInstance(button.getButtonId(), shownButtons().getParentId())
									.show(getFragmentManager(), "edit");
						else if (which == 1)
							startActivity(new Intent(Taglog.this, DashboardActivity.class)
									.putExtra("BUTTON_ID", button.getButtonId()).putExtra("BUTTON_NAME", button.getLabel()));
						else
							startActivity(new Intent(Taglog.this, ChartActivity.class).putExtra("BUTTON_ID", button.getButtonId()));
					}
				})
				.show();
	}

	@Override
	public void onButtonLongClicked(MyButton button) {
		coordinator.onButtonLongClicked(button);
	}

	/**
	 * Commits the edit, shows the level again and redraws the button's widgets.
	 */
	@Override
	public void onCommit(ButtonEditDefinition definition) {
		new ButtonEditDefinition.Committer(getContentResolver()).onCommit(definition);
		Fragment shown = shownButtons();
		getFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
		MyWidgetProvider.notifyButtonChanged(this, definition.getButtonId());
	}
}
