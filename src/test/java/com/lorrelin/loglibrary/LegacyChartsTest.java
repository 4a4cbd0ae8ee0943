/*
 * Checks the chart layer against six logs under one parent button: ChartBuilder's time windows and
 * counts for each range and period, the filter dialog's result intent, and ChartActivity's list of
 * chart URLs before and after a filter result. Every test starts from the fixture built by
 * addButtonWithLogs through the content resolver, with each log time measured back from the
 * instance's now. The helpers builder, filter, button and log wrap the repeated setup, so each
 * count in an assertion traces back to the hour offsets listed in the fixture.
 */
package com.lorrelin.loglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelin.loglibrary.content.ButtonColumns;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.enumeration.ChartModel;
import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;
import com.lorrelin.loglibrary.widgets.ChartTimePicker;
import com.lorrelin.taglog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LegacyChartsTest {
    /**
     * One hour in milliseconds; log offsets are whole hours so windows can be checked by counting
     * the logs inside them.
     */
    private static final long HOUR = 3600000L;
    /**
     * Fixed once per test instance, so log times and window checks share one reference point.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Row id of the parent button, read by builder and by the ChartActivity intent.
     */
    private int health;

    /** Health has Water (quantities 2, 4, a day apart so the daily sums never join them), Mood (ratings 5, 3) and Walk (two plain taps). */
    @Before
    public void addButtonWithLogs() {
        // Parent 0 makes Health top level; the three children then point at its id.
        health = button("Health", 0, null, null);
        int water = button("Water", health, "glasses", null);
        int mood = button("Mood", health, null, "stars");
        int walk = button("Walk", health, null, null);
        // Offsets run 54, 40, 30, 20, 10 and 2 hours ago; a 24-hour trailing window holds only the
        // last three.
        log(water, "Water", 2.0, 54);
        log(mood, "Mood", 5.0, 40);
        log(water, "Water", 4.0, 30);
        log(walk, "Walk", null, 20);
        log(mood, "Mood", 3.0, 10);
        log(walk, "Walk", null, 2);
    }

    @Test
    public void rangesAndPeriodsSetTheWindow() {
        ButtonsDbAdapter db = new ButtonsDbAdapter(RuntimeEnvironment.getApplication());
        // A trailing day is exactly 24 hours wide, and with logs at 20, 10 and 2 hours ago it
        // counts 3.
        ChartBuilder day = builder(db, ChartRangeCategory.DAY, ChartPeriodCategory.TRAILING, 0);
        assertEquals(24 * HOUR, day.getTime().periodEnd.getTimeInMillis() - day.getTime().periodStart.getTimeInMillis());
        assertEquals(3, day.getStats().totalCount, 0);

        // Offset 1 of a day block is yesterday, so its end must equal today's midnight, built
        // below.
        ChartBuilder yesterday = builder(db, ChartRangeCategory.DAY, ChartPeriodCategory.BLOCK, 1);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        assertEquals(midnight.getTimeInMillis(), yesterday.getTime().periodEnd.getTimeInMillis());

        // A month block at offset 0 starts on the 1st of this month.
        ChartBuilder month = builder(db, ChartRangeCategory.MONTH, ChartPeriodCategory.BLOCK, 0);
        assertEquals(1, month.getTime().periodStart.get(Calendar.DAY_OF_MONTH));

        ChartBuilder lastQuarter = builder(db, ChartRangeCategory.QUARTER, ChartPeriodCategory.BLOCK, 1);
        // Turns today's midnight into the first day of this quarter: in May, month index 4 becomes
        // 4 / 3 * 3 = 3, so April 1st, which is where last quarter ends.
        midnight.set(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.MONTH, midnight.get(Calendar.MONTH) / 3 * 3);
        assertEquals(midnight.getTimeInMillis(), lastQuarter.getTime().periodEnd.getTimeInMillis());
        // Three months back gives last quarter's start, January 1st in the May example.
        midnight.add(Calendar.MONTH, -3);
        assertEquals(midnight.getTimeInMillis(), lastQuarter.getTime().periodStart.getTimeInMillis());

        // All time must reach back at least to the oldest log, 54 hours ago, and count all six.
        ChartBuilder all = builder(db, ChartRangeCategory.ALL_TIME, ChartPeriodCategory.TRAILING, 0);
        assertTrue(all.getTime().periodStart.getTimeInMillis() <= now - 54 * HOUR);
        assertEquals(6, all.getStats().totalCount, 0);
        db.close();
    }

    @Test
    public void filterReturnsCriteriaOnGetAndNothingOnCancel() {
        Activity get = filter(ChartRangeCategory.WEEK, ChartPeriodCategory.BLOCK, 2);
        assertEquals("Find charts based on recorded data from the week 2 back",
            ((TextView) get.findViewById(R.id.description)).getText().toString());
        get.findViewById(R.id.get_button).performClick();
        ShadowActivity result = shadowOf(get);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(ChartRangeCategory.WEEK.ordinal(), result.getResultIntent().getIntExtra("RANGE", -1));
        assertEquals(ChartPeriodCategory.BLOCK.ordinal(), result.getResultIntent().getIntExtra("PERIOD", -1));
        assertEquals(2, result.getResultIntent().getIntExtra("OFFSET", -1));

        Activity cancel = filter(ChartRangeCategory.DAY, ChartPeriodCategory.TRAILING, 0);
        cancel.findViewById(R.id.cancel_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertNull(shadowOf(cancel).getResultIntent());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void chartActivityBuildsEveryModelFromTheLogsAndTheFilterChangesTheWindow() {
        // BUTTON_ID picks the parent whose children feed the charts.
        ChartActivity charts = Robolectric.buildActivity(ChartActivity.class,
            new Intent().putExtra("BUTTON_ID", health)).setup().get();
        ListView list = (ListView) charts.findViewById(R.id.chart_list);
        // One URL fragment per ChartModel in ordinal order: counts of 2 per child, Water's sum 2 +
        // 4 = 6.0, Mood's average (5 + 3) / 2 = 4.0, one log each at 3 and 5 stars and none at 4,
        // and 24.0 hrs between the Water logs at 54 and 30 hours ago.
        String[] expected = {
            "Water+%282%29|Mood+%282%29|Walk+%282%29", "Water+%286.0%29", "Mood+%28avg+4.0%29",
            "3+Stars++%281%29|4+Stars++%280%29|5+Stars++%281%29", "Health+Occurences", "Health+Quantities",
            "Water+%2824.0+hrs%29", "Count+by%7CTime", "Count+by%7CDay", "Sums+by%7CTime", "Sums+by%7CDay",
            "chxr=0,0.0,4.0", "Daily+Occurences" };
        // The adapter holds exactly one URL per model.
        assertEquals(expected.length, list.getAdapter().getCount());
        for (ChartModel model : ChartModel.values()) {
            String url = (String) list.getAdapter().getItem(model.ordinal());
            // The message carries the model and its URL so a failing check names its chart.
            assertTrue(model + " " + url, url.contains(expected[model.ordinal()]));
        }
        TextView range = (TextView) charts.findViewById(R.id.chart_range);
        // The default window is shown as a start - end span.
        assertTrue(range.getText().toString().contains(" - "));

        charts.findViewById(R.id.filter_button).performClick();
        Intent request = shadowOf(charts).getNextStartedActivityForResult().intent;
        // The filter request carries the current criteria, and the default range is MONTH.
        assertEquals(ChartRangeCategory.MONTH.ordinal(), request.getIntExtra("RANGE", -1));
        // The dialog is built from that same request, then its picker is switched to today's day
        // block before Get.
        Activity filter = Robolectric.buildActivity(FilterDialogActivity.class, request).setup().get();
        ((ChartTimePicker) filter.findViewById(R.id.edit_time_layout))
            .setCriteria(ChartRangeCategory.DAY, ChartPeriodCategory.BLOCK, 0);
        filter.findViewById(R.id.get_button).performClick();
        // Hands the filter's result back to the chart screen as the system would, which rebuilds
        // the window and the charts.
        shadowOf(charts).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // A single day block no longer shows a span, and the first chart no longer shows all three
        // children at 2 each.
        assertTrue(range.getText().toString(), !range.getText().toString().contains(" - "));
        assertTrue(!((String) list.getAdapter().getItem(0)).contains(expected[0]));
    }

    /**
     * Chains the criteria for Health, then computes the time window and the stats from the
     * database.
     */
    private ChartBuilder builder(ButtonsDbAdapter db, ChartRangeCategory range, ChartPeriodCategory period, int offset) {
        return new ChartBuilder().setButtonId(health).setRange(range).setPeriod(period)
            .setPeriodOffset(offset).createTime(db).createStats(db);
    }

    /**
     * Starts the filter dialog with the criteria as enum ordinals under RANGE, PERIOD and OFFSET,
     * the same keys its result uses.
     */
    private Activity filter(ChartRangeCategory range, ChartPeriodCategory period, int offset) {
        return Robolectric.buildActivity(FilterDialogActivity.class, new Intent()
            .putExtra("RANGE", range.ordinal()).putExtra("PERIOD", period.ordinal())
            .putExtra("OFFSET", offset)).setup().get();
    }

    /**
     * Inserts a button row and returns the id parsed from the URI the insert gives back; a null
     * title leaves that column null.
     */
    private int button(String text, int parent, String numberTitle, String ratingTitle) {
        ContentValues values = new ContentValues();
        values.put("ButtonText", text);
        values.put("ButtonParent", parent);
        values.put("ButtonNumberTitle", numberTitle);
        values.put("ButtonRatingTitle", ratingTitle);
        return (int) ContentUris.parseId(insert(ButtonColumns.contentUri, values));
    }

    /**
     * Inserts a log hoursAgo whole hours before now under Health and the child's name; a null
     * number is stored as null, as for the Walk taps.
     */
    private void log(int button, String child, Double number, long hoursAgo) {
        ContentValues values = new ContentValues();
        values.put("buttonId", button);
        values.put("Milliseconds", now - hoursAgo * HOUR);
        values.put("number", number);
        values.put("cat1", "Health");
        values.put("cat2", child);
        insert(LogColumns.CONTENT_URI, values);
    }

    private Uri insert(Uri uri, ContentValues values) {
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }
}
