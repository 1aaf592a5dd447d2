package com.galbeto.me_you.chat;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class ChatPermissions {
    private static final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Shows the chooser at once if storage access is already granted; otherwise either runs a
     * retry request that re-asks through a weak reference, or asks the system directly with
     * request code 0.
     */
    static void requestStoragePermission(ChatActivity target) {
        if (d.a.b_2.a((Context) target, permissions)) {
            target.showPhotoChooser();
        } else if (d.a.b_2.a(target, permissions)) {
            target.runRequest(new PermissionRetryRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }

    /**
     * Only request code 0 is handled, matching the code used in both request paths; any other code
     * is ignored.
     */
    static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (d.a.b_2.a(grantResults)) {
                    target.showPhotoChooser();
                } else if (!d.a.b_2.a(target, permissions)) {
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
     * been collected, a() does nothing.
     */
    private static final class PermissionRetryRequest implements d.a.a_2 {
        private final WeakReference<ChatActivity> activityRef;

        private PermissionRetryRequest(ChatActivity target) {
            this.activityRef = new WeakReference(target);
        }

        @Override
        public void a() {
            ChatActivity target = (ChatActivity) this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ChatPermissions.permissions, 0);
            }
        }
    }
}
