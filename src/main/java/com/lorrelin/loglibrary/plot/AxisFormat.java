/*
 * Turns a numeric, date, date-time, day-of-week or hour-of-day axis range into tick values and
 * their label text. A caller passes the range to setLimits, which clears the shared labels list
 * and lets the subclass's computeTicks fill it with Label entries and return the bounds the axis
 * should snap to. getValues and getLabels then read that list, and both refuse to run before the
 * first setLimits. Numeric ticks come from Scaler, which picks a 1, 2 or 5 step. Date ticks come
 * from a chain of MajorDateDivider objects, each covering a span of days and passing larger spans
 * to its fallback.
 */
package com.lorrelin.loglibrary.plot;

import com.google.common.collect.Lists;
import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.query.scalarfunction.DateDiff;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import com.ibm.icu.util.Calendar;
import java.util.Date;
import com.ibm.icu.util.GregorianCalendar;
import java.util.List;

/**
 * Divides an axis range into major divisions and labels them.
 */
public abstract class AxisFormat<T extends Value> {
    /**
     * Filled by computeTicks and emptied by each setLimits; getValues and getLabels read it in the
     * order it was filled, so their results line up index by index.
     */
    protected List<Label<T>> labels = new ArrayList<Label<T>>();

    public List<T> getValues() {
        checkLimitsSet();
        List<T> tickValues = new ArrayList<T>();
        for(Label<T> label : labels) {
            tickValues.add(label.value);
        }
        return tickValues;
    }

    /**
     * Set by the first setLimits and never cleared, so later reads return whatever the last
     * setLimits left in labels.
     */
    private boolean limitsSet = false;

    private void checkLimitsSet() {
        if(!limitsSet) {
            throw new IllegalStateException("failed to call setLimits on superclass before using format");
        }
    }

    /**
     * @return set of labels attached to major axis divisions and aligned appropriately
     */
    public String[] getLabels() {
        checkLimitsSet();
        List<String> result = new ArrayList<String>();
        for(Label<T> label : labels) {
            result.add(label.text);
        }
        return result.toArray(new String[result.size()]);
    }

    private void clearLabels() {
        labels.clear();
    }

    /**
     * @param min lower limit for axis
     * @param max upper limit for axis
     * @return new minimum and maximum rounded to major axis divisions
     */
    public T[] setLimits(T min, T max) {
        // Labels are cleared before computeTicks runs because subclasses only append; without this
        // each call would stack a new set on the old one.
        clearLabels();
        limitsSet = true;
        return computeTicks(min, max);
    }

    /**
     * create labels appropriate to the range indicated
     *  by low to high.
     *
     * @param low lower end of the range
     * @param high upper end of the range
     * @return full range to which axis should be snapped, or null
    */
    protected abstract T[] computeTicks(T low, T high);

    /**
     * Adds no labels and returns null instead of snapped bounds, so an axis using it gets no
     * ticks.
     */
    public static class NullFormatter<T extends Value> extends AxisFormat<T> {
        @Override
        public T[] computeTicks(T min, T max) {
            return null;
        }
    }

    /**
     * Labels count back from high in whole-day steps, and the returned bounds are the inputs
     * unchanged.
     */
    public static class AxisDateFormat extends AxisFormat {
        private final DateFormat timeFormat;
        private final DateFormat dateFormat;

        public AxisDateFormat(DateFormat dateStyle, DateFormat timeStyle) {
            timeFormat = timeStyle;
            dateFormat = dateStyle;
        }

        protected String formatLabel(DateValue value) {
            Date date = value.getObjectToFormat().getTime();
            // Two-line label: the date style above the time style, split by a newline.
            return dateFormat.format(date) + "\n" + timeFormat.format(date);
        }

        public DateValue[] computeDateTicks(DateValue low, DateValue high) {
            if(low.isNull() || high.isNull()) throw new IllegalArgumentException("null low or high datevalue case unhandled");

            // Spans of 1 to 3 days get a tick every day, 4 to 7 every second day and 8 to 20 every
            // fourth day, and longer spans are split in quarters; each divider hands spans past
            // its upper limit to the fallback set below.
            MajorDateDivider oneToThree = new NDateFormatter(1,3,1,true);
            MajorDateDivider fourToSeven = new NDateFormatter(4, 7, 2, true);
            MajorDateDivider eightToTwenty = new NDateFormatter(8, 20, 4, true);
            MajorDateDivider everything = new InfiniteDateFormatter(true);

            oneToThree.setFallback(fourToSeven);
            fourToSeven.setFallback(eightToTwenty);
            eightToTwenty.setFallback(everything);

            // Counts both end days, so a range whose ends fall on the same day gives 1.
            int range = AxisFormat.MajorDateDivider.daysBetween(low, high);
            // Descending dividers start at high, so high always gets a label and low only when a
            // step lands on it. For low 3 Jan and high 10 Jan the range is 8, the step 4, and
            // labels fall on 10 Jan and 6 Jan.
            List<DateValue> days = oneToThree.divideRange(low, high, range);
            for(DateValue day : days) {
                labels.add(new Label<DateValue>(this, day, formatLabel(day), true));
            }

            return new DateValue[]{
                    low,
                    high
            };
        }

