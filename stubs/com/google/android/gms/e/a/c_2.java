package com.google.android.gms.e.a;

import android.graphics.PointF;

/** Stand-in for Play services Vision's Landmark: a() = getPosition. */
public class c_2 {
    private final PointF position;

    c_2(PointF position) {
        this.position = position;
    }

    /** getPosition */
    public PointF a() {
        return position;
    }
}
