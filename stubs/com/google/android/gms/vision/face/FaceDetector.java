package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * Stand-in for Play services Vision's FaceDetector: no served package detects faces without
 * outgrowing its callers, so this one computes only from the bitmap: a bitmap of one flat colour
 * holds no face, any other holds one face.
 */
public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ALL_CLASSIFICATIONS = 1;

    private boolean released;

    private FaceDetector() {
    }

    public boolean isOperational() {
        return !released;
    }

    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != first) {
                    faces.put(0, new Face());
                    return faces;
                }
        return faces;
    }

    public void release() {
        released = true;
    }

    /** The settings change nothing here. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
