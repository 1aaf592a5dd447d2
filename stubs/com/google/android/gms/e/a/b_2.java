package com.google.android.gms.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Stand-in for Play services Vision's FaceDetector (com.google.android.gms.vision.face): no served
 * package detects faces without outgrowing its callers, so this one computes only from the bitmap:
 * a bitmap of one flat colour holds no face, any other holds one face. b() = isOperational,
 * a(Frame) = detect, a() = release; its a_2 is FaceDetector.Builder.
 */
public class b_2 {
    private boolean released;

    private b_2() {
    }

    /** isOperational */
    public boolean b() {
        return !released;
    }

    /** detect */
    public SparseArray<com.google.android.gms.e.a.a_2> a(com.google.android.gms.e.b_2 frame) {
        SparseArray<com.google.android.gms.e.a.a_2> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != first) {
                    faces.put(0, new com.google.android.gms.e.a.a_2());
                    return faces;
                }
        return faces;
    }

    /** release */
    public void a() {
        released = true;
    }

    /**
     * FaceDetector.Builder: a(boolean) = setTrackingEnabled, a(int) = setLandmarkType, b(int) =
     * setClassificationType, a() = build. The settings change nothing here.
     */
    public static class a_2 {
        public a_2(Context context) {
        }

        /** setTrackingEnabled */
        public a_2 a(boolean trackingEnabled) {
            return this;
        }

        /** setLandmarkType */
        public a_2 a(int landmarkType) {
            return this;
        }

        /** setClassificationType */
        public a_2 b(int classificationType) {
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2();
        }
    }
}
