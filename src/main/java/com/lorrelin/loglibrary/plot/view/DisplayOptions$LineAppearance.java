/*
 * Holds in final fields how a point-and-line series is drawn: point radius and paint, line paint
 * and line type. DisplayOptions.readFrom builds it with a 2dp radius and line type 1 as defaults,
 * and the point paint is the same object as the bar paint.
 */
package com.lorrelin.loglibrary.plot.view;

import android.graphics.Paint;

/**
 * Points and line of a series; the line type is one of PointLinePlot's 0 to 3.
 */
public class DisplayOptions$LineAppearance {
    private final int pointRadius;
    private final Paint pointPaint;
    private final Paint linePaint;
    private final int lineType;

    DisplayOptions$LineAppearance(int pointRadius, Paint pointPaint, Paint linePaint, int lineType) {
        this.pointRadius = pointRadius;
        this.pointPaint = pointPaint;
        this.linePaint = linePaint;
        this.lineType = lineType;
    }

    public int getPointRadius() { return pointRadius; }
    public Paint getPointPaint() { return pointPaint; }
    public Paint getLinePaint() { return linePaint; }
    public int getLineType() { return lineType; }
}
