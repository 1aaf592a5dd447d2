package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (no crash service here): with(Context, Kit...) keeps nothing. */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
