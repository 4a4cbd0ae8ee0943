/*
 * Callback that receives a TimeRange after copyFrom overwrites its values.
 */
package com.lorrelin.loglibrary.plot.model;

public interface TimeRange$TimeRangeChangedListener {
    public void onRangeChanged(TimeRange changed);
}
