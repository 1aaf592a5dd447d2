package com.google.android.gms.vision.face;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services Vision's Face: no landmarks found, and the smiling probability
 * uncomputed (-1), as the real API reports when it can't tell.
 */
public class Face {
    public List<Landmark> getLandmarks() {
        return Collections.emptyList();
    }

    public float getIsSmilingProbability() {
        return -1f;
    }
}
