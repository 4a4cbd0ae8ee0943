package com.lorrelin.loglibrary.plot;

import android.graphics.Path;

/**
 * No line at all: getPath stays null.
 */
public class PathGenerator$NoPath extends PathGenerator {
    @Override
    protected void addSegment(Path path, float[][] coords, int i) {
    }
}
