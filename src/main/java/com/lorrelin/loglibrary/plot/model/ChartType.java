/*
 * Lists the chart kinds the app offers. Each constant carries an enabled flag, a template that
 * creates its selectable options, a layout resource, and long and short description resources.
 * getOptions delegates to the template on each call, so options are not stored on the constant.
 */
package com.lorrelin.loglibrary.plot.model;

import com.lorrelin.taglog.R;

public enum ChartType {

    Daily(true, SelectableChartOptions$Template.DAILY, R.layout.plot_daily, R.string.plot_description_daily, R.string.plot_description_daily_short),
    /**
     * Shares Daily's template and descriptions but uses the spark layout and is disabled.
     */
    DailySpark(false, SelectableChartOptions$Template.DAILY, R.layout.plot_spark, R.string.plot_description_daily, R.string.plot_description_daily_short),
    Cumulative(true, SelectableChartOptions$Template.CUMULATIVE, R.layout.plot_cumulative, R.string.plot_description_cumulative, R.string.plot_description_cumulative_short),
    TimeOfDay(true, SelectableChartOptions$Template.TIME_OF_DAY, R.layout.plot_time_of_day, R.string.plot_description_time_of_day, R.string.plot_description_time_of_day_short),
    DayOfWeek(true, SelectableChartOptions$Template.DAY_OF_WEEK, R.layout.plot_day_of_week, R.string.plot_description_day_of_week, R.string.plot_description_day_of_week_short),
    Streak(true, SelectableChartOptions$Template.STREAK, R.layout.plot_streak, R.string.plot_description_streak, R.string.plot_description_streak_short),
    Raw(true, SelectableChartOptions$Template.RAW, R.layout.plot_raw, R.string.plot_description_raw_data, R.string.plot_description_raw_data_short),
    /**
     * DayPeg and Children are disabled and point at the dummy layout.
     */
    DayPeg(false, SelectableChartOptions$Template.DAY_PEG, R.layout.plot_dummy, R.string.plot_description_day_peg, R.string.plot_description_day_peg_short),
    Children(false, SelectableChartOptions$Template.CHILDREN, R.layout.plot_dummy, R.string.plot_description_children, R.string.plot_description_children_short);

    private final boolean enabled;
    private final SelectableChartOptions$Template template;
    private final int descriptionRes;
    /**
     * The layout is exposed as a public field; the other values go through getters.
     */
    public final int layoutRes;
    private final int shortDescriptionRes;

    /**
     * The layout comes before the two descriptions here, unlike the field order, so constants must
     * pass arguments in this order.
     */
    private ChartType(boolean enabled, SelectableChartOptions$Template template, int layoutRes, int descriptionRes, int shortDescriptionRes) {
        this.enabled = enabled;
        this.template = template;
        this.descriptionRes = descriptionRes;
        this.layoutRes = layoutRes;
        this.shortDescriptionRes = shortDescriptionRes;
    }

    public SelectableChartOptions getOptions() {
        return this.template.createOptions();
    }
    public int getDescriptionRes() { return this.descriptionRes; }
    public int getShortDescriptionRes() { return shortDescriptionRes; }
    public boolean isEnabled() { return enabled; }

}
