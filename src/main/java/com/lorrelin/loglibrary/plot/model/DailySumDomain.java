/*
 * Builds per-day aggregates of one tag's logged quantities and exposes chosen aggregates as chart
 * series keyed by date. buildDataTable fetches every log in the domain's date range with one
 * provider query. It turns each log into a row of local calendar date, quantity and a constant 1,
 * then groups those rows by date with the visualization query engine to get sum, min, max and
 * average quantity plus an occurrence count. getValueColumnIndices maps the flags of an
 * aggregation type onto those result columns, and getSeriesData uses the indices to read the
 * inherited dataTable into a map in row order.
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

import java.util.ArrayList;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

public class DailySumDomain extends Domain {

    /**
     * Used only to reach the content resolver for the range query.
     */
    private final Context context;
    /**
     * Selects which tag's logs are aggregated, through LogInfo.buildUri.
     */
    private final int tagId;

    @Override
    protected Value[] getRangeValues(DataTable fullDataTable, int aggregationType) {
        return extractValues(fullDataTable, aggregationType);
    }

    public DailySumDomain(DateValue startDate, DateValue endDate, Context context, int tagId) {
        super(startDate, endDate);
        this.context = context;
        this.tagId = tagId;
    }

    /**
     * The occurrences flag takes precedence over every quantity flag: when it is set, only the
     * count column is returned. Otherwise the columns come in the fixed order sum, avg, min, max
     * for whichever flags are set. Example: sum and max set gives ["sum-quantity",
     * "max-quantity"]. The names must match the ids the query in buildDataTable gives its
     * aggregation columns.
     */
    @Override
    protected int[] getValueColumnIndices(int aggregationType) {
        AggregateType type = new AggregateType(aggregationType);
        if (type.occurrences) {
            return getColumnIndices(new String[]{"count-occurrence"});
        } else {
            List<String> columns = new ArrayList<String>();
            if (type.sum) {
                columns.add("sum-quantity");
            }
            if (type.avg) {
                columns.add("avg-quantity");
            }
            if (type.min) {
                columns.add("min-quantity");
            }
            if (type.max) {
                columns.add("max-quantity");
            }
            // If no flag is set this is an empty array, and each series entry then holds an empty
            // number array.
            return getColumnIndices(columns.toArray(new String[columns.size()]));
        }
    }

    protected NumberValue[] extractValues(DataTable fullDataTable, int aggregationType) {
        return getColumnValues(fullDataTable, getValueColumnIndices(aggregationType));
    }

    @Override
    public TableSeriesData getSeriesData(int aggregationType) {
        Map<Value, NumberValue[]> dataSeries = new LinkedHashMap<Value, NumberValue[]>();

        // The keys are the DateValues of the grouped result's date column, one per distinct day.
        int dateIndex = dataTable.getColumnIndex("date");
        int[] indices = getValueColumnIndices(aggregationType);
        for (TableRow row : dataTable.getRows()) {
            DateValue date = (DateValue) row.getCell(dateIndex).getValue();
            NumberValue[] numbers = new NumberValue[indices.length];
            for (int i = 0; i < indices.length; i++) {
                numbers[i] = (NumberValue) row.getCell(indices[i]).getValue();
            }
            dataSeries.put(date, numbers);
        }
        return new TableSeriesData(dataSeries);
    }

    @Override
    protected DataTable buildDataTable() throws TypeMismatchException, InvalidQueryException {
        // set limits - start midnight, end midnight of the day after the end date.
        Calendar startCalendar = ((DateValue) getDomainStart()).getObjectToFormat();
        // Start and end are resolved in the device's default zone. Rows below are dated by each
        // log's own stored offset instead.
        startCalendar.setTimeZone(TimeZone.getDefault());
        long fromMillis = startCalendar.getTimeInMillis();
        Calendar endCalendar = ((DateValue) getDomainEnd()).getObjectToFormat();
        endCalendar.setTimeZone(TimeZone.getDefault());
        // One day is added so that the exclusive upper bound below still includes logs made on the
        // end date itself.
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        long thruMillis = endCalendar.getTimeInMillis();
        String[] selectionArgs = new String[]{Long.toString(fromMillis), Long.toString(thruMillis)};

        String[] projection = LogInfo.projection();
        Uri periodUri = LogInfo.buildUri(tagId, true);
        // A single ascending query covers the whole range, unlike the per-day queries of the
        // streak domain.
        Cursor c = context.getContentResolver().query(periodUri, projection,
                "Milliseconds >= ? AND Milliseconds < ?", selectionArgs,
                "Milliseconds ASC");

        // setup output table
        DataTable localDataTable = new DataTable();
        localDataTable.addColumn(new ColumnDescription("date", ValueType.DATE, "Date"));
        localDataTable.addColumn(new ColumnDescription("quantity", ValueType.NUMBER, "Quantity"));
        localDataTable.addColumn(new ColumnDescription("occurrence", ValueType.NUMBER, "Count"));

        GregorianCalendar gc = new GregorianCalendar();
        // The calendar is set to GMT so its fields show the shifted wall-clock time as is, with no
        // second zone conversion.
        gc.setTimeZone(TimeZone.getTimeZone("GMT"));

        // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks one of
        // these columns.
        int quantityColumn = c.getColumnIndexOrThrow("number");
        int timestampColumn = c.getColumnIndexOrThrow("Milliseconds");
        int timezoneOffsetColumn = c.getColumnIndexOrThrow("timezoneOffset");

        // for each row from database
        // extract quantity (number), date (millis +UTC)
        // add into chartTable
        while (c.moveToNext()) {
            NumberValue quantity;
            // A missing quantity becomes a typed null value rather than 0, while the row still
            // gets its occurrence cell.
            if (c.isNull(quantityColumn)) {
                quantity = NumberValue.getNullValue();
            } else {
                quantity = new NumberValue(c.getDouble(quantityColumn));
            }

            // convert timestamp (UTC) millis into a GMT calendar
            // add GMT offset.
            long utcTimestamp = c.getLong(timestampColumn);
            long timezoneOffset = c.getLong(timezoneOffsetColumn);
            // Adding the stored offset turns the UTC instant into the logger's wall-clock time.
            // Example: 23:30 UTC with an offset of 7,200,000 becomes 01:30 of the next day, so the
            // log is dated on the next day.
            gc.setTimeInMillis(utcTimestamp + timezoneOffset);
            DateValue date = new DateValue(gc);

            TableRow r = new TableRow();
            r.addCell(date);
            r.addCell(quantity);
            // A constant, never-null 1 per log makes COUNT over this column per date equal the
            // number of logs that day.
            r.addCell(new NumberValue(1f));
            localDataTable.addRow(r);
        }
        c.close();

        // aggregate in-memory, grouped by date
        // sum, min, max, avg quantity, count occurrences

        Query query = new Query();
        // The result columns follow this selection order: date, sum, min, max, avg, then count.
        // getValueColumnIndices finds them by id, so reordering here is harmless, but renaming the
        // source columns changes the ids it looks for.
        QuerySelection selection = new QuerySelection();
        selection.addColumn(new SimpleColumn("date"));
        selection.addColumn(new AggregationColumn(new SimpleColumn("quantity"), AggregationType.SUM));
        selection.addColumn(new AggregationColumn(new SimpleColumn("quantity"), AggregationType.MIN));
        selection.addColumn(new AggregationColumn(new SimpleColumn("quantity"), AggregationType.MAX));
        selection.addColumn(new AggregationColumn(new SimpleColumn("quantity"), AggregationType.AVG));
        selection.addColumn(new AggregationColumn(new SimpleColumn("occurrence"), AggregationType.COUNT));
        query.setSelection(selection);
        QueryGroup group = new QueryGroup();
        group.addColumn(new SimpleColumn("date"));
        query.setGroup(group);
        // validate throws InvalidQueryException for a malformed query before any data is
        // processed.
        query.validate();
        // Returns a new table with one row per distinct date. Days without logs get no row at all.
        return QueryEngine.executeQuery(query, localDataTable, ULocale.getDefault());
    }
}
