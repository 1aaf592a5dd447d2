package com.google.android.gms.e;

import android.graphics.Bitmap;

/**
 * Stand-in for Play services Vision's Frame (com.google.android.gms.vision.Frame); its a_2 is
 * Frame.Builder: a(Bitmap) = setBitmap, a() = build.
 */
public class b_2 {
    private final Bitmap bitmap;

    private b_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class a_2 {
        private Bitmap bitmap;

        /** setBitmap */
        public a_2 a(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /** build */
        public b_2 a() {
            return new b_2(bitmap);
        }
    }
}
