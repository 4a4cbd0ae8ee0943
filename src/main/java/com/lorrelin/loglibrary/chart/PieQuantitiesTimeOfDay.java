/*
 * Sums the quantities that one button's logs record in the chart's time range into four six-hour
 * buckets by the hour they were logged, and renders them as two pie charts. loadData must run
 * first. It fills labels, values, formattedValues and percentages in the same night, morning,
 * afternoon, evening order. buildChart walks those four lists in step to make one slice per bucket
 * in each pie, then sets hasData and stores both URL strings.
 */
package com.lorrelin.loglibrary.chart;

import android.database.Cursor;

import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.LegendPosition;
import com.googlecode.charts4j.Slice;
import com.lorrelin.loglibrary.ButtonsDbAdapter;
import com.lorrelin.loglibrary.control.ChartBuilder;
import com.lorrelin.loglibrary.enumeration.ExpressionCategory;
import com.lorrelin.loglibrary.util.QueryUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class PieQuantitiesTimeOfDay extends MyPieChart
{
    public PieQuantitiesTimeOfDay(ChartBuilder builder, ButtonsDbAdapter db)
    {
        super(builder, db);
    }

    @Override
    public void buildChart()
    {
        List<Slice> slices = new ArrayList<Slice>();
        List<Slice> secondarySlices = new ArrayList<Slice>();
        ListIterator<String> labelsItr = labels.listIterator();
        ListIterator<Double> valuesItr = values.listIterator();
        // showPercent picks the legend source, and that list must hold an entry for every label or
        // next() throws.
        ListIterator<String> secondItr =
            showPercent ? percentages.listIterator() : formattedValues.listIterator();
        double total = 0;
        int index = 0;
        while (labelsItr.hasNext())
        {
            // Each bucket's rounded sum is added with its sign, so hasData depends on the signed
            // total of the four buckets.
            total += Math.round(values.get(valuesItr.nextIndex()));
            int slice = (int) Math.round(valuesItr.next());
            String label = labelsItr.next();
            String legend = secondItr.next();
            // Colors follow list position, and a bucket beyond seriesColors gets a null color.
            Color color =
                index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
            index++;
            slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
            // The secondary slice swaps roles: the legend text becomes the slice label and the
            // time range goes to the bottom legend.
            secondarySlices.add(Slice.newSlice(slice, color, legend, label));
        }
        primaryPie = GCharts.newPieChart(slices);
        secondaryPie = GCharts.newPieChart(secondarySlices);
        // Both pies share the 3π/2-radian orientation used by the occurrence chart.
        primaryPie.setOrientation(3 * Math.PI / 2);
        secondaryPie.setOrientation(3 * Math.PI / 2);
        primaryPie.setSize(primarySize[0], primarySize[1]); 
        secondaryPie.setSize(secondarySize[0], secondarySize[1]); 
        primaryPie.setTitle(formatTitle(baseTitle), Color.BLACK, 14); // title
        primaryPie.setMargins(0, 0, 0, 10); // place pie
        secondaryPie.setTitle(formatTitle(baseTitle), Color.BLACK, 14); //title
        secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
        secondaryPie.setLegendMargins(0, 20);
        secondaryPie.setMargins(60, 60, 60, 40); // place pie

        hasData = total > 0 ? true : false;
        // The URLs are generated only after every setting above, so they reflect all of them.
        primaryUrl = primaryPie.toURLString();
        secondaryUrl = secondaryPie.toURLString();
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
        title =
            "Distribution of " + QueryUtil.getButtonName(db, buttonId)
                + " Quantities|by Time of Day " + "<date>";
        if (baseTitle == null) baseTitle = title;
        // This label order must match the order in which values, formattedValues and percentages
        // are appended below.
        labels.add("00:00-06:00 ");
        labels.add("06:00-12:00 ");
        labels.add("12:00-18:00 ");
        labels.add("18:00-24:00 ");
        Calendar cal = Calendar.getInstance();
        // The buckets are doubles because they accumulate quantities rather than counts.
        double morning = 0, afternoon = 0, night = 0, evening = 0;
        // Only logs passing the quantity selection are read, so the buckets cover this button's
        // quantity-bearing logs in range.
        Cursor cursor =
            db.getLogs(QueryUtil.getButtonSelection(buttonId, db)
                + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(), timeRange.end.getTimeInMillis())
                + QueryUtil.getQuantitySelection());
        double value;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {

            // Column 4 holds the quantity and column 6 the epoch-millisecond timestamp, both read
            // by position rather than by name.
            value = cursor.getDouble(4);
            cal.setTimeInMillis(cursor.getLong(6));
            // For example, quantities of 3 at 07:10 and 2.5 at 09:45 local time both go to
            // morning, making 5.5.
            switch (cal.get(Calendar.HOUR_OF_DAY))
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                night += value;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                morning += value;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                afternoon += value;
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                evening += value;
                break;
            }
        }
        cursor.close();

        values.add(night);
        values.add(morning);
        values.add(afternoon);
        values.add(evening);

        // The legend values use INTEGER form even though the sums may be fractional.
        formattedValues.add(formatNumber(night, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(morning, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(afternoon, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(evening, ExpressionCategory.INTEGER));

        // Shares are of stats.sumAmounts, not of the four buckets' sum.
        percentages.add(formatNumber(
            night / stats.sumAmounts * 100, ExpressionCategory.INTEGER) + "%");
        percentages.add(formatNumber(
            morning / stats.sumAmounts * 100, ExpressionCategory.INTEGER) + "%");
        percentages.add(formatNumber(
            afternoon / stats.sumAmounts * 100, ExpressionCategory.INTEGER)
            + "%");
        percentages.add(formatNumber(
            evening / stats.sumAmounts * 100, ExpressionCategory.INTEGER) + "%");

    }
}
