/*
 * Robolectric tests that seed the app's content provider with one button and four numbered logs,
 * then check the charting code built on that data. The checks cover the domain each chart type
 * loads, the chart ChartSingleActivity draws and how its option toggles change the drawing, the
 * dashboard's list of charts, the layout of a ChartLayout made in code, a spark chart drawn by
 * hand, value-axis scaling, date ranges and option groups. insertLogs runs before every test, so
 * each test starts from the same logs relative to today. Helpers turn a domain's series into a
 * short "key=value" string, naming days by their offset from today. Other helpers poll the main
 * looper until a chart has data and count the pixels of one exact colour in a view's drawing.
 */
package com.lorrelin.loglibrary.plot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.lorrelin.loglibrary.content.LogColumns;
import com.lorrelin.loglibrary.plot.AxisAdapter;
import com.lorrelin.loglibrary.plot.AxisFormat;
import com.lorrelin.loglibrary.plot.TableSeriesData;
import com.lorrelin.loglibrary.plot.model.AggregateType;
import com.lorrelin.loglibrary.plot.model.ChartType;
import com.lorrelin.loglibrary.plot.model.DailyCumulativeDomain;
import com.lorrelin.loglibrary.plot.model.DailyStreakDomain;
import com.lorrelin.loglibrary.plot.model.DailySumDomain;
import com.lorrelin.loglibrary.plot.model.Dashboard;
import com.lorrelin.loglibrary.plot.model.DateDistributionDomain;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.model.RawDomain;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.provider.TagInfoContract.ButtonInfo;
import com.lorrelin.taglog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Charts of a button with logs at noon: 5 three days ago, 4 and 6 yesterday, 20 today.
 */
@RunWith(RobolectricTestRunner.class)
public class PlotTest {
    /**
     * Application context, set again before each test and used for the resolver, layouts and
     * styled attributes.
     */
    private Context context;
    /**
     * Id parsed from the URI the button insert returns; every log and every chart definition below
     * refers to this value.
     */
    private int button;

    @Before
    public void insertLogs() {
        context = RuntimeEnvironment.getApplication();
        ContentResolver cr = context.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("_id", 298); // the button ChartSingleActivity charts
        v.put("ButtonText", "Water");
        v.put("ButtonParent", 0);
        v.put("ButtonNumberTitle", "Glasses");
        // Uri.Builder.path replaces the whole path, so the insert goes to the authority of
        // buildButtonUri with the path "buttons".
        button = ButtonInfo.getButtonId(cr.insert(ButtonInfo.buildButtonUri(0).buildUpon().path("buttons").build(), v));
        // Daily totals come out as 5 three days ago, 4 + 6 = 10 yesterday and 20 today, 35 in all,
        // which the expected strings in the first test rely on.
        log(cr, 3, 5);
        log(cr, 1, 4);
        log(cr, 1, 6);
        log(cr, 0, 20);
    }

    private void log(ContentResolver cr, int daysAgo, double number) {
        Calendar noon = noon(daysAgo);
        // Setting the minute to the number gives yesterday's logs the distinct times 12:04 and
        // 12:06, while both keep hour 12 for the time-of-day and raw keys.
        noon.set(Calendar.MINUTE, (int) number); // each log at its own time
        ContentValues v = new ContentValues();
        v.put("buttonId", button);
        v.put("Milliseconds", noon.getTimeInMillis());
        // The offset is taken at the log's own instant, so a daylight-saving change between days
        // gives each log its own offset.
        v.put("timezoneOffset", TimeZone.getDefault().getOffset(noon.getTimeInMillis()));
        v.put("number", number);
        cr.insert(LogColumns.CONTENT_URI, v);
    }

    /**
     * Only the hour is set; minute, second and millisecond keep the current clock's values, which
     * log() partly overrides.
     */
    private static Calendar noon(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c;
    }

