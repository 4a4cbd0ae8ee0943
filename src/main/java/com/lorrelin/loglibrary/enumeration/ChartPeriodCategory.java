package com.lorrelin.loglibrary.enumeration;

/**
 * TRAILING ends a window now; BLOCK takes a whole calendar unit, counted back by an offset.
 * Stored and passed as its ordinal.
 */
public enum ChartPeriodCategory {
    TRAILING,
    BLOCK
}
