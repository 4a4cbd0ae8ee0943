/*
 * Robolectric tests that drive the Taglog screen through LoggingFlowTest's helpers. setUp seeds
 * buttons and a log through the content resolver, then starts the activity. The helpers here open
 * the button editor, fill it, save it and fetch any warning fragment. Each test can then check
 * both the message a gate shows and, by counting provider rows or listing logs, whether the edit
 * was committed.
 */
package com.lorrelin.loglibrary;

import static com.lorrelin.loglibrary.LoggingFlowTest.answer;
import static com.lorrelin.loglibrary.LoggingFlowTest.grid;
import static com.lorrelin.loglibrary.LoggingFlowTest.idle;
import static com.lorrelin.loglibrary.LoggingFlowTest.labels;
import static com.lorrelin.loglibrary.LoggingFlowTest.logs;
import static com.lorrelin.loglibrary.LoggingFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrelin.loglibrary.appwidgets.NumberIncrementWidgetProvider;
import com.lorrelin.loglibrary.appwidgets.WidgetsTest;
import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.model.input.IconSet;
import com.lorrelin.loglibrary.model.input.SublistInput;
import com.lorrelin.loglibrary.plot.view.DashboardActivity;
import com.lorrelin.loglibrary.provider.TagInfoContract;
import com.lorrelin.loglibrary.ui.IconShopActivity;
import com.lorrelin.loglibrary.util.MyButton;
import com.lorrelin.taglog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The button editor on the buttons screen, on the tree a > b > c > d (d with an empty sub-list) with
 * a log on c: making and changing buttons, and the gates each save runs through.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonEditGatesTest {

    /**
     * Input row indexes for fill. The editor's inputs container has one child ahead of the rows,
     * hence getChildAt(1 + row).
     */
    private static final int NUMBER = 0, SUBLIST = 4;
    private ContentResolver cr;
    private Taglog taglog;
    /**
     * Ids of the seeded chain a > b > c > d, set in setUp.
     */
    private int a, b, c, d;

    @Before
    public void setUp() {
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        a = button("a", 0, null);
        b = button("b", a, null);
        c = button("c", b, null);
        // d gets the default sub-list, so it opens a level even while it has no sub-buttons.
        d = button("d", c, SublistInput.DEFAULT.getStoredValue(new Gson()));
        // One log on c with its category columns filled down to "c". The sub-list test expects
        // this log to move to b.
        ContentValues log = new ContentValues();
        log.put("buttonId", c);
        log.put("cat1", "a");
        log.put("cat2", "b");
        log.put("cat3", "c");
        cr.insert(LogColumns.CONTENT_URI, log);
        // Started after seeding, so its first grid already shows a.
        taglog = Robolectric.buildActivity(Taglog.class).setup().get();
    }

    private int button(String text, int parent, String sublist) {
        ContentValues v = new ContentValues();
        v.put("ButtonText", text);
        v.put("ButtonParent", parent);
        v.put("ButtonSublistTitle", sublist);
        // The new row's id is taken from the content URI the insert returns.
        return TagInfoContract.ButtonInfo.getButtonId(cr.insert(ButtonColumns.contentUri, v));
    }

    /** Picks the item of the screen's options menu: 0 adds a button, 1 turns changing on or off. */
    private void menu(int item) {
        // A fresh menu each call, so item indexes depend only on what onCreateOptionsMenu adds.
        RoboMenu menu = new RoboMenu(taglog);
        taglog.onCreateOptionsMenu(menu);
        taglog.onOptionsItemSelected(menu.getItem(item));
        // Lets posted work and dialog fragments settle before the next lookup.
        idle();
    }

    /** With changing on, taps the button and picks its action: 0 change, 1 dashboard, 2 charts. */
    private void action(String label, int which) {
        tap(taglog, label, false);
        // The action list is taken as the latest dialog, so this must follow the tap directly.
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(null, which, 0);
        idle();
    }

    private AlertDialog editor() {
        // Throws if no fragment is tagged "edit", so call this only while the editor is open.
        return (AlertDialog) ((DialogFragment) taglog.getFragmentManager().findFragmentByTag("edit")).getDialog();
    }

    /** In the open editor: types the label and, for an input row other than -1, switches it and types its prompt. */
    private void fill(String label, int row, String prompt) {
        ((EditText) editor().findViewById(R.id.button_edit_label)).setText(label);
        if (row >= 0) {
            View input = ((ViewGroup) editor().findViewById(R.id.button_edit_inputs)).getChildAt(1 + row);
            CheckBox toggle = (CheckBox) input.findViewById(R.id.button_edit_toggle);
            // Flips whatever state the editor loaded, so on an existing button this turns an input
            // off as well as on.
            toggle.setChecked(!toggle.isChecked());
            ((EditText) input.findViewById(R.id.button_edit_prompt)).setText(prompt);
        }
    }

    /** Saves the open editor; the warning a gate shows, or null when the edit was committed. */
    private AlertDialog save() {
        // Saving runs the gates. A gate shows a fragment tagged "warning" instead of committing.
        editor().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DialogFragment warning = (DialogFragment) taglog.getFragmentManager().findFragmentByTag("warning");
        return warning == null ? null : (AlertDialog) warning.getDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Counts every row at the URI. Four buttons means only the seeded ones exist.
     */
    private int count(Uri uri) {
        Cursor cursor = cr.query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void addsAndChangesButtonsOnTheShownLevelAndOpensTheirCharts() {
        menu(0);
        fill("Coffee", NUMBER, "Cups");
        editor().findViewById(R.id.button_edit_icon).performClick();
        ListView icons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The picker lists every icon of the default set; icon 2 is checked later on Coffee's
        // tile.
        assertEquals(IconSet.DEFAULT.getIconCount(), icons.getAdapter().getCount());
        icons.performItemClick(null, 2, 0);
        // Reopening the picker and pressing neutral must start IconShopActivity for a result.
        editor().findViewById(R.id.button_edit_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(IconShopActivity.class.getName(),
                shadowOf(taglog).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Null means no gate stopped the save.
        assertEquals(null, save());
        menu(0);
        fill("Work", SUBLIST, "Where");
        save();
        // The top level shows a, then the new buttons in the order they were added.
        assertEquals(List.of("a", "Coffee", "Work"), labels(taglog));
        TextView coffee = (TextView) grid(taglog).getAdapter().getView(1, null, grid(taglog));
        // Position 1 is Coffee, whose top compound drawable must come from the chosen icon.
        assertEquals(IconSet.DEFAULT.getIconId(2), shadowOf(coffee.getCompoundDrawables()[1]).getCreatedFromResId());

        // Work has a sub-list, so tapping it opens its empty level, where Meeting is added. Back
        // then returns to the top.
        tap(taglog, "Work", false);
        menu(0);
        fill("Meeting", -1, null);
        save();
        assertEquals(List.of("Meeting"), labels(taglog));
        taglog.onBackPressed();
        idle();

        int coffeeId = ((MyButton) grid(taglog).getAdapter().getItem(1)).getButtonId();
        // A widget bound to Coffee lets later checks see its tile follow new logs and the rename.
        int widget = WidgetsTest.bind(NumberIncrementWidgetProvider.class, 180, 40);
        NumberIncrementWidgetProvider.sendConfigureBroadcast(taglog, widget, coffeeId);
        tap(taglog, "Coffee", false);
        DialogFragment asked = (DialogFragment) taglog.getFragmentManager().findFragmentByTag("dialog");
        assertEquals("Cups", ((TextView) asked.getView().findViewById(R.id.input_dialog_title)).getText().toString());
        // Answering 2 adds Coffee's log with quantity 2.0 after the seeded log on c.
        answer(taglog, "2");
        assertEquals(List.of(c + "|a/b||", coffeeId + "|Coffee|2.0|"), logs(cr));
        View tile = shadowOf(AppWidgetManager.getInstance(taglog)).getViewFor(widget);
        // The sub-label counts today's logs on Coffee: the one just made.
        assertEquals("1 today", ((TextView) tile.findViewById(R.id.widgetSubLabel)).getText().toString());

        // Switches changing on, so a tap opens the action list instead of logging.
        menu(1);
        action("Coffee", 0);
        fill("Tea", -1, null);
        save();
        assertEquals(List.of("a", "Tea", "Work"), labels(taglog));
        tile = shadowOf(AppWidgetManager.getInstance(taglog)).getViewFor(widget);
        // The rename reaches the widget label too.
        assertEquals("Tea", ((TextView) tile.findViewById(R.id.widgetLabel)).getText().toString());

        action("Tea", 1);
        Intent dashboard = shadowOf(taglog).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Tea", dashboard.getStringExtra("BUTTON_NAME"));
        action("Tea", 2);
        Intent charts = shadowOf(taglog).getNextStartedActivity();
        // The charts extra carries the button id, which stays coffeeId through the rename.
        assertEquals(coffeeId, charts.getIntExtra("BUTTON_ID", 0));
        ListView chartList = Robolectric.buildActivity(ChartActivity.class, charts).setup().get().findViewById(R.id.chart_list);
        assertTrue(chartList.getAdapter().getCount() > 0);
    }

    @Test
    public void addingPastTheIncludedLevelsWarnsAndUnpaidCommitsNothing() {
        // Opening a, b and c shows c's level. A button there would sit at level 4, past the three
        // included.
        tap(taglog, "a", false);
        tap(taglog, "b", false);
        tap(taglog, "c", false);
        menu(0);
        fill("new", -1, null);
        AlertDialog warning = save();
        assertEquals("A button at level 4 needs another level: 3 levels are included. Buy it?", message(warning));
        // Billing answers unpaid: the prompt closes and the edit is not committed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!warning.isShowing());
        // Still only the four seeded buttons.
        assertEquals(4, count(ButtonColumns.contentUri));
    }

    @Test
    public void addingPastLevelFourWarnsAndCommitsNothing() {
        // Tapping d enters its empty sub-list, so a new button there would be nested five deep.
        for (String label : new String[] { "a", "b", "c", "d" })
            tap(taglog, label, false);
        assertEquals(List.of(), labels(taglog));
        menu(0);
        fill("new", -1, null);
        AlertDialog warning = save();
        assertEquals("Buttons can be nested 4 levels deep at most.", message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, count(ButtonColumns.contentUri));
    }

    @Test
    public void droppingASublistAsksFirstAndDeletesOnYes() {
        tap(taglog, "a", false);
        menu(1);
        action("b", 0);
        fill("b", SUBLIST, null);
        AlertDialog warning = save();
        // Turning b's sub-list input off would delete c and d. The message counts both and c's one
        // log.
        assertEquals("2 sub-buttons will be deleted. Its 1 log moves to this button. Continue?", message(warning));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Only a and b remain, and c's log now belongs to b.
        assertEquals(2, count(ButtonColumns.contentUri));
        assertEquals(List.of(b + "|a/b||"), logs(cr));
    }
}
