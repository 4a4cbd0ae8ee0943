package com.lorrelin.loglibrary.plot;

import android.graphics.Path;

/**
 * Steps from each point's value to the next one's, eased over the width between them.
 */
public class PathGenerator$SmoothedStepPath extends PathGenerator {
    @Override
    protected void addSegment(Path path, float[][] coords, int i) {
        float middle = (coords[i - 1][0] + coords[i][0]) / 2;
        path.cubicTo(middle, coords[i - 1][1], middle, coords[i][1], coords[i][0], coords[i][1]);
    }
}