        @Override
        public Value[] computeTicks(Value min, Value max) {
            return computeDateTicks((DateValue) min, (DateValue) max);

        }
    }

    /**
     * Snaps both ends of a DateTimeValue range to whole days, ticks forward from the low day and
     * labels each tick with one of two formats.
     */
    public static class AxisDateTimeFormat extends AxisFormat {
        private final DateFormat midnightFormat;
        private final DateFormat timeFormat;

        public AxisDateTimeFormat(DateFormat midnightStyle, DateFormat timeStyle) {
            midnightFormat = midnightStyle;
            timeFormat = timeStyle;
        }

        protected String formatLabel(DateTimeValue value) {
            Date date = value.getObjectToFormat().getTime();
            // Ticks at hour 0 use the midnight style; any other hour uses the time style.
            return value.getHourOfDay() == 0 ? midnightFormat.format(date) : timeFormat.format(date);
        }

        public DateTimeValue[] computeDateTimeTicks(DateTimeValue low, DateTimeValue high) {
            if(low.isNull() || high.isNull()) throw new IllegalArgumentException("null low or high datevalue case unhandled");

            MajorDateDivider oneToThree = new NDateFormatter(1, 3, 1, false);
            MajorDateDivider fourToSeven = new NDateFormatter(4, 7, 2, false);
            MajorDateDivider eightToTwenty = new NDateFormatter(8, 20, 4, false);
            MajorDateDivider everything = new InfiniteDateFormatter(false);

            oneToThree.setFallback(fourToSeven);
            fourToSeven.setFallback(eightToTwenty);
            eightToTwenty.setFallback(everything);

            DateValue lowDay = new DateValue(low.getYear(), low.getMonth(), low.getDayOfMonth());
            DateValue highDay = new DateValue(high.getYear(), high.getMonth(), high.getDayOfMonth());

            // When high lies past the start of its own day, the end is pushed to the next day so
            // the snapped range still covers high.
            if(highDay.getObjectToFormat().getTimeInMillis() < high.getObjectToFormat().getTimeInMillis()) {
                Calendar increment = highDay.getObjectToFormat();
                increment.add(Calendar.DAY_OF_MONTH, 1);
                highDay = new DateValue((GregorianCalendar) increment);
            }

            int range = AxisFormat.MajorDateDivider.daysBetween(lowDay, highDay);
            // Ascending dividers start at lowDay and stop before highDay. For low 3 Jan 14:00 and
            // high 5 Jan 09:00, lowDay is 3 Jan, highDay becomes 6 Jan, the range is 4, the step
            // 2, and ticks fall on 3 Jan and 5 Jan.
            List<DateValue> days = oneToThree.divideRange(lowDay, highDay, range);
            for(int i = 0; i < days.size(); i++) {
                DateValue day = days.get(i);
                DateTimeValue trimmed = new DateTimeValue((GregorianCalendar) day.getObjectToFormat());
                labels.add(new Label<DateTimeValue>(this, trimmed, formatLabel(trimmed), true));
            }

            // The axis snaps to the whole-day bounds, not to the raw inputs.
            return new DateTimeValue[]{
                    new DateTimeValue((GregorianCalendar) lowDay.getObjectToFormat()),
                    new DateTimeValue((GregorianCalendar) highDay.getObjectToFormat())
            };
        }

        @Override
        public Value[] computeTicks(Value min, Value max) {
            return computeDateTimeTicks((DateTimeValue) min, (DateTimeValue) max);
        }
    }

    /**
     * Splits a numeric range into about divisions parts through Scaler; the count is fixed per
     * instance.
     */
    public static class AxisNumberFormat extends AxisFormat {
        private static final NumberFormat numberFormat = NumberFormat.getInstance();
        public final int divisions;

        public AxisNumberFormat(int divisionCount) {
            divisions = divisionCount;
        }

