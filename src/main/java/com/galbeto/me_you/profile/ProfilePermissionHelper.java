package com.galbeto.me_you.profile;

import android.Manifest;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * Routes the profile photo flow through the storage permission check. The request code 1 used here
 * and in the callback must match the case in handlePermissionResult.
 */
final class ProfilePermissionHelper {
    private static final String[] storagePermissions =new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};



    static void checkStoragePermission(ProfileActivity activity){
        if(PermissionUtils.hasSelfPermissions(activity, storagePermissions)){
            activity.showPhotoSourceDialog();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(activity,storagePermissions)) {
            activity.proceedWithRequest(new ProfilePermissionCallback(activity));

        }else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }



    /**
     * Only request code 1 is handled; any other code does nothing. A grant opens the photo source
     * dialog. Otherwise the activity shows either the settings dialog or its denial handling,
     * depending on the second check.
     */
    static void handlePermissionResult(ProfileActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showPhotoSourceDialog();
                }else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(activity,storagePermissions)){
                        activity.showPermissionSettingsDialog();
                    }else {
                        activity.onStoragePermissionDenied();
                    }
                }
                break;
        }
    }

    private static final class ProfilePermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending callback does not keep a finished activity alive. A cleared
         * reference skips the request.
         */
        private final WeakReference<ProfileActivity> activityRef;

        private ProfilePermissionCallback(ProfileActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void proceed() {
            ProfileActivity activity = this.activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }
}
