package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Play services Ads' MobileAds (no ad service here); a(Context, String) = initialize. */
public class MobileAds {
    /** initialize */
    public static void a(Context context, String applicationId) {
    }
}