        protected String formatLabel(NumberValue value) {
            return numberFormat.format(value.getValue());
        }

        public NumberValue[] computeNumberTicks(NumberValue minValue, NumberValue maxValue) {
            // With either end null no labels are made and the axis falls back to 0 to 1.
            if(minValue.isNull() || maxValue.isNull()) {
                return new NumberValue[]{
                        new NumberValue(0.0),
                        new NumberValue(1.0)
                };
            }

            // A zero or negative division count would make Scaler's division size infinite or
            // negative.
            if(divisions < 1) {
                // there are no divisions, so no labels may be created
                // we must cringe and give back whatever bounds they gave us
                return new NumberValue[]{
                        minValue,
                        maxValue
                };
            }

            double min = minValue.getValue();
            double max = maxValue.getValue();

            // only extend the range to the origin when the graph isn't too zoomed out
            // and the graph doesn't cross through the origin

            boolean tighterThanTwo = Math.abs((min + max)/2/(max - min)) < 2;
            boolean crossesOrigin = (min < 0 && max > 0);
            // The range counts as near the origin when its midpoint is less than two spans from
            // zero and it does not straddle zero. For 10 to 20 the midpoint 15 over the span 10
            // gives 1.5, so min drops to 0; for 100 to 110 it gives 10.5 and the range is kept.
            // Equal ends make the ratio infinite or NaN, which never passes.
            boolean nearby = tighterThanTwo && !crossesOrigin;

            if(nearby) {
                if(min > 0) min = 0;
                if(max < 0) max = 0;
            }

            // Scaler may lower min and raise max to whole steps; the ticks it returns run from the
            // new low to the first step at or past the new high.
            Scaler scaler = new Scaler(min, max, divisions);
            List<NumberValue> ticks = scaler.generateTicks();

            // when the range was extended to the origin the first tick gets no label
            boolean first = true;

            for(NumberValue tick : ticks) {
                // The skip applies to the first tick whenever the range counted as nearby, whether
                // or not min or max actually moved.
                if(nearby && first) {
                    first = false;
                    continue;
                }
                labels.add(new Label<NumberValue>(this, tick, formatLabel(tick), true));
            }

            // The first and last ticks become the snapped bounds; the list is never empty because
            // generateTicks adds low before its loop.
            return new NumberValue[]{
                    ticks.get(0),
                    ticks.get(ticks.size() - 1)
            };
        }

        @Override
        public Value[] computeTicks(Value min, Value max) {
            return computeNumberTicks((NumberValue) min, (NumberValue) max);
        }
    }

    /**
     * Fixed seven-day axis: labels and bounds depend only on startDay, and the inputs only serve
     * as a check.
     */
    public static class AxisDayOfWeekFormat extends AxisFormat {
        /**
         * Indexed by the Calendar day constants, which run from 1 for Sunday to 7 for Saturday;
         * the names come from the default locale when the class loads.
         */
        static private String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();

        private final int startDay;

        public AxisDayOfWeekFormat(int startDay) {
            this.startDay = startDay;
        }

        protected String formatLabel(NumberValue value) {
            int dayOfWeek = ((int) value.getValue() % 7);
            // A remainder of 0 is mapped to 7, so values 7 and 14 name Saturday instead of reading
            // index 0, which names no day.
            if(dayOfWeek == 0) dayOfWeek = 7;
            return shortWeekdays[dayOfWeek];
        }

        public NumberValue[] computeDayOfWeekTicks(NumberValue min, NumberValue max) {
            // Any pair whose whole parts add up to 6 passes, such as 0 and 6.
            boolean validMinimums = (int) min.getValue() + (int) max.getValue() == 6;
            if(!validMinimums) {
               throw new IllegalArgumentException("only 0/6 low/high DayOfWeek cases handled");
            }

            /*
             * LABELS: mon wed fri
             */
            NumberValue[] labelValues = new NumberValue[]{
                    new NumberValue(startDay + 1),
                    new NumberValue(startDay + 3),
                    new NumberValue(startDay + 5)
            };

            // With startDay 1 the values are 2, 4 and 6, which formatLabel turns into Monday,
            // Wednesday and Friday.
            for (int i = 0; i < labelValues.length; i++) {
                Label<NumberValue> label = new Label<NumberValue>(this, labelValues[i], formatLabel(labelValues[i]), true);
                labels.add(label);
            }

            // The bounds span startDay to startDay plus 6, whatever min and max were.
            return new NumberValue[] {new NumberValue(startDay), new NumberValue(startDay + 6)};
        }

