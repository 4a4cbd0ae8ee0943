package com.lorrelin.loglibrary.plot;

import android.graphics.Path;

/**
 * Straight lines from point to point.
 */
public class PathGenerator$LinePath extends PathGenerator {
    @Override
    protected void addSegment(Path path, float[][] coords, int i) {
        path.lineTo(coords[i][0], coords[i][1]);
    }
}
