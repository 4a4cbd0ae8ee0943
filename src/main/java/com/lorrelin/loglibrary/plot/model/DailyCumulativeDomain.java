/*
 * Builds a daily running-total series for one tag. buildDataTable queries the content provider for
 * log rows in the domain's date range, oldest first. It adds each row's number to a running sum
 * and numbers the rows with a running count. It then groups the rows by recorded local date and
 * keeps each day's max quantity and max count. getSeriesData and getRangeValues read the
 * max-quantity or the max-count column, chosen by whether the display flags ask for quantities or
 * occurrences.
 */
package com.lorrelin.loglibrary.plot.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.visualization.datasource.base.InvalidQueryException;
import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.google.visualization.datasource.query.AggregationColumn;
import com.google.visualization.datasource.query.AggregationType;
import com.google.visualization.datasource.query.Query;
import com.google.visualization.datasource.query.QueryGroup;
import com.google.visualization.datasource.query.QuerySelection;
import com.google.visualization.datasource.query.SimpleColumn;
import com.google.visualization.datasource.query.engine.QueryEngine;
import com.lorrelin.loglibrary.plot.TableSeriesData;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

public class DailyCumulativeDomain extends Domain {
    private final Context context;
    private final int tagId;

    public DailyCumulativeDomain(DateValue start, DateValue end, Context context, int tagId) {
        super(start, end);
        this.context = context;
        this.tagId = tagId;
    }

    @Override
    protected int[] getValueColumnIndices(int type) {
        // Flags with neither bit set reach the throw below, where building the AggregateType for
        // the message validates the flags and throws from that constructor instead.
        if (AggregateType.isQuantities(type)) {
            // The name of the aggregated column that the grouping query in buildDataTable
            // produces.
            return getColumnIndices(new String[]{"max-quantity"});
        }
        else if (AggregateType.isOccurrences(type)) {
            return getColumnIndices(new String[]{"max-count"});
        }
        throw new IllegalArgumentException("bad type:" + new AggregateType(type).toString());
    }

    protected NumberValue[] getAggregateValues(DataTable data, int displayFlags) {
        return getColumnValues(data, getValueColumnIndices(displayFlags));
    }

    @Override
    protected Value[] getRangeValues(DataTable computedData, int displayFlags) {
        return getAggregateValues(computedData, displayFlags);
    }

    @Override
    public TableSeriesData getSeriesData(int displayFlags) {
        Map<Value, Value[]> seriesData = new LinkedHashMap<Value, Value[]>();
        // Reads the inherited dataTable, which must already hold the grouped result with its date
        // column.
        int domainColumnIndex = dataTable.getColumnIndex("date");
        int[] valueColumnIndices = getValueColumnIndices(displayFlags);
        for (TableRow row : dataTable.getRows()) {
            // Grouping makes each date unique, so no key is overwritten; LinkedHashMap keeps the
            // keys and values aligned in row order.
            DateValue domainValue = (DateValue) row.getCell(domainColumnIndex).getValue();
            // One cell per selected column; the index lookup returns a single column, so this
            // yields one series.
            NumberValue[] rangeValues = new NumberValue[valueColumnIndices.length];
            for (int i = 0; i < valueColumnIndices.length; i++) {
                rangeValues[i] = (NumberValue) row.getCell(valueColumnIndices[i]).getValue();
            }
            seriesData.put(domainValue, rangeValues);
        }
        return new TableSeriesData(seriesData);
    }