        @Override
        public Value[] computeTicks(Value min, Value max) {
            return computeDayOfWeekTicks((NumberValue) min, (NumberValue) max);
        }
    }

    public static class AxisTimeOfDayFormat extends AxisFormat {
        private final boolean use24Hour;

        public AxisTimeOfDayFormat(boolean use24) {
            use24Hour = use24;
        }

        protected String formatLabel(NumberValue value) {
            int time = (int) value.getValue();
            // In 12-hour mode only hours past 12 are reduced, so 12 stays 12 and 18 becomes 6.
            if(!use24Hour && time > 12) time = time - 12;
            return Integer.toString(time);
        }

        public NumberValue[] computeTimeOfDayTicks(NumberValue min, NumberValue max) {
            // Only the exact 0 to 23 range is accepted, and it is returned unchanged as the
            // bounds.
            boolean validMinimums = min.getValue() == 0 && max.getValue() == 23;
            if(!validMinimums) {
                throw new IllegalArgumentException("only 0/23 low/high TimeOfDay case handled");
            }

            // labels at 6, 12 and 18 o'clock
            NumberValue[] labelValues = new NumberValue[]{
                    new NumberValue(6),
                    new NumberValue(12),
                    new NumberValue(18)
            };
            for(int i = 0; i < labelValues.length; i++) {
                labels.add(new Label<NumberValue>(this, labelValues[i], formatLabel(labelValues[i]), true));
            }

            return new NumberValue[] {min, max};
        }

        @Override
        public Value[] computeTicks(Value min, Value max) {
            return computeTimeOfDayTicks((NumberValue)min, (NumberValue) max);
        }
    }

    /**
     * Picks a round step for a numeric range and widens low and high to whole steps; computeStep
     * rewrites both fields, so they must be read only after it runs.
     */
    static class Scaler {
        private double[] niceSteps = {1,2,5};
        private final int divisions;
        private double low;
        private double high;

        Scaler(double min, double max, int divisions) {
            this.divisions = divisions;
            this.low = min;
            this.high = max;
        }

        public List<NumberValue> generateTicks() {
            // Runs first because it moves low and high, which the loop below depends on.
            double step = computeStep();
            List<NumberValue> ticks = new ArrayList<NumberValue>();
            ticks.add(new NumberValue(low));
            double trickle = low;
            // The last tick is the first one at or past high, so the list covers the whole widened
            // range.
            while(trickle < high) {
                trickle = trickle + step;
                ticks.add(new NumberValue(trickle));
            }
            return ticks;
        }

        public double computeStep() {
            double step = 0;
            // Size of one division before it is rounded to a 1, 2 or 5 step.
            double range = (high - low)/divisions;
            int magnitude = (int) Math.floor(Math.log10(range));

            // A zero range makes log10 return negative infinity, and casting that to int gives
            // Integer.MIN_VALUE.
            if(magnitude == Integer.MIN_VALUE) {
                // this is a flat line.
                // step is an arbitrary value, but TODO should be configured better!
                step = 0.2;
                // and the range needs to be extended artificially
                high += 0.5;
                low -= 0.5;
                return step;
            }

            int position = 0;

            // Takes the first of 1, 2 and 5 times ten to the magnitude that reaches range; if none
            // does, the loop ends on the 5 candidate. For min 0, max 6 and 4 divisions, range is
            // 1.5, magnitude 0, and the step is 2.
            for(double candidate : niceSteps) {
                step = candidate * Math.pow(10, magnitude);
                if(step >= range) break;
                position++;
            }

            if(position != 0) {
                magnitude = magnitude + 1;
            }

            double scale = Math.pow(10, magnitude);

            // Multiplying by scale and then by its inverse means these two lines together round
            // low down to a whole number: 3.7 becomes 3.0 and -3.7 becomes -4.0.
            low = Math.floor(low) * scale;
            low = low * Math.pow(10,-magnitude);

            double trickle = low;
            // high moves up to the first whole step from low that reaches it; in the example above
            // the steps run 0, 2, 4, 6 and high stays 6.
            while(trickle < high) {
                trickle += step;
            }

            high = trickle;

            return step;
        }
    }

    /**
     * One link in a chain of date splitters, each owning an inclusive span of day counts.
     */
    static abstract class MajorDateDivider {
        private final int minRange;
        private final int maxRange;
        AxisFormat.MajorDateDivider fallback;

        MajorDateDivider(int min, int max) {
            maxRange = max;
            minRange = min;
        }

