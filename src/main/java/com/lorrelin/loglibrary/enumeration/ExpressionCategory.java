package com.lorrelin.loglibrary.enumeration;

/**
 * How a chart value is written out.
 */
public enum ExpressionCategory {
    INTEGER,
    ONE_SIG_FIG,
    WEIGHTED_AVG_RATING
}
