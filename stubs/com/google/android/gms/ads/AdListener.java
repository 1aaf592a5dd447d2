package com.google.android.gms.ads;

/**
 * Stand-in for Play services Ads' AdListener. a() = onAdLoaded, b() = onAdOpened, c() =
 * onAdLeftApplication, d() = onAdClosed.
 */
public abstract class AdListener {
    /** onAdLoaded */
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** onAdOpened */
    public void b() {
    }

    /** onAdLeftApplication */
    public void c() {
    }

    /** onAdClosed */
    public void d() {
    }
}
