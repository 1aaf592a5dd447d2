package com.google.android.gms.e.a;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services Vision's Face: a() = getLandmarks (none found), b() =
 * getIsSmilingProbability (-1, uncomputed, as the real API reports when it can't tell).
 */
public class a_2 {
    /** getLandmarks */
    public List<c_2> a() {
        return Collections.emptyList();
    }

    /** getIsSmilingProbability */
    public float b() {
        return -1f;
    }
}
