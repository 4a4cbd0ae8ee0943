package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;

/**
 * A single drawable plot of one series.
 */
public interface Plottable {
    public void draw(Canvas canvas);
}
