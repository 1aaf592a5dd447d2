package com.galbeto.me_you.setimage;

import android.Manifest;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Same flow as the profile helper but with request code 2. Both requests here and the case in
 * handlePermissionResult must use the same code, or results are ignored.
 */
final class SetImagePermissionHelper {
    private static final String[] storagePermissions =new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    static void checkStoragePermission(SetImageActivity activity){
        if(PermissionUtils.hasSelfPermissions(activity, storagePermissions)){
            activity.showPhotoChooser();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(activity,storagePermissions)){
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
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showPhotoChooser();
                }else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity,storagePermissions)){
                        activity.showPermissionSettingsDialog();
                    }else {
                        activity.showPermissionDeniedToast();
                    }
                }
                        break;
        }
    }




    private static final class SetImagePermissionCallback implements PermissionRequest {
        /**
         * Held weakly. If the activity is gone when the callback runs, no request is made.
         */
        private final WeakReference<SetImageActivity> activityRef;

        private SetImagePermissionCallback(SetImageActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void proceed() {
            SetImageActivity activity = this.activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, 2);
        }
    }
}
