/*
 * Bundles a chart type, its time range, the options obtained from that type, and the id and label
 * of a button, so a chart can be rebuilt from one object. Either constructor copies the inputs and
 * takes the options from the chart type. It then hands both the half-built definition and those
 * options to an optional configurator. Later callers read the layout, description resources and
 * date label through delegating getters, change display priority through hide and disable, and
 * derive a file name from the range and option flags.
 */
package com.lorrelin.loglibrary.plot.view;

import com.lorrelin.loglibrary.plot.model.ChartType;
import com.lorrelin.loglibrary.plot.model.Dashboard;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.plot.model.TimeRange;
import com.lorrelin.loglibrary.util.MyButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ChartDefinition holds a TimeRange, a ChartType, a {@link SelectableChartOptions},
 * and the id and label of the button that it is associated with.
 * It is basically everything needed to redraw a chart.
 */
public class ChartDefinition {
    private final ChartType chartType;
    public final int buttonId;
    private final String buttonLabel;
    public final TimeRange dateRange;
    private final SelectableChartOptions options;
    /**
     * Starts at Default; hide and disable overwrite it, and since the field is public, callers may
     * also set it directly.
     */
    public Dashboard.Priority priority = Dashboard.Priority.Default;
    private boolean selected = false;

    public ChartDefinition(MyButton button, ChartType chartType,
                           TimeRange dateRange, ChartDefinition$Configurator configurator) {
        this.chartType = chartType;
        this.buttonId = button.getButtonId();
        this.buttonLabel = button.getLabel();
        this.dateRange = dateRange;
        this.options = chartType.getOptions();
        // Runs last, after every field is set, so the configurator can read this definition and
        // change the options object it shares.
        if (configurator != null) {
            configurator.configure(this, this.options);
        }
    }

    public ChartDefinition(String buttonLabel, int buttonId, ChartType chartType,
                           TimeRange dateRange, ChartDefinition$Configurator configurator) {
        this.chartType = chartType;
        this.buttonId = buttonId;
        this.buttonLabel = buttonLabel;
        this.dateRange = dateRange;
        this.options = chartType.getOptions();
        if (configurator != null) {
            configurator.configure(this, this.options);
        }
    }

    public int getLayoutRes() {
        return chartType.layoutRes;
    }

    public int getButtonId() {
        return buttonId;
    }

    public String getDateLabel() {
        return dateRange.toString();
    }
    
    public SelectableChartOptions getOptions() {
        return options;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public int getShortDescriptionRes() {
        return chartType.getShortDescriptionRes();
    }

    public int getDescriptionRes() {
        return chartType.getDescriptionRes();
    }
    
    public void hide() {
        priority = Dashboard.Priority.Hidden;
    }

    public void disable() {
        priority = Dashboard.Priority.Disabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ChartDefinition{" +
                "type=" + chartType +
                ", buttonId=" + buttonId +
                ", priority=" + priority +
                ", date=" + dateRange.toString() +
                '}';
    }

    /**
     * Generate a filesystem safe string composed of date range, chart type and flags.
     */
    public String getFileName() {
        final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The end is the range's exclusive end, which is the start of the day after the last
        // covered day, so a one-day range gives two consecutive dates.
        final String start = dayFormat.format(new Date(dateRange.start)), end = dayFormat.format(new Date(dateRange.end));
        String flags = this.options.getFlagString();
        // The result has the shape start-end_type_flags, using the chart type's toString and the
        // options' flag string.
        return String.format("%s-%s_%s_%s", start, end, chartType.toString(), flags);
    }
}
