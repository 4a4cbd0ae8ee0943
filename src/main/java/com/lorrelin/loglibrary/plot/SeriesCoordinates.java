package com.lorrelin.loglibrary.plot;

import java.util.List;

/*
 * canvas-agnostic graph coordinate representation of a series.
 *
 */
class SeriesCoordinates {

    // list(index) of coordinate pairs
    private final float[][] coordinates;
    
    public SeriesCoordinates(List<float[]> coordinates) {
        // Each entry is an [x, y] pair. getCoordinates returns this array itself, not a copy.
        this.coordinates = coordinates.toArray(new float[coordinates.size()][2]);
    }

    public float[][] getCoordinates() {
        return coordinates;
    }
}
