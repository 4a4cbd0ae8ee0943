/*
 * Gives each chart type its letter code and builds a new SelectableChartOptions from that code on
 * every createOptions call.
 */
package com.lorrelin.loglibrary.plot.model;

/**
 * The choices each chart type offers, in SelectableChartOptions' letter code.
 */
public enum SelectableChartOptions$Template {
    DAILY("bLQoSanx"),
    CUMULATIVE("bLQo"),
    TIME_OF_DAY("BlQoSap"),
    DAY_OF_WEEK("BlQoSap"),
    /**
     * Offers only bar, line and occurrences, with bar and occurrences starting checked.
     */
    STREAK("BlO"),
    RAW("bLQoSanx"),
    DAY_PEG("bLQo"),
    CHILDREN("BlQo");

    private final String code;

    SelectableChartOptions$Template(String code) {
        this.code = code;
    }

    public SelectableChartOptions createOptions() {
        return new SelectableChartOptions(code);
    }
}
