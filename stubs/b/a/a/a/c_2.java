package b.a.a.a;

import android.content.Context;

/** Stand-in for Fabric (io.fabric.sdk.android.Fabric, no crash service here); a = with(Context, Kit...). */
public class c_2 {
    /** with */
    public static void a(Context context, Object... kits) {
    }
}
