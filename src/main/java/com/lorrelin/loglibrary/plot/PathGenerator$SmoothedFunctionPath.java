package com.lorrelin.loglibrary.plot;

import android.graphics.Path;

/**
 * A curve through every point. At each point it runs parallel to the line between the point's
 * neighbours, its control points {@code smoothing} of that distance away.
 */
public class PathGenerator$SmoothedFunctionPath extends PathGenerator {
    private final double smoothing;

    public PathGenerator$SmoothedFunctionPath(double smoothing) {
        this.smoothing = smoothing;
    }

    @Override
    protected void addSegment(Path path, float[][] coords, int i) {
        float[] from = tangent(coords, i - 1);
        float[] to = tangent(coords, i);
        path.cubicTo(coords[i - 1][0] + from[0], coords[i - 1][1] + from[1],
                coords[i][0] - to[0], coords[i][1] - to[1], coords[i][0], coords[i][1]);
    }

    private float[] tangent(float[][] coords, int i) {
        float[] before = coords[Math.max(i - 1, 0)];
        float[] after = coords[Math.min(i + 1, coords.length - 1)];
        return new float[]{(float) ((after[0] - before[0]) * smoothing / 2), (float) ((after[1] - before[1]) * smoothing / 2)};
    }
}
