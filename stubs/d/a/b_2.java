package d.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for PermissionsDispatcher's PermissionUtils (permissions.dispatcher): a(Context,
 * String...) = hasSelfPermissions, a(Activity, String...) = shouldShowRequestPermissionRationale,
 * a(int...) = verifyPermissions.
 */
public final class b_2 {
    private b_2() {
    }

    /** hasSelfPermissions */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean a(Activity activity, String... permissions) {
        for (String permission : permissions)
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        return false;
    }

    /** verifyPermissions */
    public static boolean a(int... grantResults) {
        if (grantResults.length == 0) return false;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
