/*
 * Concrete ChartView that plots numeric values against days, date-times, hours or weekdays, drawn
 * as bars and a connecting line. createPlotter chooses the plotter and domain axis from the loader
 * type. Every branch shares a number value axis that keeps zero in range. The bar and line
 * templates are appended in front of the base templates, and updatePlotter later toggles their
 * visibility and the plotter's display flags when the selectable options report a change.
 */
package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.lorrelin.loglibrary.plot.AxisAdapter;
import com.lorrelin.loglibrary.plot.AxisFormat;
import com.lorrelin.loglibrary.plot.BarTemplate;
import com.lorrelin.loglibrary.plot.Plotter;
import com.lorrelin.loglibrary.plot.Plotter$DateTimePlotter;
import com.lorrelin.loglibrary.plot.Plotter$DayPlotter;
import com.lorrelin.loglibrary.plot.Plotter$IntegerPlotter;
import com.lorrelin.loglibrary.plot.PointLineTemplate;
import com.lorrelin.loglibrary.plot.model.SelectableChartOptions;
import com.lorrelin.loglibrary.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Both template fields are assigned in createPlotter during the ChartView constructor; they have
 * no initializers, so those assignments are not overwritten afterwards.
 */
public class DateLineChartView extends ChartView {
    /** bar */
    private BarTemplate barTemplate;

    /** line that connects line points */
    private PointLineTemplate pointLineTemplate;

    public DateLineChartView(Context context, TypedArray typedArray) {
        super(context, typedArray);
    }

    public DateLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Plotter createPlotter(DisplayOptions options) {
        int numberDecimalPlaces = options.getDecimalPlaces();
        AxisFormat.AxisNumberFormat valueFormat = new AxisFormat.AxisNumberFormat(numberDecimalPlaces);
        AxisAdapter<NumberValue> valueAxis = new AxisAdapter.NumberAxisAdapter(valueFormat);
        // Zero always stays in the value range, so bars rise from a zero baseline.
        valueAxis.setIncludeZero(true);

        // Every formatter here uses UTC, so axis labels show UTC fields and don't move with the
        // device time zone.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = Utilities.getDateFormat(getContext(), utc);
        // "E" gives the abbreviated weekday name, which is paired with the date format in
        // AxisDateFormat.
        DateFormat dayOfWeekFormat = new SimpleDateFormat("E");
        dayOfWeekFormat.setTimeZone(utc);
        AxisFormat.AxisDateFormat axisFormat = new AxisFormat.AxisDateFormat(dayOfWeekFormat, dateFormat);
        AxisAdapter.DateAxisAdapter<DateValue> domainAxis = new AxisAdapter.DateAxisAdapter<DateValue>(axisFormat);
        Plotter plotter;
        // The distribution loaders key their values by hour of day (4) or day of week (5, Sunday 1).
        if(getLoaderType() == 4 || getLoaderType() == 5) {
            // Type 4 labels hours and follows the device's 24-hour setting; type 5 labels weekdays
            // starting from Sunday.
            AxisFormat numberAxisFormat = getLoaderType() == 4
                    ? new AxisFormat.AxisTimeOfDayFormat(android.text.format.DateFormat.is24HourFormat(getContext()))
                    : new AxisFormat.AxisDayOfWeekFormat(Calendar.SUNDAY);
            plotter = new Plotter$IntegerPlotter(new AxisAdapter.NumberAxisAdapter(numberAxisFormat, false), valueAxis, options.getDomainTickCount());
        } else if(getLoaderType() == 6) {
            // The raw loader keys each log by its date and time; the ticks fall on midnights.
            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
            timeFormat.setTimeZone(utc);
            AxisFormat.AxisDateTimeFormat dateTimeFormat = new AxisFormat.AxisDateTimeFormat(dateFormat, timeFormat);
            // Date-time labels combine the locale date format with the device time format.
            plotter = new Plotter$DateTimePlotter(new AxisAdapter.DateAxisAdapter<DateTimeValue>(dateTimeFormat), valueAxis, options.getDomainTickCount());
        } else {
            // Used for loader types 1, 2 and 3, which are the date, streak and cumulative loaders.
            plotter = new Plotter$DayPlotter(domainAxis, valueAxis, options.getDomainTickCount());
        }

        DisplayOptions.DataAppearance dataAppearance = options.getDataAppearance();

        boolean lineVisible = dataAppearance.isLineVisible();
        boolean barVisible = dataAppearance.isBarVisible();
        // The initial visibility of the line and the bars comes from the XML data appearance, and
        // updatePlotter can change it later.
        pointLineTemplate = new PointLineTemplate(plotter, options, lineVisible);
        barTemplate = new BarTemplate(plotter, options, barVisible);
        // Both templates are appended in this order, so the line draws over the bars; the base
        // templates added later in setupPlot end up as [grid, axis, bar, line, border].
        addTemplate(barTemplate, true);
        addTemplate(pointLineTemplate, true);
        return plotter;
    }

    @Override
    protected void updatePlotter(SelectableChartOptions options, Plotter plotter) {
        // Only the aspects that the options report as changed are applied, so an unchanged
        // visibility or unchanged set of flags is left alone.
        if(options.isVisibilityChanged()) {
            barTemplate.setVisible(options.isBarVisible());
            pointLineTemplate.setVisible(options.isLineVisible());
        }
        if(options.isDisplayFlagsChanged()) {
            plotter.setDisplayFlags(options.getDisplayFlags());
        }
        // Redraws once after applying the changes, even when neither flag was set.
        invalidate();
    }
}
