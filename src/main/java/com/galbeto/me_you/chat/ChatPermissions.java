/*
 * Guards the activity's photo chooser behind permission to read storage, in the form
 * PermissionsDispatcher uses. requestStoragePermission() opens the chooser at once if permission
 * is granted. If a rationale is due, it hands the activity a retry request; otherwise it asks the
 * system directly. The activity must pass its permission results to onRequestPermissionsResult()
 * to finish the flow.
 */
package com.galbeto.me_you.chat;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatPermissions {
    /**
     * The first request and the retry share this array, so both ask for the same permission set.
     */
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.showPhotoChooser();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
            target.runRequest(new PermissionRetryRequest(target));
        } else {
            // Request code 0 must match the only case that onRequestPermissionsResult() handles;
            // results with other codes are ignored.
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }

    static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhotoChooser();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions)) {
                    target.showPermissionDenied();
                } else {
                    target.showPermissionRationale();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only a weak reference so a pending retry does not hold the activity alive; if it has
     * been collected, proceed() does nothing.
     */
    private static final class PermissionRetryRequest implements PermissionRequest {
        private final WeakReference<ChatActivity> activityRef;

        private PermissionRetryRequest(ChatActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChatActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ChatPermissions.permissions, 0);
            }
        }
    }
}
