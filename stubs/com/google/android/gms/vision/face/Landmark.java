package com.google.android.gms.vision.face;

import android.graphics.PointF;

/** Stand-in for Play services Vision's Landmark. */
public class Landmark {
    private final PointF position;

    Landmark(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