        /**
         * Passes high before low to DateDiff and adds 1 so that both end days are counted.
         */
        public static int daysBetween(DateValue low, DateValue high) {
            List<Value> args = Lists.newArrayList(high, low);
            NumberValue result = (NumberValue) DateDiff.getInstance().evaluate(args);
            return (int) result.getValue() + 1;
        }

        void setFallback(MajorDateDivider divider) {
            // A fallback must reach further than this divider and start no later than the day
            // after its upper limit, so no span is left without an owner; overlap is allowed, as
            // with the 4-day start of InfiniteDateFormatter after the 8 to 20 divider.
            if(divider.maxRange <= maxRange) {
                throw new IllegalArgumentException("fallback must have greater upper range");
            }
            if(divider.minRange > maxRange + 1) {
                throw new IllegalArgumentException("illegal range gap");
            }
            fallback = divider;
        }

        public List<DateValue> divideRange(DateValue low, DateValue high, int range) {
            // Spans below the lower limit are rejected, not passed on, so the head of the chain
            // must start at the smallest span expected.
            if(range < minRange) {
                throw new IllegalStateException("request range low " + range);
            }
            if(range > maxRange) {
                // Reaching the end of the chain with no divider covering the span throws here.
                if(fallback == null) {
                    throw new NullPointerException("major date divider not implemented to handle range " + range);
                }
                return fallback.divideRange(low, high, range);
            }
            return computeDivisions(low, high);
        }

        abstract protected List<DateValue> computeDivisions(DateValue low, DateValue high);
    }

    /**
     * Ticks every stepDays days, either back from high down to low inclusive or forward from low
     * up to but not including high.
     */
    static class NDateFormatter extends MajorDateDivider {
        private final int stepDays;
        private final boolean descending;

        NDateFormatter(int min, int max, int step, boolean descend) {
            super(min, max);
            stepDays = step;
            descending = descend;
        }

        @Override
        protected List<DateValue> computeDivisions(DateValue low, DateValue high) {
            return descending ? iterateDescending(low, high) : iterateAscending(low, high);
        }

        private List<DateValue> iterateDescending(DateValue low, DateValue high) {
            GregorianCalendar trickle = (GregorianCalendar) high.getObjectToFormat();
            List<DateValue> result = new ArrayList<DateValue>();
            DateValue copy = new DateValue(trickle);

            // A fresh DateValue is made after each step so that each list entry keeps the date it
            // was taken at.
            while(copy.compareTo(low) >= 0) {
                result.add(copy);
                trickle.add(GregorianCalendar.DAY_OF_MONTH, -stepDays);
                copy = new DateValue(trickle);
            }

            return result;
        }

        private List<DateValue> iterateAscending(DateValue low, DateValue high) {
            GregorianCalendar trickle = (GregorianCalendar) low.getObjectToFormat();
            List<DateValue> result = new ArrayList<DateValue>();
            DateValue copy = new DateValue(trickle);

            // The strict comparison leaves high itself out.
            while(copy.compareTo(high) < 0) {
                result.add(copy);
                trickle.add(GregorianCalendar.DAY_OF_MONTH, stepDays);
                copy = new DateValue(trickle);
            }

            return result;
        }
    }

    static class InfiniteDateFormatter extends MajorDateDivider {
        private final boolean descending;

        /**
         * Claims every span from 4 days up; in the chains above it only receives spans of 21 days
         * or more.
         */
        InfiniteDateFormatter(boolean descend) { super(4, Integer.MAX_VALUE); descending = descend; }

        @Override
        protected List<DateValue> computeDivisions(DateValue low, DateValue high) {
            int days = daysBetween(low, high);
            // Integer division: 30 days give a step of 7, so descending ticks fall on high and on
            // 7, 14, 21 and 28 days before it.
            int minimumStep = days / 4;
            // step by a quarter of the range
            MajorDateDivider divider = new NDateFormatter(days, days, minimumStep, descending);
            // The inner divider's limits are never checked, because computeDivisions is called
            // directly and divideRange is skipped.
            return divider.computeDivisions(low, high);
        }
    }

    /**
     * One tick: its axis value, the text shown for it and a major flag, which every format above
     * sets to true.
     */
    public static class Label<T> {
        final AxisFormat format;
        public final String text;
        public final T value;
        public final boolean major;

        Label(AxisFormat owner, T value, String text, boolean isMajor) {
            format = owner;
            this.text = text;
            this.value = value;
            major = isMajor;
        }
    }
}
