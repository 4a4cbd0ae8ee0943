/*
 * Holds query settings for one button's chart (range, period, offset, a limit and a step) through
 * plain getters and setters with no checks.
 */
package com.lorrelin.loglibrary.control;

import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;

public class ChartQuery {

    private int buttonId;
    private ChartRangeCategory range;
    private ChartPeriodCategory period;
    private int offset;
    private int limit;
    private int step;

    /**
     * Defaults to a trailing month with offset 0, limit -1 and step 1; only the button id is
     * supplied, and it has no setter, so it cannot change afterwards.
     */
    public ChartQuery(int buttonId) {
        this.buttonId = buttonId;
        range = ChartRangeCategory.MONTH;
        period = ChartPeriodCategory.TRAILING;
        offset = 0;
        limit = -1;
        step = 1;
    }

    public int getButtonId() {
        return buttonId;
    }

    public void setRange(ChartRangeCategory range) {
        this.range = range;
    }

    public ChartPeriodCategory getPeriod() {
        return period;
    }

    public ChartRangeCategory getRange() {
        return range;
    }

    public int getOffset() {
        return offset;
    }

    public void setPeriod(ChartPeriodCategory period) {
        this.period = period;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Any int is stored as given; no range is checked.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }
}
