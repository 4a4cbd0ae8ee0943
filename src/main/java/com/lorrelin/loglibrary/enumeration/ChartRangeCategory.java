package com.lorrelin.loglibrary.enumeration;

/**
 * Length of a chart's time window. Stored and passed as its ordinal.
 */
public enum ChartRangeCategory {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    ALL_TIME
}
