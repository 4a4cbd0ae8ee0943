/*
 * Collects the settings for one chart and turns them into the chart object for the chosen model.
 * Setters return the builder so calls chain. createTime reads the button id, range, period and
 * offset already set, and createStats reads the ChartTime that createTime made, so the order is
 * setters, then createTime, then createStats, then build. Each chart class receives this builder,
 * so it can read the settings and the shared time and stats objects.
 */
package com.lorrelin.loglibrary.control;

import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.chart.Chart;
import com.lorrelin.loglibrary.chart.HistogramOccurencesDayOfWeek;
import com.lorrelin.loglibrary.chart.HistogramOccurencesTimeOfDay;
import com.lorrelin.loglibrary.chart.HistogramQuantitiesDayOfWeek;
import com.lorrelin.loglibrary.chart.HistogramQuantitiesTimeOfDay;
import com.lorrelin.loglibrary.chart.LineOccurences;
import com.lorrelin.loglibrary.chart.LineQuantities;
import com.lorrelin.loglibrary.chart.PieOccurencesChildren;
import com.lorrelin.loglibrary.chart.PieOccurencesTimeBetweenChildren;
import com.lorrelin.loglibrary.chart.PieOccurencesTimeOfDay;
import com.lorrelin.loglibrary.chart.PieQuantitiesChildren;
import com.lorrelin.loglibrary.chart.PieQuantitiesTimeOfDay;
import com.lorrelin.loglibrary.chart.PieRatingsChildren;
import com.lorrelin.loglibrary.chart.PieRatingsDistribution;
import com.lorrelin.loglibrary.enumeration.ChartModel;
import com.lorrelin.loglibrary.enumeration.ChartPeriodCategory;
import com.lorrelin.loglibrary.enumeration.ChartRangeCategory;

public class ChartBuilder {

    public ChartStats getStats() {
        return stats;
    }

    public ChartTime getTime() {
        return time;
    }

    public ChartModel getModel() {
        return model;
    }

    public int getPeriodOffset() {
        return periodOffset;
    }

    public ChartPeriodCategory getPeriod() {
        return period;
    }

    public ChartRangeCategory getRange() {
        return range;
    }

    public int getButtonId() {
        return buttonId;
    }

    /**
     * Package-private fields default to 0 and null, so an id or offset that is never set stays 0.
     */
    int buttonId;
    ChartRangeCategory range;
    ChartPeriodCategory period;
    int periodOffset;
    ChartModel model;
    /**
     * Null until createTime runs; ChartStats dereferences it in its own constructor.
     */
    ChartTime time;
    /**
     * Null until createStats runs.
     */
    ChartStats stats;

    /**
     * Starts empty; every setting comes from the setters below.
     */
    public ChartBuilder(){}

    public ChartBuilder setButtonId(int buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public ChartBuilder setRange(ChartRangeCategory range) {
        this.range = range;
        return this;
    }

    public ChartBuilder setPeriod(ChartPeriodCategory period) {
        this.period = period;
        return this;
    }

    public ChartBuilder setPeriodOffset(int periodOffset) {
        this.periodOffset = periodOffset;
        return this;
    }

    public ChartBuilder setModel(ChartModel model) {
        this.model = model;
        return this;
    }

    /**
     * Builds the time window at once from the current field values, so later setter calls do not
     * change it; call createTime again after changing them.
     */
    public ChartBuilder createTime(ButtonsDbAdapter dbHelper) {
        time = new ChartTime(this, dbHelper);
        return this;
    }

    /**
     * Must follow createTime, because ChartStats reads the time window from this builder to filter
     * its queries; counts and sums are computed at once.
     */
    public ChartBuilder createStats(ButtonsDbAdapter dbHelper) {
        stats = new ChartStats(this, dbHelper);
        return this;
    }

    /**
     * Picks the chart class from model. model must be set, since switching on a null enum throws
     * NullPointerException, and a model with no case here returns null. Time and stats are not
     * created here.
     */
    public Chart build(ButtonsDbAdapter dbHelper) {
        Chart chart = null;
        switch(model) {
            case PIE_OCCURENCES_CHILDREN: chart = new PieOccurencesChildren(this, dbHelper); break;
            case PIE_QUANTITIES_CHILDREN: chart = new PieQuantitiesChildren(this, dbHelper); break;
            case PIE_RATINGS_CHILDREN: chart = new PieRatingsChildren(this, dbHelper); break;
            case PIE_RATINGS_DISTRIBUTION: chart = new PieRatingsDistribution(this, dbHelper); break;
            case PIE_OCCURENCES_TIMEOFDAY: chart = new PieOccurencesTimeOfDay(this, dbHelper); break;
            case PIE_QUANTITIES_TIMEOFDAY: chart = new PieQuantitiesTimeOfDay(this, dbHelper); break;
            case PIE_OCCURENCES_TIME_BETWEEN_CHILDREN: chart =
                    new PieOccurencesTimeBetweenChildren(this, dbHelper);break;
            case HIST_OCCURENCES_TIMEOFDAY: chart =
                    new HistogramOccurencesTimeOfDay(this, dbHelper); break;
            case HIST_OCCURENCES_DAY_OF_WEEK: chart =
                    new HistogramOccurencesDayOfWeek(this, dbHelper); break;
            case HIST_QUANTITIES_TIMEOFDAY: chart =
                    new HistogramQuantitiesTimeOfDay(this, dbHelper); break;
            case HIST_QUANTITIES_DAY_OF_WEEK: chart =
                    new HistogramQuantitiesDayOfWeek(this, dbHelper); break;
            case LINE_QUANTITIES: chart = new LineQuantities(this, dbHelper); break;
            case LINE_OCCURENCES: chart = new LineOccurences(this, dbHelper); break;
        }

        return chart;
    }
}
