/*
 * Drives the logging screens end to end on buttons inserted through the content resolver: tapping
 * buttons in Taglog, answering input dialogs, sharing text into EditLogActivity by way of
 * SelectButtonActivity, editing a log, and the widget's InputDialogsActivity for increments and
 * decrements. The static helpers find the button grid, tap a label, answer the open dialog and
 * idle the main looper. Each test checks the outcome by reading the log table back as flat strings
 * through logs. Clicks post work to the main looper, so tap and answer both end with idle before
 * the next assertion runs.
 */
package com.lorrelin.loglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.appwidgets.InputDialogsActivity;
import com.lorrelin.loglibrary.buttons.ButtonsModel;
import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.logs.WorkingLogEntry;
import com.lorrelin.loglibrary.model.input.GpsInput;
import com.lorrelin.loglibrary.model.input.Quantity;
import com.lorrelin.loglibrary.model.input.TextInput;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.ui.ButtonsFragment;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons screen, logging with inputs, sharing text into a log and editing a log, driven as a
 * user would on buttons inserted through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggingFlowTest {

	/**
	 * Turns input definitions into their stored form for the button columns, the same way in every
	 * test.
	 */
	static final Gson gson = new Gson();
	ContentResolver resolver;
	/**
	 * Row ids of the fixture buttons: Work and Coffee at top level, Meeting under Work.
	 */
	int work, meeting, coffee;

	@Before
	public void insertButtons() {
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		work = insertButton("Work", 0, null, null);
		// Meeting asks for a text titled Topic; Coffee asks for a number from a number pad titled
		// Cups.
		meeting = insertButton("Meeting", work, null, new TextInput("Topic"));
		coffee = insertButton("Coffee", 0, Quantity.newNumberPadInput("Cups", null), null);
	}

	int insertButton(String text, int parent, Quantity number, TextInput note) {
		ContentValues v = new ContentValues();
		v.put("ButtonText", text);
		v.put("ButtonParent", parent);
		// An input is stored in its gson form; no input leaves the column null.
		v.put("ButtonNumberTitle", number == null ? null : number.getStoredValue(gson));
		v.put("ButtonTextTitle", note == null ? null : note.getStoredValue(gson));
		// The new row's id is read from the URI the insert returns.
		return TagInfoContract.ButtonInfo.getButtonId(resolver.insert(ButtonColumns.contentUri, v));
	}

	/** Each log as "buttonId|cat1/cat2|number|text", oldest first. */
	static List<String> logs(ContentResolver resolver) {
		List<String> rows = new ArrayList<>();
		// Sorting by _id lists logs in insertion order. A missing cat2 drops the slash and a
		// missing number or text leaves an empty field, so a Coffee log of 2 reads id|Coffee|2.0|;
		// a null cat1 is concatenated as the word null, as the decrement test shows.
		Cursor c = resolver.query(LogColumns.CONTENT_URI,
				new String[] { "buttonId", "cat1", "cat2", "number", "text" }, null, null, "_id");
		while (c.moveToNext())
			rows.add(c.getInt(0) + "|" + c.getString(1) + (c.isNull(2) ? "" : "/" + c.getString(2)) + "|"
					+ (c.isNull(3) ? "" : c.getDouble(3)) + "|" + (c.isNull(4) ? "" : c.getString(4)));
		c.close();
		return rows;
	}

	static void idle() {
		// Runs tasks queued on the main looper, such as fragment transactions and dialog shows
		// started by clicks, so their results are in place before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GridView grid(Activity activity) {
		// The button grid is the list view inside the contentb container.
		return (GridView) activity.findViewById(R.id.contentb).findViewById(android.R.id.list);
	}

	static List<String> labels(Activity activity) {
		// Labels come in adapter order, the same order tap uses as positions.
		ListAdapter adapter = grid(activity).getAdapter();
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			labels.add(((MyButton) adapter.getItem(i)).getLabel());
		return labels;
	}

	static void tap(Activity activity, String label, boolean longPress) {
		GridView grid = grid(activity);
		// A label not in the grid gives position -1.
		int position = labels(activity).indexOf(label);
		// A long press goes straight to the grid's listener with no item view; a plain tap goes
		// through performItemClick.
		if (longPress)
			grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, 0);
		else
			grid.performItemClick(null, position, 0);
		idle();
	}

	/** Types the value into the open input dialog and presses its OK. */
	static void answer(Activity activity, String value) {
		// Needs a dialog fragment shown under the tag dialog; with none open this throws.
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
		View view = dialog.getView();
		((EditText) view.findViewById(R.id.input_dialog_value)).setText(value);
		view.findViewById(R.id.input_dialog_ok).performClick();
		idle();
	}

	@Test
	public void launcherShowsTopLevelLogsTapsWithInputsOpensChildrenAndLogsWidgetClicks() {
		// Launched with no extras, Taglog shows only the top-level buttons.
		Taglog taglog = Robolectric.buildActivity(Taglog.class).setup().get();
		assertEquals(List.of("Work", "Coffee"), labels(taglog));

		// Tapping Coffee opens its number dialog; the log is written only once that dialog is
		// answered.
		tap(taglog, "Coffee", false);
		assertTrue(logs(resolver).isEmpty());
		answer(taglog, "2");
		assertEquals(List.of(coffee + "|Coffee|2.0|"), logs(resolver));
		// OK also dismisses the dialog.
		assertNull(taglog.getFragmentManager().findFragmentByTag("dialog"));

		// Work has a child, so a tap opens its children instead of logging.
		tap(taglog, "Work", false);
		assertEquals(List.of("Meeting"), labels(taglog));
		tap(taglog, "Meeting", false);
		answer(taglog, "Plans");
		// Meeting's log carries both categories, Work/Meeting, no number and the answered text.
		assertEquals(meeting + "|Work/Meeting||Plans", logs(resolver).get(1));
		// Back returns from the children to the top level.
		taglog.onBackPressed();
		idle();
		assertEquals(List.of("Work", "Coffee"), labels(taglog));

		// the button widget's tile: Taglog opens for its button and logs it
		Intent click = new Intent(RuntimeEnvironment.getApplication(), Taglog.class)
				.setAction(ButtonsFragment.ACTION_WIDGET_BUTTON_CLICK).putExtra("SELECTED_WIDGET_BUTTON", coffee);
		// A widget click with Coffee's id opens Taglog straight into Coffee's number dialog.
		Taglog fromWidget = Robolectric.buildActivity(Taglog.class, click).setup().get();
		answer(fromWidget, "1");
		assertEquals(coffee + "|Coffee|1.0|", logs(resolver).get(2));
		// For a parent button the widget click opens its children.
		click.putExtra("SELECTED_WIDGET_BUTTON", work);
		assertEquals(List.of("Meeting"), labels(Robolectric.buildActivity(Taglog.class, click).setup().get()));
		click.putExtra("SELECTED_WIDGET_BUTTON", 99); // a tile of a deleted button
		// An id with no button row falls back to the top level.
		assertEquals(List.of("Work", "Coffee"), labels(Robolectric.buildActivity(Taglog.class, click).setup().get()));
	}

	@Test
	public void sharedTextIsFiledUnderThePickedCategoryAndOpensItsEditor() {
		// The shared plain text is held until a button is picked.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "an idea");
		EditLogActivity edit = Robolectric.buildActivity(EditLogActivity.class, send).setup().get();
		Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(SelectButtonActivity.class.getName(), select.getComponent().getClassName());

		// The picker is built from the captured request, as the system would start it.
		SelectButtonActivity picker = Robolectric.buildActivity(SelectButtonActivity.class, select).setup().get();
		assertEquals(List.of("Work"), labels(picker));
		// A long press on Work picks it and finishes the picker.
		tap(picker, "Work", true);
		assertTrue(picker.isFinishing());
		// The picker's result goes back to the editor, which files the shared text under Work and
		// opens that log in its edit fragment.
		shadowOf(edit).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		idle();

		assertEquals(List.of(work + "|Work||an idea"), logs(resolver));
		View editor = edit.getFragmentManager().findFragmentByTag("EditLogFragTag").getView();
		assertEquals("an idea", ((TextView) editor.findViewById(R.id.log_edit_text)).getText().toString());

		// a share with no text still asks for the button
		EditLogActivity empty = Robolectric.buildActivity(EditLogActivity.class, new Intent(Intent.ACTION_SEND)).setup().get();
		assertEquals(SelectButtonActivity.class.getName(), shadowOf(empty).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void editingALogSavesItsNumberAndText() {
		// A Coffee log with number 3.0 and no cat2 or text, inserted directly.
		ContentValues v = new ContentValues();
		v.put("buttonId", coffee);
		v.put("cat1", "Coffee");
		v.put("Milliseconds", System.currentTimeMillis());
		v.put("number", 3.0);
		long id = TagInfoContract.LogInfo.getLogId(resolver.insert(LogColumns.CONTENT_URI, v));

		// The log's row id goes in under the extra the editor reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditLogActivity.class)
				.putExtra("com.lorrelin.loglibrary.extra.LOG_ROWID_STRING", id);
		EditLogActivity edit = Robolectric.buildActivity(EditLogActivity.class, intent).setup().get();
		View editor = edit.getFragmentManager().findFragmentByTag("EditLogFragTag").getView();
		assertEquals("Coffee", ((TextView) editor.findViewById(R.id.log_edit_categories)).getText().toString());
		EditText number = (EditText) editor.findViewById(R.id.log_edit_number);
		assertEquals("3.0", number.getText().toString());
		number.setText("4");
		((EditText) editor.findViewById(R.id.log_edit_text)).setText("decaf");
		// Saving updates that row rather than adding one: the table still holds one log, now 4.0
		// with text decaf.
		editor.findViewById(R.id.log_edit_save).performClick();

		assertEquals(List.of(coffee + "|Coffee|4.0|decaf"), logs(resolver));
		assertTrue(edit.isFinishing());
	}

	/** Starts InputDialogsActivity as a widget's tile does, with the button's working entry. */
	InputDialogsActivity widgetTap(String action, int buttonId) {
		// The working entry built from the button's row is put in a bundle under PARCEL_KEY, and
		// that bundle travels as the WORKING_ENTRY extra.
		Bundle entry = new Bundle();
		entry.putParcelable(WorkingLogEntry.PARCEL_KEY, ButtonsModel.createWorkingEntry(resolver, buttonId));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputDialogsActivity.class).setAction(action)
				.putExtra("com.inputdialog.WORKING_ENTRY", entry);
		return Robolectric.buildActivity(InputDialogsActivity.class, intent).setup().get();
	}

	@Test
	public void widgetTapAsksNumberTextAndLocationInTurnWithBackToTheLastThenSaves() {
		// Coffee is updated to also ask for a location titled Where and a note titled Note, after
		// its number.
		ContentValues asks = new ContentValues();
		asks.put("ButtonGps", new GpsInput("Where").getStoredValue(gson));
		asks.put("ButtonTextTitle", new TextInput("Note").getStoredValue(gson));
		resolver.update(TagInfoContract.ButtonInfo.buildButtonUri(coffee), asks, null, null);
		// The simulated GPS fix is what the location dialog saves.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(52.5);
		here.setLongitude(13.4);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);

		// The increment asks for the number first.
		InputDialogsActivity tap = widgetTap("com.lorrelin.taglog.INCREMENT", coffee);
		answer(tap, "2");
		// Back on the text dialog returns to the number dialog, which takes a new number
		((DialogFragment) tap.getFragmentManager().findFragmentByTag("dialog")).getDialog().cancel();
		idle();
		// The second number replaces the first, then the text dialog is answered.
		answer(tap, "3");
		answer(tap, "late");
		// Nothing is saved until the last dialog, the location, is confirmed.
		assertTrue(logs(resolver).isEmpty());
		View where = ((DialogFragment) tap.getFragmentManager().findFragmentByTag("dialog")).getView();
		where.findViewById(R.id.input_dialog_ok).performClick();
		idle();
		// One log holds the later number 3.0, not 2, along with the note and the simulated
		// coordinates.
		assertEquals(List.of(coffee + "|Coffee|3.0|late"), logs(resolver));
		Cursor c = resolver.query(LogColumns.CONTENT_URI, new String[] { "latitude", "longitude" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(52.5, c.getDouble(0), 0);
		assertEquals(13.4, c.getDouble(1), 0);
		c.close();
		assertTrue(tap.isFinishing());
	}

	@Test
	public void decrementDeletesOnlyTodaysLatestLogOfTheButton() {
		// Start of today in milliseconds.
		long today = TimeRange.ofDaysAgo(0).start;
		// One Coffee log just before today, two Coffee logs today and one Work log today; the text
		// names each row.
		Object[][] rows = { { coffee, today - 1, "yesterday" }, { coffee, today + 1, "early" },
				{ coffee, today + 2, "late" }, { work, today + 3, "other" } };
		for (Object[] row : rows) {
			ContentValues v = new ContentValues();
			v.put("buttonId", (Integer) row[0]);
			v.put("Milliseconds", (Long) row[1]);
			v.put("text", (String) row[2]);
			resolver.insert(LogColumns.CONTENT_URI, v);
		}
		// The first decrement removes Coffee's latest log today, late, and finishes the activity,
		// leaving early and the other rows.
		assertTrue(widgetTap("com.lorrelin.taglog.DECREMENT", coffee).isFinishing());
		assertEquals(List.of(coffee + "|null||yesterday", coffee + "|null||early", work + "|null||other"),
				logs(resolver));
		// The second removes early; the third finds no Coffee log today and leaves yesterday and
		// Work's log in place.
		widgetTap("com.lorrelin.taglog.DECREMENT", coffee);
		widgetTap("com.lorrelin.taglog.DECREMENT", coffee);
		assertEquals(List.of(coffee + "|null||yesterday", work + "|null||other"), logs(resolver));
	}
}
