/*
 * Counts one button's log entries in the chart's time range by the hour of day they were logged,
 * using four six-hour buckets, and turns the counts into two pie charts. loadData must run first.
 * It fills the parallel lists labels, values, formattedValues and percentages in the same night,
 * morning, afternoon, evening order. buildChart then walks those lists together, making one slice
 * per label in each pie, and ends by setting hasData and storing both URL strings.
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

public class PieOccurencesTimeOfDay extends MyPieChart
{

    public PieOccurencesTimeOfDay(ChartBuilder builder, ButtonsDbAdapter db)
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
        // Legends show either the percentage strings or the formatted counts, depending on
        // showPercent. Whichever list is chosen needs an entry for every label, or next() throws
        // NoSuchElementException.
        ListIterator<String> secondItr =
            showPercent ? percentages.listIterator() : formattedValues.listIterator();
        double total = 0;
        int index = 0;
        while (labelsItr.hasNext())
        {
            // values.get(nextIndex()) reads the same element that the following next() returns, so
            // total is the sum of the rounded slice values; for example, counts 0, 2, 5 and 1 give
            // 8.
            total += Math.round(values.get(valuesItr.nextIndex()));
            int slice = (int) Math.round(valuesItr.next());
            String label = labelsItr.next();
            String legend = secondItr.next();
            // Colors are matched to slices by position, and a label past the end of seriesColors
            // gets a null color.
            Color color =
                index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
            index++;
            slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
            // The primary slice puts label and legend in one text, such as "06:00-12:00  (2)". The
            // secondary slice uses the legend as its label and the time range as its entry in the
            // bottom legend set below.
            secondarySlices.add(Slice.newSlice(slice, color, legend, label));
        }
        primaryPie = GCharts.newPieChart(slices);
        secondaryPie = GCharts.newPieChart(secondarySlices);
        // Both pies get the same 3π/2-radian orientation.
        primaryPie.setOrientation(3 * Math.PI / 2);
        secondaryPie.setOrientation(3 * Math.PI / 2);
        primaryPie.setSize(primarySize[0], primarySize[1]);
        secondaryPie.setSize(secondarySize[0], secondarySize[1]);
        primaryPie.setTitle(formatTitle(baseTitle), Color.BLACK, 14);
        secondaryPie.setTitle(formatTitle(baseTitle), Color.BLACK, 14);
        secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
        secondaryPie.setLegendMargins(0, 20);
        primaryPie.setMargins(0, 0, 0, 10);
        secondaryPie.setMargins(60, 60, 60, 40);
        // Only a positive total counts as data; with no logs in range every slice is 0 and hasData
        // is false.
        hasData = total > 0 ? true : false;
        // The URLs are built last so they carry every setting made above; a change made after this
        // point would not reach them.
        primaryUrl = primaryPie.toURLString();
        secondaryUrl = secondaryPie.toURLString();
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
        title =
            "Distribution of " + QueryUtil.getButtonName(db, buttonId)
                + " Occurences|by Time of Day " + "<date>";
        // baseTitle keeps the title from the first load, while title is refreshed on every call.
        if (baseTitle == null) baseTitle = title;
        // The label order fixes the bucket order: values, formattedValues and percentages are
        // appended below in this same order.
        labels.add("00:00-06:00 ");
        labels.add("06:00-12:00 ");
        labels.add("12:00-18:00 ");
        labels.add("18:00-24:00 ");
        Calendar cal = Calendar.getInstance();
        Cursor cursor =
            db.getLogs(QueryUtil.getButtonSelection(buttonId, db)
                + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(),
                timeRange.end.getTimeInMillis()));
        // The log time is looked up by column name and read as epoch milliseconds for the
        // Calendar.
        int millisIndex =
            cursor.getColumnIndex("Milliseconds");
        // Rewinding to before the first row lets moveToNext visit every row, including the first.
        cursor.moveToPosition(-1);
        int morning = 0, afternoon = 0, night = 0, evening = 0;
        while (cursor.moveToNext())
        {
            cal.setTimeInMillis(cursor.getLong(millisIndex));
            // HOUR_OF_DAY uses the default time zone of the Calendar instance, so a log at 05:59
            // local time is counted as night and one at 06:00 as morning.
            switch (cal.get(Calendar.HOUR_OF_DAY))
            {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ++night;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                ++morning;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                ++afternoon;
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                ++evening;
                break;
            }
        }
        cursor.close();

        values.add((double) night);
        values.add((double) morning);
        values.add((double) afternoon);
        values.add((double) evening);

        formattedValues.add(formatNumber(night, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(morning, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(afternoon, ExpressionCategory.INTEGER));
        formattedValues.add(formatNumber(evening, ExpressionCategory.INTEGER));

        // Shares are taken of stats.totalCount, not of the sum of these four buckets.
        percentages.add(formatNumber(night / stats.totalCount * 100,
            ExpressionCategory.INTEGER) + "%");
        percentages.add(formatNumber(morning / stats.totalCount * 100,
            ExpressionCategory.INTEGER) + "%");
        percentages.add(formatNumber(afternoon / stats.totalCount * 100,
            ExpressionCategory.INTEGER) + "%");
        percentages.add(formatNumber(evening / stats.totalCount * 100,
            ExpressionCategory.INTEGER) + "%");
    }

}
