package com.lorrelin.loglibrary.plot.model;

import com.google.common.collect.Lists;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.query.scalarfunction.DateDiff;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

/**
 * A TimeRange provides the start and end points plus the duration in days as an int.
 */
public class TimeRange {
    /**
     * Shared formatter in the default locale's short date style, used only to build the label.
     */
    private static final java.text.DateFormat dateFormat =
            java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
    /**
     * Differs per instance, and copyFrom leaves it alone, so it keeps identifying this object
     * after the range changes.
     */
    public final String uuid = UUID.randomUUID().toString();
    private List<TimeRange$TimeRangeChangedListener> listeners = new ArrayList<>();
    /**
     * The start and end are offsets in milliseconds since the epoch
     */
    public long start;
    /**
     * End is exclusive: it is midnight at the start of the day after the last covered day.
     */
    public long end;
    public int days;
    private String label;

    /**
     * Create a TimeRange.
     *
     * @throws java.lang.IllegalArgumentException if end is not after start
     */
    private TimeRange(long start, long end, int days) {
        // Rejects empty or inverted ranges; equal start and end also throw.
        if (end <= start) {
            throw new IllegalArgumentException(String.format("invalid TimeRange request [%s, %s, %s]",
                    start, end, days));
        }
        this.start = start;
        this.end = end;
        this.days = days;

        StringBuilder b = new StringBuilder();
        b.append(dateFormat.format(new Date(this.start)));
        // A one-day range shows a single date; longer ranges show "first - last".
        if (this.days > 1) {
            b.append(" - ");
            // One millisecond before the exclusive end falls on the last covered day, so the label
            // does not show the following day.
            b.append(dateFormat.format(new Date(this.end - 1)));
        }
        this.label = b.toString();
    }

    /**
     * Create a TimeRange covering the last X days, ending with today.
     */
    public static TimeRange ofLastDays(int days) {
        // Zero or negative day counts are rejected before any calendar work.
        if (days < 1) throw new IllegalArgumentException("days: " + days);
        final Calendar c = Calendar.getInstance();

        // today at midnight, then move the beginning back x days
        final int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH),
                day = c.get(Calendar.DAY_OF_MONTH);
        // Built from year, month and day only, so the time of day is dropped and this is local
        // midnight today.
        final Calendar cal = new GregorianCalendar(year, month, day);

        // set the end to the beginning of the next day
        cal.add(Calendar.DAY_OF_MONTH, 1);
        final long end = cal.getTimeInMillis();
        // Example: days = 3 with today the 10th gives end = 11th 00:00 and start = 8th 00:00,
        // covering the 8th, 9th and 10th. Stepping by calendar day keeps both ends on local
        // midnight even where a day is not 24 hours long.
        cal.add(Calendar.DAY_OF_MONTH, -days);
        final long start = cal.getTimeInMillis();

        return new TimeRange(start, end, days);
    }

    /**
     * Create a TimeRange for only the day that you want relative to today.
     *
     * @param daysAgo 0 == today, 1 == yesterday, 2 == day before yesterday...
     */
    public static TimeRange ofDaysAgo(int daysAgo) {
        final Calendar c = Calendar.getInstance();
        // A negative value moves forward, giving a future day.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return ofDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Create a TimeRange for a specific day.
     */
    public static TimeRange ofDay(int year, int month, int day) {
        // Month is zero-based, as Calendar expects.
        final Calendar c = new GregorianCalendar(year, month, day);
        // get the beginning of the next day
        c.add(Calendar.DAY_OF_MONTH, 1);
        final long end = c.getTimeInMillis();
        // set it back to the beginning of today
        c.add(Calendar.DAY_OF_MONTH, -1);
        final long start = c.getTimeInMillis();

        return new TimeRange(start, end, 1);
    }

    /**
     * Create a TimeRange from the beginning of (Y1/M1/D1) to the end of (Y2/M2/D2).
     * Throws an exception if the day difference of the two dates is negative.
     */
    public static TimeRange ofDateRange(int year1, int month1, int day1,
                                        int year2, int month2, int day2) {
        final DateValue d1 = new DateValue(year1, month1, day1);
        final DateValue d2 = new DateValue(year2, month2, day2);
        // Days from the first date to the second (DateDiff gives its first value less its
        // second), cast to int; its sign picks the branch below.
        final int days = (int) ((NumberValue) DateDiff.getInstance()
                .evaluate(Lists.<Value>newArrayList(d2, d1)))
                .getValue();

        TimeRange tr;
        if (days > 0) { // from the start of the first date to the end of the second
            final Calendar endCal = new GregorianCalendar(year2, month2, day2);
            final Calendar startCal = new GregorianCalendar(year1, month1, day1);
            // Moving to the midnight after the second date keeps that whole date inside the
            // exclusive end.
            endCal.add(Calendar.DAY_OF_MONTH, 1);
            tr = new TimeRange(startCal.getTimeInMillis(), endCal.getTimeInMillis(), days + 1);
        } else if (days == 0) { // the start/end range is within the same day
            // Delegates so a same-day range always has days = 1 and a single-date label.
            tr = ofDay(year1, month1, day1);
        } else // days < 0
        { // negative difference, just fail.
            throw new IllegalArgumentException(String.format(
                    "invalid range: %s/%s/%s to %s/%s/%s",
                    year1, month1, day1,
                    year2, month2, day2
            ));
        }
        return tr;
    }

    // controlling listeners of changes

    public void addListener(TimeRange$TimeRangeChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Copies the range but keeps this instance's uuid and listeners. Listeners run only after
     * every field is replaced, and they run even when nothing changed.
     */
    public void copyFrom(TimeRange other) {
        this.start = other.start;
        this.end = other.end;
        this.label = other.label;
        this.days = other.days;
        for (TimeRange$TimeRangeChangedListener listener : listeners) {
            listener.onRangeChanged(this);
        }
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses start and end only; days, label and uuid are ignored.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeRange timeRange = (TimeRange) o;

        if (end != timeRange.end) return false;
        if (start != timeRange.start) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return 31 * Long.valueOf(start).hashCode() + Long.valueOf(end).hashCode();
    }
}
