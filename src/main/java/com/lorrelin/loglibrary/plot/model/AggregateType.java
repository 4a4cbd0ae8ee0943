/*
 * Holds a set of aggregation options both as single booleans and as one combined bit mask. One
 * constructor decodes a raw int of flags. The other reads the options that are present, enabled
 * and checked from SelectableChartOptions and re-encodes them with buildFlags. Both paths end in
 * validateFlags, which throws on a forbidden pair or when neither quantities nor occurrences is
 * set. The static helpers test single bits on raw ints, so callers can branch without building an
 * instance.
 */
package com.lorrelin.loglibrary.plot.model;

public class AggregateType {

    // bit flags as used by the 'aggregation_type' xml attribute
    public static final int f_quantities = 0x10;
    public static final int f_occurrences = 0x20;
    public static final int f_percent = 0x40;
    /**
     * The low four bits pick the statistic, 0x10 and 0x20 the measure, 0x40 percent; quantities
     * with avg is 0x12.
     */
    public static final int f_sum = 0x1;
    public static final int f_avg = 0x2;
    public static final int f_min = 0x4;
    public static final int f_max = 0x8;

    public final boolean quantities;
    public final boolean occurrences;

    public final boolean percent;

    public final boolean sum;

    public final boolean avg;

    public final boolean min;
    public final boolean max;

    public final int flags;

    public AggregateType(int type) {
        this.quantities = isQuantities(type);
        this.occurrences = isOccurrences(type);
        this.sum = isSum(type);
        this.percent = isPercent(type);
        this.avg = (type & f_avg) == f_avg;
        this.min = (type & f_min) == f_min;
        this.max = (type & f_max) == f_max;
        // Fields are set before validation, so the error text built by toString reports them. For
        // example, 0x11 passes, while 0x31 fails on the quantities/occurrences mask.
        this.flags = validateFlags(type);
    }

    public AggregateType(SelectableChartOptions selectableOptions) {
        // A missing option counts as unset; an option needs to be both enabled and checked to
        // count.
        this.quantities = selectableOptions.quantities != null && selectableOptions.quantities.isEnabled() && selectableOptions.quantities.isChecked();
        this.occurrences = selectableOptions.occurrences != null && selectableOptions.occurrences.isEnabled() && selectableOptions.occurrences.isChecked();
        this.percent = selectableOptions.percent != null && selectableOptions.percent.isEnabled() && selectableOptions.percent.isChecked();
        this.sum = selectableOptions.sum != null && selectableOptions.sum.isEnabled() && selectableOptions.sum.isChecked();
        this.avg = selectableOptions.avg != null && selectableOptions.avg.isEnabled() && selectableOptions.avg.isChecked();
        this.min = selectableOptions.min != null && selectableOptions.min.isEnabled() && selectableOptions.min.isChecked();
        this.max = selectableOptions.max != null && selectableOptions.max.isEnabled() && selectableOptions.max.isChecked();
        this.flags = buildFlags();
    }

    public static boolean isOccurrences(int flags) { return (flags & f_occurrences) == f_occurrences; }
    public static boolean isQuantities(int flags) { return (flags & f_quantities) == f_quantities; }
    public static boolean isPercent(int flags) { return (flags & f_percent) == f_percent; }
    public static boolean isSum(int flags) { return (flags & f_sum) == f_sum; }

    // mutually exclusive flag combinations
    private static final int[] masks = new int[] {
            f_quantities | f_occurrences,
            f_min | f_occurrences,
            f_max | f_occurrences,
            f_avg | f_sum,
            f_min | f_sum,
            f_max | f_sum
    };

    /**
     * messages[i] describes masks[i]; the two arrays must keep the same order and length.
     */
    private static final String[] messages = new String[] {
            "occurrences and quantities both specified",
            "occurrences and min flag both set",
            "occurrences and max flag both set",
            "sum and avg both specified",
            "sum and min both specified",
            "sum and max both specified"
    };

    private int validateFlags(int flags) {
        for (int i = 0; i < masks.length; i++) {
            // All bits of a mask must be present, so one flag from a pair passes. Flags 0x24
            // (occurrences and min) equal masks[1] and throw.
            if ((masks[i] & flags) == masks[i]) {
                throw new IllegalArgumentException("Invalid combination of ChartView data 'aggregation_type' xml flags " +
                        "(this error enforces mutual exclusion): " + messages[i]);
            }
        }
        // The XOR is zero when both bits or neither are set. Both was already rejected by
        // masks[0], so this catches neither: 0x01 gives 0 ^ 0 and throws.
        if (((flags & f_occurrences) ^ (flags & f_quantities)) == 0) {
            // one of them must be set
            throw new IllegalArgumentException("must specify either quantities or occurrences " + toString());
        }
        return flags;
    }

    /**
     * Rebuilds the int from the current booleans and validates it, throwing just as the int
     * constructor does.
     */
    public int buildFlags() {
        int flags = 0;
        if (quantities) flags |= f_quantities;
        if (occurrences) flags |= f_occurrences;
        if (percent) flags |= f_percent;
        if (sum) flags |= f_sum;
        if (avg) flags |= f_avg;
        if (min) flags |= f_min;
        if (max) flags |= f_max;
        return validateFlags(flags);
    }

    @Override
    public String toString() {
        return "AggregateType{" +
                "quantities=" + quantities +
                ", occurrences=" + occurrences +
                ", percent=" + percent +
                ", sum=" + sum +
                ", avg=" + avg +
                ", min=" + min +
                ", max=" + max +
                '}';
    }
}
