package com.lorrelin.loglibrary.plot;

/**
 * Called when an axis gets new pixel bounds.
 */
public interface AxisAdapter$AxisBoundsChangedListener {
    public void onAxisBoundsChanged();
}