    /**
     * uses contentProvider to fetch data into a DataTable
     * then query library to summarize quantity and counts
     *
     * @throws TypeMismatchException
     */
    @Override
    protected DataTable buildDataTable() throws TypeMismatchException, InvalidQueryException {
        // The domain start becomes milliseconds at midnight in the device's default time zone.
        DateValue startValue = (DateValue) getDomainStart();
        Calendar sCal = startValue.getObjectToFormat();
        sCal.setTimeZone(TimeZone.getDefault());
        long startDate = sCal.getTimeInMillis();

        DateValue endValue = (DateValue) getDomainEnd();
        Calendar eCal = endValue.getObjectToFormat();
        eCal.setTimeZone(TimeZone.getDefault());
        // The query's upper bound is exclusive; moving it one day ahead includes the whole end
        // date. An end of the 10th queries up to midnight starting the 11th.
        eCal.add(Calendar.DATE, 1); // inclusive range
        long endDate = eCal.getTimeInMillis();

        String start = Long.toString(startDate);
        String end = Long.toString(endDate);
        String[] selectionArgs = new String[]{start, end};
        String[] projection = LogInfo.projection();
        Uri uri = LogInfo.buildUri(tagId, true);
        // Ascending order matters: the running sum and count below are only cumulative if rows
        // arrive oldest first.
        Cursor cursor = context.getContentResolver().query(
                uri, projection, "Milliseconds >= ? AND Milliseconds < ?",
                selectionArgs, "Milliseconds ASC");
        DataTable data = new DataTable();
        data.addColumn(new ColumnDescription("date", ValueType.DATE, "Date"));
        data.addColumn(new ColumnDescription("quantity", ValueType.NUMBER, "Quantity"));
        data.addColumn(new ColumnDescription("count", ValueType.NUMBER, "Count"));

        // local wall-clock time, held in a GMT calendar
        GregorianCalendar cal = new GregorianCalendar();
        // Each timestamp is shifted by its stored offset and then read as GMT, so the date is the
        // wall-clock date when the row was logged. For example, 23:30 UTC with a +2h offset
        // becomes 01:30 on the next day.
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));

        int numberI = cursor.getColumnIndexOrThrow("number");
        int tsI = cursor.getColumnIndexOrThrow("Milliseconds");
        int tzOffsetI = cursor.getColumnIndexOrThrow("timezoneOffset");
        // Starts null so the first non-null number is kept as is rather than added to anything.
        NumberValue cumulativeValue = NumberValue.getNullValue();
        NumberValue count = new NumberValue(0);
        while (cursor.moveToNext()) {
            // A null number stays null in its cell; it neither adds to nor resets the running sum.
            NumberValue value = cursor.isNull(numberI) ? NumberValue.getNullValue() : new NumberValue(cursor.getDouble(numberI));
            long ts = cursor.getLong(tsI);
            long tzOffset = cursor.getLong(tzOffsetI);
            ts += tzOffset;
            cal.setTimeInMillis(ts);
            DateValue dateOnly = new DateValue(cal);

            // Example: numbers 3, null, 4 give quantity cells 3, null, 7 and count cells 1, 2, 3.
            if (!cumulativeValue.isNull() && !value.isNull()) {
                value = new NumberValue(cumulativeValue.getValue() + value.getValue());
            }

            TableRow row = new TableRow();
            row.addCell(dateOnly);
            row.addCell(value);
            // The count rises by one for every row, null numbers included, so a day's max count is
            // its last row's count.
            count = new NumberValue(count.getValue() + 1);
            row.addCell(count);
            data.addRow(row);

            if (!value.isNull()) {
                cumulativeValue = value;
            }
        }
        cursor.close();

        // aggregate to 1 data point per day, taking the max of quantity and count.
        Query query = new Query();
        QuerySelection selection = new QuerySelection();
        selection.addColumn(new SimpleColumn("date"));
        selection.addColumn(new AggregationColumn(new SimpleColumn("quantity"), AggregationType.MAX));
        selection.addColumn(new AggregationColumn(new SimpleColumn("count"), AggregationType.MAX));
        query.setSelection(selection);
        QueryGroup group = new QueryGroup();
        group.addColumn(new SimpleColumn("date"));
        query.setGroup(group);
        // validate may throw InvalidQueryException, which this method declares.
        query.validate();
        return QueryEngine.executeQuery(query, data, ULocale.getDefault());
    }
}
