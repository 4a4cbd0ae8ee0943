/*
 * Draws one series onto an Android Canvas. The constructor picks a path generator from the line
 * type and builds it from the series coordinates. Then draw strokes that path with the line paint
 * and puts a full-radius circle at every coordinate. When showPoints is set and a path exists,
 * draw also puts half-radius circles at the segment endpoints that getPoints collects. Coordinates
 * and path are fixed at construction, so new data or bounds need a new instance.
 */
package com.lorrelin.loglibrary.plot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.common.collect.Lists;

import java.util.List;

/*
 * Plot a series with PointLine style appearance
 */
public class PointLinePlot implements Plottable {

    private final int radius;
    private final Paint pointPaint;
    private final SeriesCoordinates coordinates;
    private final Paint linePaint;
    private final PathGenerator pathGenerator;
    private List<float[]> points;
    private final boolean showPoints;

    public PointLinePlot(SeriesCoordinates coordinates, int pointRadius, Paint pointPaint, Paint linePaint, int lineType, boolean showPoints) {
        this.radius = pointRadius;
        this.pointPaint = pointPaint;
        this.coordinates = coordinates;
        this.linePaint = linePaint;
        this.pathGenerator = createPathGenerator(lineType, coordinates);
        this.showPoints = showPoints;
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = pathGenerator.getPath();
        if (path != null) {
            canvas.drawPath(path, linePaint);
            if (showPoints) {
                for (float[] point : getPoints()) {
                    // Integer division: a radius of 5 gives circles of radius 2.
                    canvas.drawCircle(point[0], point[1], radius / 2, pointPaint);
                }
            }
        }
        // These markers are drawn for every coordinate even when the path is null or showPoints is
        // false.
        for(float[] point : coordinates.getCoordinates()) {
            canvas.drawCircle(point[0], point[1], radius, pointPaint);
        }
    }


    /*
 * get the x, y coordinate pairs of points on the line to draw points from
 * Only computed once, then cached.
 */
    public List<float[]> getPoints() {
        // Built on first call only; segments are fixed at construction, so the cached list stays
        // valid.
        if (points == null) {
            float[][] segments = pathGenerator.getSegments();
            points = Lists.newArrayList();
            for (float[] segment : segments) {
                // two points, each as a pair of x,y coordinates
                points.add(new float[]{segment[0], segment[1]});
                // Each segment is read as at least four floats: start x, start y, end x, end y.
                points.add(new float[]{segment[2], segment[3]});
            }
        }
        return points;
    }

    public PathGenerator createPathGenerator(int pathType, SeriesCoordinates coordinates) {
        float[][] coords = coordinates.getCoordinates();

        PathGenerator pathGenerator = null;
        // Type 0 builds nothing; types 1 to 3 build their path from the coordinates right away.
        // Any other value throws, so callers must pass 0 to 3.
        switch (pathType) {
            case 0:
                pathGenerator = new PathGenerator$NoPath();
                break;
            case 1:
                pathGenerator = new PathGenerator$LinePath().build(coords);
                break;
            case 2:
                pathGenerator = new PathGenerator$SmoothedFunctionPath(0.3).build(coords);
                break;
            case 3:
                pathGenerator = new PathGenerator$SmoothedStepPath().build(coords);
                break;
            default:
                throw new IllegalArgumentException("unknown line type: " + pathType);
        }

        return pathGenerator;
    }
}
