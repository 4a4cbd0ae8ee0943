package com.lorrelin.loglibrary.plot;

import com.google.visualization.datasource.datatable.value.Value;

import java.util.Map;

/*
 * encapsulates a table, where the columns are all series on the graph.
 * easy way to prevent accidentaly length conflicts that would result in skewed or unclear graphs.
 */
public class TableSeriesData {

    private final Map<Value, ? extends Value[]> series;
    private final int seriesLength;

    /*
     * requires all series elements to be the same length
     */
    public TableSeriesData(Map<Value, ? extends Value[]> series) {
        // -1 means no row seen yet, and an empty map gives a length of 0.
        int size = -1;
        for(Value[] v : series.values()) {
            if(size == -1) size = v.length;
            else {
                // For example, rows of lengths 2 and 3 throw.
                if(size != v.length) throw new IllegalArgumentException("all series elements must be the same size");
            }
        }
        this.series = series;
        this.seriesLength = size == -1 ? 0 : size;
    }

    /*
     * number of entries in each series.
     */
    public int getSeriesLength() { return seriesLength; }

    /**
     * Keys and getValues() follow the same map iteration order, so keys[i] belongs to values[i].
     */
    public Value[] getKeys() { return series.keySet().toArray(new Value[series.size()]); }

    /**
     *  for each domain index, 0->n, contains entry for each series.
     *    domain series
     *          [  [a]    [b]    [c] ] Key1, Value: [[1, 2, 3]]    (KV pair 1)
     *          [  [1]    [2]    [3] ] Key2, Value: [[1, 2, 3]]    (KV pair 2)
     *    series 0, 1, 2
     * */
    public Value[][] getValues() {
        // Every row has exactly seriesLength cells, which the constructor checks.
        return series.values().toArray(new Value[series.size()][seriesLength]);
    }
}
