/*
 * Works out the time window a chart covers, measured from the moment the object is built. The
 * constructor first reads the button's earliest and latest log timestamps, then sets periodStart,
 * periodEnd and the startBoundary/endBoundary pair for the chosen range and period. Block periods
 * begin at local midnight shifted by hourOffset and end exclusively at the next block's start;
 * trailing periods end at the current moment. ChartStats reads periodStart and periodEnd directly.
 */
package com.lorrelin.loglibrary.control;

import android.database.Cursor;
import android.text.TextUtils;

import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChartTime {
    public boolean allTime = false;
    public Calendar firstTime;
    public Calendar lastTime;
    public Calendar periodStart;
    public Calendar periodEnd;
    /**
     * Trailing ranges widen these to whole hours or days around the period; block ranges copy
     * periodStart and periodEnd unchanged.
     */
    public Calendar startBoundary;
    public Calendar endBoundary;

    /**
     * Calendar.MONDAY, so week blocks run Monday through Sunday.
     */
    private static int weekStart = Calendar.MONDAY;
    /**
     * Hours added to block starts and ends and subtracted again in formatRange; at 0 the shift has
     * no effect.
     */
    private static int hourOffset = 0;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor; all periods
     * are measured from the latest construction.
     */
    private static Calendar now;

    public ChartTime(ChartBuilder builder, ButtonsDbAdapter dbHelper) {
        now = Calendar.getInstance();
        periodStart = Calendar.getInstance();
        periodEnd = Calendar.getInstance();
        startBoundary = Calendar.getInstance();
        endBoundary = Calendar.getInstance();

        int button = builder.getButtonId();
        ChartRangeCategory range = builder.getRange();
        ChartPeriodCategory period = builder.getPeriod();
        int offset = builder.getPeriodOffset();

        // Time bounds load first, because the ALL_TIME case of computeRange reads firstTime and
        // lastTime.
        loadTimeBounds(button, dbHelper);
        computeRange(range, period, offset);
    }

    public void loadTimeBounds(int button, ButtonsDbAdapter dbHelper) {
        long firstTimestamp = 0;
        // With no rows, the bounds fall back to the epoch and the current time.
        long lastTimestamp = Calendar.getInstance().getTimeInMillis();

        String baseSelect = QueryUtil.getButtonSelection(button, dbHelper);

        Cursor limitsCursor = dbHelper.getLogSummaries(baseSelect);
        if(limitsCursor.moveToFirst()) {
            // Column 4 of the summary cursor is read as a millisecond timestamp; the first and
            // last rows supply the bounds, so this relies on the cursor's row order.
            firstTimestamp = limitsCursor.getLong(4);
        }
        if(limitsCursor.moveToLast()) {
            lastTimestamp = limitsCursor.getLong(4);
        }
        limitsCursor.close();

        firstTime = Calendar.getInstance();
        firstTime.setTimeInMillis(firstTimestamp);
        lastTime = Calendar.getInstance();
        lastTime.setTimeInMillis(lastTimestamp);
    }

    public void computeRange(
        ChartRangeCategory range, ChartPeriodCategory period, int offset) {
        // A null range throws NullPointerException here; ALL_TIME ignores period and offset.
        switch(range) {
            case DAY:
                computeDayPeriod(period, offset);
                break;
            case WEEK:
                computeWeekPeriod(period, offset);
                break;
            case MONTH:
                computeMonthPeriod(period, offset);
                break;
            case QUARTER:
                computeQuarterPeriod(period, offset);
                break;
            case ALL_TIME:
                allTime = true;
                periodStart.clear();
                // After clear(), seconds and milliseconds stay unset, so this lands on midnight of
                // the first log's day.
                periodStart.set(firstTime.get(Calendar.YEAR),
                    firstTime.get(Calendar.MONTH),
                    firstTime.get(Calendar.DAY_OF_MONTH),
                    0, 0);
                periodEnd.clear();
                periodEnd.set(lastTime.get(Calendar.YEAR),
                    lastTime.get(Calendar.MONTH),
                    lastTime.get(Calendar.DAY_OF_MONTH),
                    0, 0);
                // One day past the last log's midnight makes the end exclusive but covers that
                // whole day: a last log at 15:40 gives an end of 00:00 the next day.
                periodEnd.add(Calendar.DAY_OF_MONTH, 1);

                startBoundary.clear();
                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                startBoundary.set(Calendar.HOUR_OF_DAY, 0);
                startBoundary.set(Calendar.MINUTE, 0);
                startBoundary.set(Calendar.SECOND, 0);
                startBoundary.set(Calendar.MILLISECOND, 0);
                endBoundary.clear();
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());

                break;
        }
    }

    public String formatRange() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'M'/'d");
        Date rangeDate = new Date();
        String startString;
        String endString;

        // Undoes the hourOffset shift so the printed date is the calendar day the block was built
        // from.
        rangeDate.setTime(periodStart.getTimeInMillis() - hourOffset
            * 60 * 60 * 1000);
        startString = sdf.format(rangeDate);

        Calendar tempPeriodEnd = (Calendar) periodEnd.clone();
        // periodEnd is exclusive, so stepping back 1 ms names the last day inside the window: a
        // day block ending at 00:00 gives 23:59:59.999 of the same day, and one date is shown.
        tempPeriodEnd.add(Calendar.MILLISECOND, -1);
        rangeDate.setTime(tempPeriodEnd.getTimeInMillis() - hourOffset
            * 60 * 60 * 1000);
        endString = sdf.format(rangeDate);

        if(TextUtils.equals(startString, endString)) {
            return startString;
        } else {
            return startString + " - " + endString;
        }
    }

    private void computeDayPeriod(ChartPeriodCategory period, int offset) {
        periodStart.clear();
        periodEnd.clear();
        startBoundary.clear();
        endBoundary.clear();

        switch (period) {
            case TRAILING:
                // Trailing day: the 24 hours up to now.
                periodStart.setTimeInMillis(now.getTimeInMillis());
                periodStart.add(Calendar.DAY_OF_MONTH, -1);
                periodEnd.setTimeInMillis(now.getTimeInMillis());

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                // Only minutes and below are zeroed, so the boundary snaps to the hour: now 14:25
                // gives periodStart 14:25 the previous day and startBoundary 14:00.
                startBoundary.set(Calendar.MINUTE, 0);
                startBoundary.set(Calendar.SECOND, 0);
                startBoundary.set(Calendar.MILLISECOND, 0);
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());
                break;

            case BLOCK:
                periodStart.set(now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));
                periodStart.set(Calendar.HOUR_OF_DAY, 0);
                periodStart.set(Calendar.MINUTE, 0);
                periodStart.set(Calendar.SECOND, 0);
                periodStart.set(Calendar.MILLISECOND, 0);
                // offset counts whole days back: 0 is today, 2 runs from midnight two days ago to
                // midnight yesterday.
                periodStart.add(Calendar.DAY_OF_MONTH, -offset);
                periodEnd.setTimeInMillis(periodStart.getTimeInMillis());
                periodEnd.add(Calendar.DAY_OF_MONTH, 1);

                periodStart.add(Calendar.HOUR_OF_DAY, hourOffset);
                periodEnd.add(Calendar.HOUR_OF_DAY, hourOffset);

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());
                break;
        }
    }

    private void computeWeekPeriod(ChartPeriodCategory period, int offset) {
        periodStart.clear();
        periodEnd.clear();
        startBoundary.clear();
        // Only periodStart and periodEnd get weekStart as their first day of week; the BLOCK
        // arithmetic below finds the week start itself from DAY_OF_WEEK.
        periodEnd.setFirstDayOfWeek(weekStart);
        periodStart.setFirstDayOfWeek(weekStart);

        switch (period) {

            case TRAILING:
                periodStart.setTimeInMillis(now.getTimeInMillis());
                periodStart.add(Calendar.DAY_OF_MONTH, -7);
                periodEnd.setTimeInMillis(now.getTimeInMillis());

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                startBoundary.set(Calendar.HOUR_OF_DAY, 0);
                startBoundary.set(Calendar.MINUTE, 0);
                startBoundary.set(Calendar.SECOND, 0);
                startBoundary.set(Calendar.MILLISECOND, 0);
                endBoundary.setTimeInMillis(startBoundary.getTimeInMillis());
                // Eight days from midnight seven days ago reach the midnight after today, so the
                // boundary covers the whole current day too.
                endBoundary.add(Calendar.DAY_OF_MONTH, 8);
                break;

            case BLOCK:
                // goto beginning of this week
                periodStart.set(now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH));
                int dayOfWeek = periodStart.get(Calendar.DAY_OF_WEEK);
                int daysPastWeekStart;
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7: Sunday gives 1 - 2 = -1,
                // wrapping to 6 days back to Monday; Wednesday gives 4 - 2 = 2.
                if(dayOfWeek - weekStart >= 0) {
                    daysPastWeekStart = dayOfWeek - weekStart;
                } else {
                    daysPastWeekStart = 7 + (dayOfWeek - weekStart);
                }
                periodStart.add(Calendar.DAY_OF_MONTH,
                    -daysPastWeekStart);
                // go back x number of weeks
                periodStart.add(Calendar.DAY_OF_MONTH, -offset * 7);
                // extract period end
                periodEnd.setTimeInMillis(periodStart.getTimeInMillis());
                periodEnd.add(Calendar.DAY_OF_MONTH, 7);

                periodStart.add(Calendar.HOUR_OF_DAY, hourOffset);
                periodEnd.add(Calendar.HOUR_OF_DAY, hourOffset);

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());
                break;
        }
    }

    private void computeMonthPeriod(ChartPeriodCategory period, int offset) {
        periodStart.clear();
        periodEnd.clear();
        startBoundary.clear();
        endBoundary.clear();

        switch (period) {

            case TRAILING:
                periodStart.setTimeInMillis(now.getTimeInMillis());
                // Trailing month: a fixed 30 days up to now, whatever the month's length.
                periodStart.add(Calendar.DAY_OF_MONTH, -30);
                periodEnd.setTimeInMillis(now.getTimeInMillis());

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                startBoundary.set(Calendar.HOUR_OF_DAY, 0);
                startBoundary.set(Calendar.MINUTE, 0);
                startBoundary.set(Calendar.SECOND, 0);
                startBoundary.set(Calendar.MILLISECOND, 0);
                endBoundary.setTimeInMillis(startBoundary.getTimeInMillis());
                // 31 days from midnight 30 days ago reach the midnight after today.
                endBoundary.add(Calendar.DAY_OF_MONTH, 31);
                break;

            case BLOCK:
                // After clear() the time fields are unset, so this is midnight on the 1st of the
                // current month.
                periodStart.set(now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    1);
                // offset counts whole months back and Calendar rolls the year, so offset 2 in
                // January lands on the 1st of November of the previous year.
                periodStart.add(Calendar.MONTH,
                    -offset);
                periodEnd.setTimeInMillis(periodStart.getTimeInMillis());
                // getActualMaximum is read while on the start month, so the end is the 1st of the
                // following month: a 28-day month adds 28 days, a 31-day month 31.
                periodEnd.add(Calendar.DAY_OF_MONTH,
                    periodEnd.getActualMaximum(Calendar.DATE));

                periodStart.add(Calendar.HOUR_OF_DAY, hourOffset);
                periodEnd.add(Calendar.HOUR_OF_DAY, hourOffset);

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());
                break;
        }
    }

    private void computeQuarterPeriod(ChartPeriodCategory period, int offset) {
        periodStart.clear();
        periodEnd.clear();
        startBoundary.clear();
        endBoundary.clear();

        switch (period) {

            case TRAILING:
                periodStart.setTimeInMillis(now.getTimeInMillis());
                // Trailing quarter: a fixed 90 days up to now.
                periodStart.add(Calendar.DAY_OF_MONTH, -90);
                periodEnd.setTimeInMillis(now.getTimeInMillis());

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                startBoundary.set(Calendar.HOUR_OF_DAY, 0);
                startBoundary.set(Calendar.MINUTE, 0);
                startBoundary.set(Calendar.SECOND, 0);
                startBoundary.set(Calendar.MILLISECOND, 0);
                endBoundary.setTimeInMillis(startBoundary.getTimeInMillis());
                // 91 days from midnight 90 days ago reach the midnight after today.
                endBoundary.add(Calendar.DAY_OF_MONTH, 91);
                break;

            // Calendar.MONTH is 0-based, so (month / 3) * 3 snaps to 0, 3, 6 or 9: August is 7, 7
            // / 3 = 2, and 2 * 3 = 6 is July.
            case BLOCK:
                // first month of the current quarter
                int quarterMonth =
                    (now.get(Calendar.MONTH) / 3) * 3;
                periodStart.set(now.get(Calendar.YEAR),
                    quarterMonth,
                    1);
                // offset counts whole quarters back: 0 is this quarter, 1 the one before.
                periodStart.add(Calendar.MONTH, -offset * 3);
                periodEnd.setTimeInMillis(periodStart.getTimeInMillis());
                // Three months from the 1st gives the 1st of the next quarter, an exclusive end.
                periodEnd.add(Calendar.MONTH, 3);

                periodStart.add(Calendar.HOUR_OF_DAY, hourOffset);
                periodEnd.add(Calendar.HOUR_OF_DAY, hourOffset);

                startBoundary.setTimeInMillis(periodStart.getTimeInMillis());
                endBoundary.setTimeInMillis(periodEnd.getTimeInMillis());
                break;
        }
    }


}
