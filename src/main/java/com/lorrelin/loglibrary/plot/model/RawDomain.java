/*
 * Queries a tag's logs between two device-local midnights through the content provider and turns
 * each log into a table row of timestamp, number and a constant 1. The superclass domain bounds
 * are DateTimeValues built separately from the query bounds: the start day's midnight and the
 * midnight after the end day. The aggregation flags choose the quantity column or the occurrence
 * column, and the range values and the series both read only that one column. Every column lookup
 * goes through dataTable, so load must run before any of these methods.
 */
package com.lorrelin.loglibrary.plot.model;

import android.content.Context;
import android.database.Cursor;

import com.google.visualization.datasource.base.TypeMismatchException;
import com.google.visualization.datasource.datatable.ColumnDescription;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.DateTimeValue;
import com.google.visualization.datasource.datatable.value.DateValue;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.google.visualization.datasource.datatable.value.ValueType;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.lorrelin.loglibrary.plot.TableSeriesData;
import com.lorrelin.loglibrary.provider.TagInfoContract.LogInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every log from the start day to the end day at its own date and time, with its number, or 1
 * for occurrences. The domain runs from the start day's midnight to the midnight after the end day.
 */
public class RawDomain extends Domain {

    private final Context context;
    private final int tagId;
    private final DateValue startDate;
    private final DateValue endDate;

    public RawDomain(DateValue startDate, DateValue endDate, Context context, int tagId) {
        super(midnight(startDate, 0), midnight(endDate, 1));
        this.context = context;
        this.tagId = tagId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * A daysLater of 1 moves the end day to the following midnight; an end day D gives the start
     * of D+1, so the domain covers all of D.
     */
    private static DateTimeValue midnight(DateValue day, int daysLater) {
        Calendar c = day.getObjectToFormat();
        c.add(Calendar.DAY_OF_MONTH, daysLater);
        return new DateTimeValue((GregorianCalendar) c);
    }

    @Override
    protected int[] getValueColumnIndices(int aggregationType) {
        // Occurrence flags select the column that holds 1 per log; otherwise the logged number is
        // used, which may be null.
        return getColumnIndices(new String[]{AggregateType.isOccurrences(aggregationType) ? "occurrence" : "quantity"});
    }

    @Override
    protected Value[] getRangeValues(DataTable fullDataTable, int aggregationType) {
        return getColumnValues(fullDataTable, getValueColumnIndices(aggregationType));
    }

    @Override
    public TableSeriesData getSeriesData(int aggregationType) {
        Map<Value, NumberValue[]> dataSeries = new LinkedHashMap<Value, NumberValue[]>();
        // Only the first index is read, since getValueColumnIndices returns exactly one.
        int index = getValueColumnIndices(aggregationType)[0];
        for (TableRow row : dataTable.getRows()) {
            // The LinkedHashMap keeps the rows in the query's ascending time order for the series.
            dataSeries.put(row.getCell(0).getValue(), new NumberValue[]{(NumberValue) row.getCell(index).getValue()});
        }
        return new TableSeriesData(dataSeries);
    }

    @Override
    protected DataTable buildDataTable() throws TypeMismatchException {
        // the device's midnights bound the logs, as in DailySumDomain
        Calendar startCalendar = startDate.getObjectToFormat();
        startCalendar.setTimeZone(TimeZone.getDefault());
        Calendar endCalendar = endDate.getObjectToFormat();
        endCalendar.setTimeZone(TimeZone.getDefault());
        // Adds one day so that the query's exclusive upper bound is the midnight after the end
        // day, which takes in all of the end day's logs.
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        // The two bounds fill the ? placeholders in order: the start is inclusive and the end is
        // exclusive.
        String[] selectionArgs = new String[]{Long.toString(startCalendar.getTimeInMillis()), Long.toString(endCalendar.getTimeInMillis())};
        // Rows come back ascending by Milliseconds, so the table and the series run in time order.
        Cursor c = context.getContentResolver().query(LogInfo.buildUri(tagId, true), LogInfo.projection(),
                "Milliseconds >= ? AND Milliseconds < ?", selectionArgs, "Milliseconds ASC");

        DataTable table = new DataTable();
        table.addColumn(new ColumnDescription("timestamp", ValueType.DATETIME, "Date and Time"));
        table.addColumn(new ColumnDescription("quantity", ValueType.NUMBER, "Quantity"));
        table.addColumn(new ColumnDescription("occurrence", ValueType.NUMBER, "Count"));

        // the wall-clock time where the log was made, as the other domains take it
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        // getColumnIndexOrThrow fails at once if the projection lacks one of these columns.
        int quantityColumn = c.getColumnIndexOrThrow("number");
        int timestampColumn = c.getColumnIndexOrThrow("Milliseconds");
        int timezoneOffsetColumn = c.getColumnIndexOrThrow("timezoneOffset");
        while (c.moveToNext()) {
            // Adding the stored offset to the UTC millis and reading them in a GMT calendar gives
            // the local wall-clock fields; for example, 12:00 UTC with an offset of 3600000 ms
            // reads as 13:00.
            gc.setTimeInMillis(c.getLong(timestampColumn) + c.getLong(timezoneOffsetColumn));
            TableRow r = new TableRow();
            r.addCell(new DateTimeValue(gc));
            // A null number stays a null cell, which getRangeBounds skips.
            r.addCell(c.isNull(quantityColumn) ? NumberValue.getNullValue() : new NumberValue(c.getDouble(quantityColumn)));
            // Each log counts once in the occurrence column.
            r.addCell(new NumberValue(1));
            table.addRow(r);
        }
        c.close();
        return table;
    }
}
