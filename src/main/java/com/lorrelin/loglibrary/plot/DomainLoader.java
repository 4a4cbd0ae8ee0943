/*
 * Turns a millisecond TimeRange into an inclusive start day and end day in the default calendar.
 * It hands them, with a button id, to a subclass that builds the matching Domain, then loads that
 * Domain. Each nested subclass only chooses the Domain type; the distribution loader also carries
 * which spread to compute. Each time the loader starts, onStartLoading forces a fresh load, so
 * loadInBackground reruns load with the id given at construction.
 */
package com.lorrelin.loglibrary.plot;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.visualization.datasource.datatable.value.DateValue;
import com.lorrelin.loglibrary.plot.model.DailyCumulativeDomain;
import com.lorrelin.loglibrary.plot.model.DailyStreakDomain;
import com.lorrelin.loglibrary.plot.model.DailySumDomain;
import com.lorrelin.loglibrary.plot.model.DateDistributionDomain;
import com.lorrelin.loglibrary.plot.model.Domain;
import com.lorrelin.loglibrary.plot.model.RawDomain;
import com.lorrelin.loglibrary.plot.model.TimeRange;

import java.util.Calendar;

/**
 * Loads the Domain of a chart type from a button's logs over a time range, read when it loads.
 * As a Loader it loads in the background; load(buttonId) loads on the calling thread.
 */
public abstract class DomainLoader extends AsyncTaskLoader<Domain> {
    /**
     * The id that loadInBackground uses; load(int) takes its own id, so a direct call can load
     * another button over the same range.
     */
    private final int buttonId;
    private final TimeRange range;

    DomainLoader(Context context, int buttonId, TimeRange range) {
        super(context);
        this.buttonId = buttonId;
        this.range = range;
    }

    /**
     * Only builds the Domain for the two days; load(int) then calls its load() to build the data
     * table.
     */
    protected abstract Domain create(DateValue start, DateValue end, int buttonId);

    /**
     * Example: a range from midnight of day N to midnight of day N+7 gives start day N and end day
     * N+6, because end - 1 ms still falls on day N+6.
     */
    public Domain load(int buttonId) {
        // the range's end is exclusive: its last day is the one before
        return create(toDay(range.start), toDay(range.end - 1), buttonId).load();
    }

    private static DateValue toDay(long millis) {
        // The default time zone of java.util.Calendar decides which local day a millisecond falls
        // on.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH is passed unchanged into the DateValue.
        return new DateValue(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public Domain loadInBackground() {
        return load(buttonId);
    }

    @Override
    protected void onStartLoading() {
        // Loads every time the loader starts; no earlier result is kept and delivered instead.
        forceLoad();
    }

    /** sums, averages and extremes per day */
    public static class DateDomainLoader extends DomainLoader {
        public DateDomainLoader(Context context, int buttonId, TimeRange range) {
            super(context, buttonId, range);
        }

        @Override
        protected Domain create(DateValue start, DateValue end, int buttonId) {
            return new DailySumDomain(start, end, getContext(), buttonId);
        }
    }

    /** each log at its date and time */
    public static class RawDomainLoader extends DomainLoader {
        public RawDomainLoader(Context context, int buttonId, TimeRange range) {
            super(context, buttonId, range);
        }

        @Override
        protected Domain create(DateValue start, DateValue end, int buttonId) {
            return new RawDomain(start, end, getContext(), buttonId);
        }
    }

    public static class StreakDomainLoader extends DomainLoader {
        public StreakDomainLoader(Context context, int buttonId, TimeRange range) {
            super(context, buttonId, range);
        }

        @Override
        protected Domain create(DateValue start, DateValue end, int buttonId) {
            return new DailyStreakDomain(start, end, getContext(), buttonId);
        }
    }

    public static class CumulativeDomainLoader extends DomainLoader {
        public CumulativeDomainLoader(Context context, int buttonId, TimeRange range) {
            super(context, buttonId, range);
        }

        @Override
        protected Domain create(DateValue start, DateValue end, int buttonId) {
            return new DailyCumulativeDomain(start, end, getContext(), buttonId);
        }
    }

    /** the logs spread over hours of the day or days of the week */
    public static class DistributionDomainLoader extends DomainLoader {
        /**
         * Fixed for the loader's lifetime, so a different distribution needs a new loader.
         */
        private final DateDistributionDomain.DateDistributionType type;

        public DistributionDomainLoader(Context context, int buttonId, TimeRange range, DateDistributionDomain.DateDistributionType type) {
            super(context, buttonId, range);
            this.type = type;
        }

        @Override
        protected Domain create(DateValue start, DateValue end, int buttonId) {
            return new DateDistributionDomain(start, end, type, getContext(), buttonId);
        }
    }
}
