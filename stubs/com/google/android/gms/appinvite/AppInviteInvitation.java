package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Play services' App Invite: IntentBuilder builds an invitation intent with what it
 * was given. a(CharSequence) = setMessage, a(Uri) = setDeepLink, b(Uri) = setCustomImage,
 * b(CharSequence) = setCallToActionText, a() = build.
 */
public class AppInviteInvitation {
    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        /** setMessage */
        public IntentBuilder a(CharSequence message) {
            intent.putExtra("message", message);
            return this;
        }

        /** setDeepLink */
        public IntentBuilder a(Uri deepLink) {
            intent.putExtra("deepLink", deepLink);
            return this;
        }

        /** setCustomImage */
        public IntentBuilder b(Uri image) {
            intent.putExtra("customImage", image);
            return this;
        }

        /** setCallToActionText */
        public IntentBuilder b(CharSequence text) {
            intent.putExtra("callToActionText", text);
            return this;
        }

        /** build */
        public Intent a() {
            return intent;
        }
    }
}
