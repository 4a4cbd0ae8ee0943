package com.lorrelin.loglibrary.plot.model;

import com.google.visualization.datasource.base.DataSourceException;
import com.google.visualization.datasource.datatable.DataTable;
import com.google.visualization.datasource.datatable.TableRow;
import com.google.visualization.datasource.datatable.value.NumberValue;
import com.google.visualization.datasource.datatable.value.Value;
import com.lorrelin.loglibrary.plot.TableSeriesData;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data over a domain from start to end (D, such as days) with values in the range (R). The
 * data table is built from the logs by load; display flags (AggregateType) pick its value columns.
 */
public abstract class Domain<D extends Value, R extends Value> {
    private final D start;
    private final D end;
    protected DataTable dataTable;

    public Domain(D start, D end) {
        this.start = start;
        this.end = end;
    }

    public D getDomainStart() {
        return start;
    }

    public D getDomainEnd() {
        return end;
    }

    /** builds the data table; it reads the logs, so the loaders call it off the UI thread */
    public Domain<D, R> load() {
        try {
            dataTable = buildDataTable();
        } catch (DataSourceException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    protected abstract DataTable buildDataTable() throws DataSourceException;

    /** indices of the data table's columns shown with {@param displayFlags} */
    protected abstract int[] getValueColumnIndices(int displayFlags);

    /** every value shown with {@param displayFlags} */
    protected abstract Value[] getRangeValues(DataTable table, int displayFlags);

    /** one series per value column, keyed by domain value */
    public abstract TableSeriesData getSeriesData(int displayFlags);

    /**
     * @return lowest and highest value shown with {@param displayFlags}, both null values when
     * there is none
     */
    @SuppressWarnings("unchecked")
    public R[] getRangeBounds(int displayFlags) {
        Value low = null;
        Value high = null;
        for (Value value : getRangeValues(dataTable, displayFlags)) {
            if (value.isNull()) continue;
            if (low == null || value.compareTo(low) < 0) low = value;
            if (high == null || value.compareTo(high) > 0) high = value;
        }
        if (low == null) {
            low = high = NumberValue.getNullValue();
        }
        return (R[]) new Value[]{low, high};
    }

    protected int[] getColumnIndices(String[] columnIds) {
        int[] indices = new int[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            indices[i] = dataTable.getColumnIndex(columnIds[i]);
        }
        return indices;
    }

    /** the cells of the given columns, row by row */
    protected NumberValue[] getColumnValues(DataTable table, int[] columnIndices) {
        List<NumberValue> values = new ArrayList<NumberValue>();
        for (TableRow row : table.getRows()) {
            for (int index : columnIndices) {
                values.add((NumberValue) row.getCell(index).getValue());
            }
        }
        return values.toArray(new NumberValue[values.size()]);
    }
}
