package com.lorrelin.loglibrary.plot.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.visualization.datasource.datatable.value.NumberValue;
import com.lorrelin.loglibrary.plot.AxisAdapter;
import com.lorrelin.loglibrary.plot.AxisFormat;
import com.lorrelin.loglibrary.plot.Plotter;
import com.lorrelin.loglibrary.plot.Plotter$IntegerPlotter;

import java.util.Calendar;

/**
 * The values of a DateDistributionDomain against hours of the day (loader 4) or days of the week
 * (loader 5, Sunday first as the query's day numbers run).
 */
public class DistributionChartView extends DateLineChartView {
    public DistributionChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Plotter createPlotter(DisplayOptions options, AxisAdapter<NumberValue> valueAxis) {
        AxisFormat format = getLoaderType() == 4
                ? new AxisFormat.AxisTimeOfDayFormat(android.text.format.DateFormat.is24HourFormat(getContext()))
                : new AxisFormat.AxisDayOfWeekFormat(Calendar.SUNDAY);
        return new Plotter$IntegerPlotter(new AxisAdapter.NumberAxisAdapter(format, false), valueAxis, options.getDomainTickCount());
    }
}
