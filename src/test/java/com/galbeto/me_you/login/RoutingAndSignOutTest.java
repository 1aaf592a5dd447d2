/*
 * Checks where the start screen, CheckingActivity, sends a user and how the two sign-out paths
 * end. routeOf starts CheckingActivity, advances the main looper 2 seconds so its routing runs,
 * and returns the class of the activity it started; tests call saveProfile between routes to
 * change what it finds. Every test begins and ends signed out through the shared @Before/@After
 * method.
 */
package com.galbeto.me_you.login;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbeto.me_you.Offline;
import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.main.MainActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.setimage.SetImageActivity;
import com.galbeto.me_you.setprofile.SetProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoutingAndSignOutTest {

    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static String routeOf(Intent intent) {
        CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class, intent).setup().get();
        // 2000 ms of looper time is enough for the start screen's routing to run.
        TestData.idleFor(2000);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void checkingRoutesByProfileImageAndChatExtra() {
        TestData.signUp(TestData.newEmail());
        // A signed-up account with no profile goes to profile setup.
        assertEquals(SetProfileActivity.class.getName(), routeOf(new Intent()));

        ProfileClass profile = TestData.profile(FirebaseAuth.getInstance().getCurrentUser().getUid(), "Ann", false, 25, 1);
        // A profile without an image routes to the image step; once an image is set, routing goes
        // to main.
        profile.setUserImage(null);
        TestData.saveProfile(profile);
        assertEquals(SetImageActivity.class.getName(), routeOf(new Intent()));

        profile.setUserImage("file:///photo.jpg");
        TestData.saveProfile(profile);
        assertEquals(MainActivity.class.getName(), routeOf(new Intent()));

        CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class,
                new Intent().putExtra("from_user_id", "someone")).setup().get();
        TestData.idleFor(2000);
        // With a from_user_id extra two activities start, main and the chat carrying that id, and
        // the start screen finishes.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("someone", chat.getStringExtra("from_user_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.google.firebase.firestore", shadows = {Offline.Documents.class, Offline.Queries.class})
    public void checkingClosesWithTheErrorWhenTheProfileCannotBeRead() {
        TestData.signUp(TestData.newEmail());
        // The Offline shadows apply to Firestore for this test only; with the flag on, the profile
        // read fails and its error text becomes the toast, and the flag is reset afterwards.
        Offline.on = true;
        CheckingActivity activity = Robolectric.buildActivity(CheckingActivity.class).setup().get();
        TestData.idleFor(2000);
        Offline.on = false;
        assertTrue(activity.isFinishing());
        assertEquals("UNAVAILABLE: the client is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSignOutWritesStatusThenReturnsToSignIn() {
        final String uid = TestData.signedInUser("Bob").getuId();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Opening main marks the user online in users/{uid}.
        assertTrue(FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult()
                .toObject(ProfileClass.class).isStatus());
        android.support.design.widget.NavigationView nav = activity.findViewById(R.id.nav_view);
        // Drawer sign-out writes status false and a last-active time, signs out, then starts
        // LoginActivity from the application context.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        idle();

        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
        assertEquals(false, user.toObject(ProfileClass.class).isStatus());
        assertTrue(user.toObject(ProfileClass.class).getLast_active() > 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileSetupMenuSignsOut() {
        TestData.signUp(TestData.newEmail());
        Activity activity = Robolectric.buildActivity(SetProfileActivity.class).setup().get();
        // The setup screen's menu signs out and starts LoginActivity from the application context.
        shadowOf(activity).clickMenuItem(R.id.action_logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
