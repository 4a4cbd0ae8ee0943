package com.lorrelin.loglibrary.plot;

import android.graphics.Path;

/**
 * Builds the Path through a series' [x, y] points. Segments are the straight pieces between
 * neighbouring points, each as [x1, y1, x2, y2].
 */
public abstract class PathGenerator {
    private Path path;
    private float[][] segments = new float[0][];

    public PathGenerator build(float[][] coords) {
        segments = new float[Math.max(coords.length - 1, 0)][];
        for (int i = 0; i < segments.length; i++) {
            segments[i] = new float[]{coords[i][0], coords[i][1], coords[i + 1][0], coords[i + 1][1]};
        }
        path = new Path();
        if (coords.length > 0) {
            path.moveTo(coords[0][0], coords[0][1]);
        }
        for (int i = 1; i < coords.length; i++) {
            addSegment(path, coords, i);
        }
        return this;
    }

    /** adds the piece from point i - 1, where the path is, to point i */
    protected abstract void addSegment(Path path, float[][] coords, int i);

    public Path getPath() {
        return path;
    }

    public float[][] getSegments() {
        return segments;
    }
}
