package com.lorrelin.loglibrary.plot.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimeRangeTest {

    @Test
    public void lastDaysEndsAtTomorrowsMidnightAndCopiesToListeners() {
        TimeRange range = TimeRange.ofLastDays(3);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH) + 1);
        assertEquals(tomorrow.getTimeInMillis(), range.end);
        tomorrow.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals(tomorrow.getTimeInMillis(), range.start);

        final TimeRange[] seen = new TimeRange[1];
        TimeRange day = TimeRange.ofDaysAgo(0);
        day.addListener(changed -> seen[0] = changed);
        day.copyFrom(range);
        assertEquals(range, seen[0]);
        assertEquals(3, day.days);
        assertTrue(range.toString().contains(" - "));
    }

    @Test(expected = IllegalArgumentException.class)
    public void lastDaysRefusesAnEmptyRange() {
        TimeRange.ofLastDays(0);
    }
}
