package com.galbeto.me_you.setimage;

import android.Manifest;
import android.content.Context;

import android.support.v4.app.ActivityCompat;

import d.a.b_2;

import java.lang.ref.WeakReference;

/**
 * Same flow as the profile helper but with request code 2. Both requests here and the case in
 * handlePermissionResult must use the same code, or results are ignored.
 */
final class SetImagePermissionHelper {
    private static final String[] storagePermissions =new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    static void checkStoragePermission(SetImageActivity activity){
        if(b_2.a((Context)activity, storagePermissions)){
            activity.showPhotoChooser();
        }else if(b_2.a(activity,storagePermissions)){
            activity.runPermissionCallback(new SetImagePermissionCallback(activity));
        }else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }
    }

    /**
     * A grant opens the chooser. A denial shows the settings dialog or the short denial toast,
     * depending on the second check.
     */
    static void handlePermissionResult(SetImageActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (b_2.a(grantResults)) {
                    activity.showPhotoChooser();
                }else {
                    if(!b_2.a(activity,storagePermissions)){
                        activity.showPermissionSettingsDialog();
                    }else {
                        activity.showPermissionDeniedToast();
                    }
                }
                        break;
        }
    }




    private static final class SetImagePermissionCallback implements d.a.a_2 {
        /**
         * Held weakly. If the activity is gone when the callback runs, no request is made.
         */
        private final WeakReference<SetImageActivity> activityRef;

        private SetImagePermissionCallback(SetImageActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void a() {
            SetImageActivity activity = this.activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }
    }
}
