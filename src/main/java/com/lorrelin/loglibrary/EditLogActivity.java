/*
 * Routes two kinds of launch. A share intent first sends the user to SelectButtonActivity to pick
 * a category, then inserts a log holding the shared text through the content resolver, then opens
 * LogEditFragment on the new row. Any other intent opens LogEditFragment directly with the
 * intent's extras. shareText is the only state carried between these steps and across recreation,
 * saved under "com.shared.text".
 */
package com.lorrelin.loglibrary;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.ui.LogEditFragment;
import com.lorrelin.loglibrary.util.AnalyticsManager;
import com.lorrelin.taglog.R;

import java.util.Date;
import java.util.TimeZone;

/**
 * Edits a log, or files text shared from another app as a new log.
 */
public class EditLogActivity extends ActionBarActivity {
	/**
	 * Text from the share intent's EXTRA_TEXT. It is null when the intent has no extras or no
	 * text, and that null is what saveNewLog passes to setText.
	 */
	private String shareText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme has to be set before super.onCreate builds the window, or it would not apply.
		if (TapLogActivity.isDarkTheme(this))
		{
			setTheme(R.style.Theme_TapLog_Dark_Toolbar);
		}
		
		super.onCreate(savedInstanceState);

		// Set the slide animation
		overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_fade_out);

		// On recreation the fragment manager restores any fragment already added, so only
		// shareText is reloaded here. Adding the fragment again would stack a second
		// LogEditFragment.
		if (savedInstanceState == null) {
			Intent intent = this.getIntent();

			if (Intent.ACTION_SEND.equals(intent.getAction()))
			{
				Bundle extras = intent.getExtras();
				shareText = extras == null ? null : extras.getString(Intent.EXTRA_TEXT);

				selectButtonForShare();

				// The tracked value is the shared text length, and 0 when no text arrived.
				AnalyticsManager.trackEvent("Share Intent", "text/plain", null, shareText == null ? 0 : shareText.length());
			}
			else
			{
				showEditFragment(intent.getExtras());
			}
		}
		else
		{
			shareText = savedInstanceState.getString("com.shared.text", null);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this exit animation replaces the default one, mirroring the
		// slide-in set in onCreate.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_right);
	}
	
	/**
	 * Show the fragment ready to save the new log.
	 */
	private void showEditFragment(Bundle editIntentBundle)
	{
		// Display the log edit frag
		LogEditFragment fragment = LogEditFragment.newInstance(editIntentBundle);

		getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "EditLogFragTag").commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("com.shared.text", shareText);
	}

	/**
	 * Select which category to file the shared text under.
	 */
	private void selectButtonForShare()
	{
		Intent intent = new Intent(this, SelectButtonActivity.class);

		String selectTitle = getText(R.string.actionbar_title_quick_select_button).toString();

		intent.putExtra(Intent.EXTRA_TITLE, selectTitle);
		intent.setAction(ButtonsFragment.ACTION_SELECT_CATEGORIES_ONLY);

		Bundle bundle = new Bundle();
		bundle.putInt("com.lorrelin.SelectNewChildForParent", 0);
		intent.putExtras(bundle);

		// Request code 1 is the one onActivityResult checks before saving.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1: select button to save log
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Expects the result extras to hold a WorkingLogEntry with a button id. That id is
			// unboxed by intValue().
			WorkingLogEntry selection = data.getExtras().getParcelable(WorkingLogEntry.EXTRA_KEY);

			long newLogRowId = saveNewLog(selection.getButtonId().intValue());

			Bundle editLogBundle = new Bundle();
			editLogBundle.putLong("com.lorrelin.loglibrary.extra.LOG_ROWID_STRING", newLogRowId);

			showEditFragment(editLogBundle);
		}
		else {
			// Cancelling, or any other request code, ends the activity, so an abandoned share
			// saves nothing.
			finish();
		}
	}

	/**
	 * Save the new log for sharing.
	 */
	private long saveNewLog(int buttonId)
	{
		WorkingLogEntry wle = new WorkingLogEntry(buttonId);

		wle.setText(shareText);

		// Save the new log
		ContentValues values = wle.toContentValues(getContentResolver(), buttonId, new Date(), TimeZone.getDefault());
		// The log is stamped with the current time and the default time zone. The row id parsed
		// from the returned Uri is what the edit fragment opens.
		Uri logUri = getContentResolver().insert(LogColumns.CONTENT_URI, values);

		return LogInfo.getLogId(logUri);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Home closes the screen and reports the item handled. Other items defer to the superclass
		// result.
		boolean rc = true;
		
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
				
			default:
				rc = super.onOptionsItemSelected(item);
		}
		
		return rc;

	}
}
