package com.galbeto.me_you;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.model.ProfileClass;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.UUID;

/** Seeds accounts and profiles through the stand-ins' own API, as the app writes them. */
public final class TestData {
    public static final String PASSWORD = "secret1";

    private TestData() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** ButterKnife's debouncing listener takes a click again once the main looper has run. */
    public static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    public static String newEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    /** Registers a new account and leaves it signed in; returns its uid. */
    public static String signUp(String email) {
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static ProfileClass profile(String uid, String name, boolean male, int age, double orderId) {
        ProfileClass profile = new ProfileClass();
        profile.setuId(uid);
        profile.setDisplayName(name);
        profile.setMale(male);
        profile.setLookingFor(male ? 2 : 1);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -age);
        birth.add(Calendar.DAY_OF_MONTH, -1);
        profile.setAge(birth.getTime());
        profile.setCity("Lyon");
        profile.setCountry("France");
        profile.setCountryCode("FR");
        profile.setOrderId(orderId);
        profile.setUserImage("file:///nowhere/" + uid + ".jpg");
        return profile;
    }

    /** Stores the profile as users/{uid} and as the app's saved current user. */
    public static ProfileClass saveProfile(ProfileClass profile) {
        FirebaseFirestore.getInstance().collection("users").document(profile.getuId()).set(profile);
        AppController.getInstance().saveCurrentUser(profile);
        idle();
        return profile;
    }

    /** A PNG in the app's cache: one flat colour, or two halves of different colours. */
    public static File picture(boolean flat) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        if (!flat) new Canvas(bitmap).drawRect(0, 0, 100, 100, paint(Color.YELLOW));
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks "Choose from Library" in the open photo dialog and returns the picture from it. */
    public static void pickPicture(Activity activity, File picture) {
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Deletes every users document, so a test sees only the users it seeds. */
    public static void clearUsers() {
        for (DocumentSnapshot user : FirebaseFirestore.getInstance().collection("users").get().getResult().getDocuments())
            FirebaseFirestore.getInstance().collection("users").document(user.getId()).delete();
        idle();
    }

    /** Another user, stored in users/{uid} only. */
    public static ProfileClass otherUser(String name, boolean male, double orderId) {
        ProfileClass profile = profile(UUID.randomUUID().toString(), name, male, 28, orderId);
        FirebaseFirestore.getInstance().collection("users").document(profile.getuId()).set(profile);
        idle();
        return profile;
    }

    /** A signed-in user with a complete profile. */
    public static ProfileClass signedInUser(String name) {
        return saveProfile(profile(signUp(newEmail()), name, true, 30, 1));
    }
}