    /**
     * Built from the calendar's year, month and day fields only, so dayIndex can match a domain's
     * key by equality whatever the time of day.
     */
    private static DateValue day(int daysAgo) {
        Calendar c = noon(daysAgo);
        return new DateValue(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** "key=value ..." of the series' first column */
    private static String series(Domain domain, int flags) {
        // Only column 0 of each row is read, and each value is cast to NumberValue, so a series
        // with another value type fails with a ClassCastException.
        TableSeriesData data = domain.getSeriesData(flags);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < data.getKeys().length; i++) {
            b.append(key(data.getKeys()[i])).append('=').append(((NumberValue) data.getValues()[i][0]).getValue()).append(' ');
        }
        return b.toString().trim();
    }

    /** a day as d-1 (yesterday), a time as d-1@12 */
    private static String key(Value key) {
        // A date-time key becomes its date plus the hour, for example yesterday noon gives
        // "d-1@12"; keys that are neither kind, such as the time-of-day hour 12.0, fall through to
        // toString.
        if (key instanceof DateTimeValue) {
            DateTimeValue t = (DateTimeValue) key;
            return key(new DateValue(t.getYear(), t.getMonth(), t.getDayOfMonth())) + "@" + t.getHourOfDay();
        }
        return key instanceof DateValue ? "d" + dayIndex((DateValue) key) : key.toString();
    }

    /**
     * Tries 0 to 39 days back and returns the offset as a negative number, so a date 40 or more
     * days old fails the test with an AssertionError.
     */
    private static int dayIndex(DateValue value) {
        for (int daysAgo = 0; daysAgo < 40; daysAgo++) {
            if (day(daysAgo).equals(value)) return -daysAgo;
        }
        throw new AssertionError(value);
    }

    /**
     * Loading finishes on the main looper, so each of up to 200 rounds sleeps 20 ms and then idles
     * it, about 4 seconds in all before the assertion gives up.
     */
    private static void waitFor(ChartView chart) throws InterruptedException {
        for (int i = 0; i < 200 && !chart.plotter.hasData(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("chart loaded", chart.plotter.hasData());
    }

    /**
     * The view must already be laid out: a zero width or height makes Bitmap.createBitmap throw.
     */
    private static int[] pixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Counts only exact ARGB matches, so blended edge pixels of a bar are not counted.
     */
    private static int count(int[] pixels, int color) {
        int n = 0;
        for (int p : pixels) if (p == color) n++;
        return n;
    }

    @Test
    public void eachChartTypesLoaderYieldsItsDomainFromTheLogs() {
        // Five days reach back to the log three days ago; the streak row shows that the range
        // starts four days back, with keys d-4 to d0.
        TimeRange range = TimeRange.ofLastDays(5);
        // The sums are 10 for yesterday's two logs and 5, 15, 35 as running totals; the streak
        // counts consecutive days with logs (d-3 = 1, broken at d-2, then 1 and 2); the
        // time-of-day row puts all 35 at hour 12.
        Object[][] expected = {
                {ChartType.Daily, DailySumDomain.class, "d-3=5.0 d-1=10.0 d0=20.0"},
                {ChartType.Raw, RawDomain.class, "d-3@12=5.0 d-1@12=4.0 d-1@12=6.0 d0@12=20.0"},
                {ChartType.Streak, DailyStreakDomain.class, "d-4=0.0 d-3=1.0 d-2=0.0 d-1=1.0 d0=2.0"},
                {ChartType.Cumulative, DailyCumulativeDomain.class, "d-3=5.0 d-1=15.0 d0=35.0"},
                {ChartType.TimeOfDay, DateDistributionDomain.class, "12.0=35.0"},
        };
        for (Object[] row : expected) {
            ChartType type = (ChartType) row[0];
            ChartLayout layout = new ChartLayout(context, null);
            ChartDefinition definition = new ChartDefinition("Water", button, type, range, null);
            // loadChart only attaches the definition here; the domain is then loaded directly
            // through the loader, so no looper idling is needed.
            layout.loadChart(definition, chartable -> { });
            Domain domain = layout.createDomainLoader(context, button).load(button);
            assertEquals(type.toString(), row[1], domain.getClass());
            // The definition's display flags choose which series is read, so each type is compared
            // under its own default options.
            assertEquals(type.toString(), row[2], series(domain, definition.getOptions().getDisplayFlags()));
        }
        // occurrences count the logs, and the week spreads them over the logs' three weekdays
        ChartDefinition week = new ChartDefinition("Water", button, ChartType.DayOfWeek, range, null);
        // With counts each log weighs 1: the days 3, 1 and 0 days ago fall on three different
        // weekdays with 1, 2 and 1 logs, giving 3 keys and bounds of 1 to 2.
        week.getOptions().showCounts();
        ChartLayout layout = new ChartLayout(context, null);
        layout.loadChart(week, chartable -> { });
        Domain domain = layout.createDomainLoader(context, button).load(button);
        assertEquals(3, domain.getSeriesData(week.getOptions().getDisplayFlags()).getKeys().length);
        assertEquals("[1.0, 2.0]", Arrays.toString(domain.getRangeBounds(week.getOptions().getDisplayFlags())));
    }

    @Test
    public void singleChartDrawsTheLogsAndItsTogglesChangeTheDrawing() throws InterruptedException {
        // setup() runs the activity through create, start and resume; the chart's data still
        // arrives asynchronously, so waitFor and one more idle come before drawing.
        Activity activity = Robolectric.buildActivity(ChartSingleActivity.class).setup().get();
        ChartView chart = (ChartView) activity.findViewById(R.id.chartView);
        waitFor(chart);
        shadowOf(Looper.getMainLooper()).idle();
        // day of week, quantity sums as bars
        int[] sumBars = pixels(chart);
        // Opaque bar colour; more than 100 pixels of it show that the bars were drawn.
        int barColor = 0xFF2196F3;
        assertTrue(count(sumBars, barColor) > 100);

        ((CompoundButton) activity.findViewById(R.id.optionsToggleOccurrences)).performClick();
        assertFalse(((CompoundButton) activity.findViewById(R.id.optionsToggleQuantities)).isChecked());
        int[] countBars = pixels(chart);
        assertNotEquals(count(sumBars, barColor), count(countBars, barColor));

        ((CompoundButton) activity.findViewById(R.id.optionsToggleLine)).performClick();
        assertFalse(((CompoundButton) activity.findViewById(R.id.optionsToggleBar)).isChecked());
        assertTrue(count(pixels(chart), barColor) < count(countBars, barColor));

        // the toggles taken over by another definition no longer write into the shown one
        ChartDefinition shown = chart.getChartDefinition();
        ChartOptionsViewGroup options = (ChartOptionsViewGroup) activity.findViewById(R.id.optionsLayout);
        options.setChartDefinition(new ChartDefinition("Water", button, ChartType.DayOfWeek, TimeRange.ofLastDays(5), null));
        assertFalse(shown.getOptions().isShowingValues());
        assertFalse(shown.getOptions().bar.isChecked());
    }

    @Test
    public void dashboardShowsTheEnabledChartTypes() throws InterruptedException {
        // The activity reads the button id and name from these extras; the title assertion checks
        // the name.
        Intent intent = new Intent(context, DashboardActivity.class).putExtra("BUTTON_ID", button).putExtra("BUTTON_NAME", "Water");
        Activity activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        assertEquals("Water", activity.getTitle().toString());
        // The dashboard fragment's first child holds one ChartLayout per enabled chart type, in
        // display order.
        ViewGroup charts = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dashboardFragment)).getChildAt(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < charts.getChildCount(); i++) {
            ChartLayout chart = (ChartLayout) charts.getChildAt(i);
            waitFor((ChartView) chart.chartView);
            titles.add(chart.mTitle.getText().toString());
        }
        assertEquals("[Daily, Cumulative, Time of day, Day of week, Streak, Raw data]", titles.toString());

        // every chart is at the default level until one is hidden, which a later level then holds
        Dashboard dashboard = new Dashboard(context.getContentResolver(), button);
        assertFalse(dashboard.hasHigherPriorityCharts());
        dashboard.getCurrentCharts().get(0).hide();
        assertTrue(dashboard.hasHigherPriorityCharts());
    }

    @Test
    public void chartLayoutMadeInCodeKeepsItsProgressBarInsideItself() {
        ChartLayout layout = new ChartLayout(context);
        layout.loadChart(new ChartDefinition("Water", button, ChartType.Daily, TimeRange.ofLastDays(5), null), chartable -> { });
        // Measured at most 400 by 600 and placed at top 500, so the progress bar must fall within
        // the layout's own coordinates, below the title row, and not within the parent's.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        layout.layout(0, 500, 400, 500 + layout.getMeasuredHeight());
        // No looper idle has run since the load started, and the progress bar is expected to be
        // showing.
        assertEquals(View.VISIBLE, layout.mProgress.getVisibility());
        assertTrue(layout.mProgress.getTop() > layout.mTitleLayout.getBottom());
        assertTrue(layout.mProgress.getBottom() <= layout.getHeight());
    }

    @Test
    public void sparkChartLaidOutByHandDrawsIntoABitmap() {
        // Reads the ChartView attributes with the SparkChart style as default, the same source
        // DisplayOptions uses for the vertical padding.
        TypedArray attribs = context.obtainStyledAttributes(null, R.styleable.ChartView, 0, R.style.SparkChart);
        int padding = new DisplayOptions().readFrom(context, attribs).getVerticalPadding();
        ChartView view = new DateLineChartView(context, attribs);
        view.setPadding(0, padding, 0, padding);
        // Laid out by hand to 200 by 60 with no parent, which gives pixels() a size to draw into.
        view.layout(0, 0, 200, 60);
        // bars, as lines only show under native graphics
        view.loadChart(new ChartDefinition("Water", button, ChartType.DailySpark, TimeRange.ofLastDays(20),
                (definition, options) -> options.bar.setChecked(true)), null);
        // Twenty days cover all four logs; the chart is loaded with a null callback, and more than
        // 50 bar-coloured pixels show that it drew.
        assertTrue(count(pixels(view), 0xFF2196F3) > 50);
    }

    @Test
    public void valueAxisSpansZeroAndPutsLargerValuesHigher() {
        // Number axis whose format is built with 5; the assertions show it yields the labels 5 to
        // 20 for this range.
        AxisAdapter<NumberValue> axis = new AxisAdapter.NumberAxisAdapter(new AxisFormat.AxisNumberFormat(5));
        axis.setIncludeZero(true);
        // With zero included, the range 12 to 18 is widened to 0 to 20. Pixels run from 100 at
        // value 0 up to 0 at value 20, so the first tick, 5, sits at 100 − 5/20 × 100 = 75.
        axis.setValueRange(new NumberValue(12), new NumberValue(18));
        axis.setPixelBounds(0, 100);
        assertEquals(100f, axis.toPosition(new NumberValue(0)), 0.01f);
        assertEquals(0f, axis.toPosition(new NumberValue(20)), 0.01f);
        assertEquals("[5, 10, 15, 20]", Arrays.toString(axis.getLabels()));
        assertEquals(75f, axis.getTickPositions()[0], 0.01f);

        // a range crossing zero from a negative fraction starts at or below its minimum
        Value[] bounds = new AxisFormat.AxisNumberFormat(5).setLimits(new NumberValue(-3.7), new NumberValue(6));
        assertEquals(-4.0, ((NumberValue) bounds[0]).getValue(), 0);
        assertEquals(6.0, ((NumberValue) bounds[1]).getValue(), 0);
    }

    @Test
    public void dateRangeRunsFromTheStartOfTheFirstDateToTheEndOfTheSecond() {
        // The end is midnight at the start of the day after the second date, March 4, in the
        // default time zone, so the whole of March 3 is inside the range.
        TimeRange range = TimeRange.ofDateRange(2026, Calendar.MARCH, 1, 2026, Calendar.MARCH, 3);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 1).getTimeInMillis(), range.start);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 4).getTimeInMillis(), range.end);
    }

    @Test
    public void optionsKeepOneChoicePerGroupAndCountsHaveNoExtremes() {
        // Options come from ChartType.Daily, with min as the only choice in its group.
        SelectableChartOptions options = ChartType.Daily.getOptions();
        options.min.setChecked(true);
        options.min.setChecked(false); // the group's only choice stays
        assertTrue(options.min.isChecked());
        // Counts turn off the value display and disable min, leaving exactly the occurrences flag
        // as the display flags.
        options.showCounts();
        assertFalse(options.isShowingValues());
        assertFalse(options.min.isEnabled());
        assertEquals(AggregateType.f_occurrences, options.getDisplayFlags());
    }
}
