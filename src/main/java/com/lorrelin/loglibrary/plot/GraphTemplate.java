package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;

/**
 * One layer of a chart (labels, grid, bars, lines, border), drawn in the plot's coordinates.
 */
public interface GraphTemplate {
    public void draw(Canvas canvas);
}
