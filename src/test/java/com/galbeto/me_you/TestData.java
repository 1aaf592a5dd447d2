package com.galbeto.me_you;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.model.ProfileClass;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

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

    public static String newEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    /** Registers a new account and leaves it signed in; returns its uid. */
    public static String signUp(String email) {
        FirebaseAuth.getInstance().d();
        FirebaseAuth.getInstance().b(email, PASSWORD);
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

    /** A signed-in user with a complete profile. */
    public static ProfileClass signedInUser(String name) {
        return saveProfile(profile(signUp(newEmail()), name, true, 30, 1));
    }
}
