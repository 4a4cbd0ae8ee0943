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
import java.util.List;
import java.util.ListIterator;

/**
 * Pie of summed quantities for each child button of buttonId, with one slice per distinct child
 * text.
 */
public class PieQuantitiesChildren extends MyPieChart
{

    public PieQuantitiesChildren(ChartBuilder builder, ButtonsDbAdapter db)
    {
        super(builder, db);
    }

    @Override
    protected int getSliceLimit()
    {
        return 3;
    }

    @Override
    public void loadData(ButtonsDbAdapter db)
    {
        title =
            QueryUtil.getButtonName(db, buttonId)
                + ": Quantity Sums by Subtype|<date>";
        if (baseTitle == null) baseTitle = title;
        Cursor cursor1 = db.getButtonsByParent(buttonId);
        int titleIndex1 =
            cursor1.getColumnIndex("ButtonText");
        double result;
        cursor1.moveToPosition(-1);
        while (cursor1.moveToNext())
        {
            String buttonText = cursor1.getString(titleIndex1);
            // Children with the same ButtonText get one slice, holding only the first child's sum.
            // Later duplicates are skipped, not added in.
            if (!labels.contains(buttonText))
            {
                // Column 0 of cursor1 is passed as the child's id when selecting its logs.
                Cursor cursor2 =
                    db.getLogs(QueryUtil.getButtonSelection(cursor1.getInt(0), db)
                        + QueryUtil.getTimeRangeSelection(timeRange.start.getTimeInMillis(),
                            timeRange.end.getTimeInMillis())
                        + QueryUtil.getQuantitySelection());
                result = 0;

                cursor2.moveToPosition(-1);
                while (cursor2.moveToNext())
                {
                    // Column 4 is read as the quantity. Sums may be fractional or negative.
                    result += cursor2.getDouble(4);
                    cursor2.isAfterLast();
                }
                cursor2.close();

                labels.add(buttonText);
                values.add(result);
                formattedValues.add(formatNumber(result, ExpressionCategory.ONE_SIG_FIG));
                // Shares are of stats.sumAmounts, not of the sum over the children shown
                // here.
                percentages.add(formatNumber(
                    result / stats.sumAmounts * 100, ExpressionCategory.INTEGER)
                    + "%");
            }
            cursor1.isAfterLast();
        }
        cursor1.close();
    }

    @Override
    public void buildChart()
    {
        List<Slice> slices = new ArrayList<Slice>();
        List<Slice> secondarySlices = new ArrayList<Slice>();
        ListIterator<String> labelsItr = labels.listIterator();
        ListIterator<Double> valuesItr = values.listIterator();
        ListIterator<String> secondItr =
            showPercent ? percentages.listIterator() : formattedValues.listIterator();

        double total = 0;
        int index = 0;
        while (labelsItr.hasNext())
        {
            // Negative sums are drawn as empty slices, so they add nothing to total.
            total += Math.max(0, Math.round(values.get(valuesItr.nextIndex())));
            int slice = (int) Math.round(valuesItr.next());
            String label = labelsItr.next();
            String legend = secondItr.next();
            Color color =
                index < seriesColors.size() ? Color.newColor(seriesColors.get(index)) : null;
            index++;
            // A sum that rounds to 0, such as 0.4, still gets its own slice here. Only rounded
            // negatives take the branch below.
            if (slice >= 0)
            {
                slices.add(Slice.newSlice(slice, color, label + " (" + legend + ")"));
                secondarySlices.add(Slice.newSlice(slice, color, legend, label));
            }
            else
            {
                // negative sums are drawn as empty slices
                slices.add(Slice.newSlice(0, color, label + " (<0)"));
                secondarySlices.add(Slice.newSlice(0, color, "<0", label));
            }

        }
        primaryPie = GCharts.newPieChart(slices);
        secondaryPie = GCharts.newPieChart(secondarySlices);
        // Sizes come from the base class's primarySize and secondarySize pairs.
        primaryPie.setSize(primarySize[0], primarySize[1]); // size
        secondaryPie.setSize(secondarySize[0], secondarySize[1]); // size
        String formattedTitle = formatTitle(baseTitle);
        primaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        primaryPie.setMargins(0, 0, 0, 10); // place pie

        secondaryPie.setTitle(formattedTitle, Color.BLACK, 14); // title
        secondaryPie.setLegendPosition(LegendPosition.BOTTOM);
        secondaryPie.setLegendMargins(0, 20);
        secondaryPie.setMargins(60, 60, 60, 40); // place pie

        // hasData is false when the rounded sums add to 0 or less.
        hasData = total > 0 ? true : false;
        primaryUrl = primaryPie.toURLString();
        secondaryUrl = secondaryPie.toURLString();
    }
}
