/*
 * Robolectric tests drive the main matching screen and its navigation drawer against FirebaseAuth
 * and Firestore. They cover the swipe card stack, the error state when the user's own profile
 * cannot be read, drawer screens closing when nobody is signed in, and the drawer header, menu
 * targets and unread-messages dot. Each test starts and ends signed out through signedOut. After
 * each action a test calls idle before reading views or Firestore documents back. Navigation is
 * checked through the class name of the next started intent, without launching the target screen.
 */
package com.galbeto.me_you.main;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galbeto.me_you.Offline;
import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.conversation.ConversationActivity;
import com.galbeto.me_you.favorite.FavoriteActivity;
import com.galbeto.me_you.feedback.FeedbackActivity;
import com.galbeto.me_you.model.Conversation;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.other.OtherProfileActivity;
import com.galbeto.me_you.profile.ProfileActivity;
import com.galbeto.me_you.user.UserListActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mindorks.placeholderview.SwipePlaceHolderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MatchesAndDrawerTest {

    /**
     * Runs both before and after every test, so each test starts with no signed-in user and leaves
     * none behind.
     */
    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Returns the stored last-seen order id of the given user. getResult throws if the read task
     * has not completed, so callers call idle first.
     */
    private static Double lastSeen(String uid) {
        return FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult()
                .toObject(ProfileClass.class).getLastSeenOrderId();
    }

    @Test
    public void cardsAfterTheLastSeenOrderIdSwipeLikeChatAndProfile() {
        // The random base puts this test's order ids in a range other users are unlikely to
        // occupy. For example, Math.random() = 0.5 gives 1,000,000 × 501 = 501,000,000, so First
        // sits at 501,000,001 and Second at 501,000,002.
        double base = 1_000_000 * (1 + Math.random() * 1000);
        // The own profile has last-seen set to base. The two-card assertion below expects only
        // First (base+1) and Second (base+2), so the own profile at base+1.5 is not dealt as a
        // card.
        ProfileClass me = TestData.profile(TestData.signUp(TestData.newEmail()), "Me", true, 30, base + 1.5);
        me.setLastSeenOrderId(base);
        TestData.saveProfile(me);
        ProfileClass first = TestData.otherUser("First", false, base + 1);
        ProfileClass second = TestData.otherUser("Second", false, base + 2);

        // users/{me}/favorite/{first} is the document the heart button creates and deletes.
        DocumentReference favorite = FirebaseFirestore.getInstance().collection("users").document(me.getuId())
                .collection("favorite").document(first.getuId());

        // A card left in the stack stops following its favourite once the screen is destroyed.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // The top card is the stack's last child, and its heart drawable is held before the screen
        // is destroyed.
        idle();
        SwipePlaceHolderView closedCards = closed.get().findViewById(R.id.swipeView);
        ImageView heart = closedCards.getChildAt(closedCards.getChildCount() - 1).findViewById(R.id.favoriteBtn);
        Drawable shown = heart.getDrawable();
        closed.pause().stop().destroy();
        favorite.set(Collections.singletonMap("favorite", true));
        idle();
        // assertSame demands the very same Drawable instance, so a favourite listener that
        // survived destroy and swapped the image would fail here.
        assertSame(shown, heart.getDrawable());
        // Deleting the favourite lets the next screen start unliked, which the create-then-delete
        // click order below relies on.
        favorite.delete();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewAnimator animator = activity.findViewById(R.id.viewAnimator);
        SwipePlaceHolderView cards = activity.findViewById(R.id.swipeView);
        // Child 2 is the card stack. Child 1 appears once the stack is empty, and child 3 is the
        // error state checked in the offline test.
        assertEquals(2, animator.getDisplayedChild());
        assertEquals(2, cards.getChildCount());
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertEquals("First", ((TextView) top.findViewById(R.id.nameAgeTxt)).getText().toString());

        // The first click must create the favourite document and the second must delete it.
        top.findViewById(R.id.favoriteBtn).performClick();
        idle();
        assertTrue(favorite.get().getResult().exists());
        top.findViewById(R.id.favoriteBtn).performClick();
        idle();
        assertFalse(favorite.get().getResult().exists());

        top.findViewById(R.id.chatBtn).performClick();
        // getNextStartedActivity consumes the intent, so the later call sees only the intent
        // started by the profile image click.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(first.getuId(), chat.getStringExtra("from_user_id"));
        top.findViewById(R.id.profileImageView).performClick();
        assertEquals(OtherProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Both swipe directions advance the stored last-seen id to the swiped card's order id:
        // base+1 after First, then Second's order id, after which the animator leaves the stack
        // for child 1.
        cards.doSwipe(true);
        idle();
        assertEquals(Double.valueOf(base + 1), lastSeen(me.getuId()));
        cards.doSwipe(false);
        idle();
        assertEquals(second.getOrderId(), lastSeen(me.getuId()));
        assertEquals(1, animator.getDisplayedChild());
    }

    @Test
    @Config(instrumentedPackages = "com.google.firebase.firestore", shadows = {Offline.Documents.class, Offline.Queries.class})
    public void matchesShowTheErrorWhenOwnProfileCannotBeRead() {
        // Offline.on is a static flag read by the shadows declared in Config. It is reset before
        // the assertion so it never leaks into later tests.
        TestData.signedInUser("Me");
        Offline.on = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Offline.on = false;
        // Child 3 of the view animator is the error state shown when the own profile read fails.
        assertEquals(3, ((ViewAnimator) activity.findViewById(R.id.viewAnimator)).getDisplayedChild());
    }

    @Test
    public void drawerScreensCloseWithoutASignedInUser() {
        // A profile is cached in AppController while no Firebase user is signed in. Every screen
        // must still finish on its own.
        AppController.getInstance().saveCurrentUser(TestData.profile("cached", "Cached", true, 30, 1));
        Class<?>[] screens = {MainActivity.class, ConversationActivity.class, FavoriteActivity.class,
                UserListActivity.class, ProfileActivity.class, FeedbackActivity.class};
        for (Class<?> screen : screens) {
            // Only create() runs, so each screen must decide to finish during onCreate. asSubclass
            // throws if any listed class is not a BaseActivity.
            assertTrue(Robolectric.buildActivity(screen.asSubclass(BaseActivity.class)).create().get().isFinishing());
            idle();
        }
    }

    @Test
    public void drawerHeaderItemsAndUnreadDot() throws InterruptedException {
        ProfileClass me = TestData.signedInUser("Dana");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Dana", ((TextView) nav.getHeaderView(0).findViewById(R.id.displayName)).getText().toString());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.email)).getText().toString());

        // items and screens are parallel arrays: selecting items[i] must start screens[i], and
        // nav_play_match restarts MainActivity itself.
        int[] items = {R.id.nav_play_match, R.id.nav_messages, R.id.nav_favorite, R.id.nav_dating, R.id.nav_profile, R.id.nav_feedback};
        Class<?>[] screens = {MainActivity.class, ConversationActivity.class, FavoriteActivity.class,
                UserListActivity.class, ProfileActivity.class, FeedbackActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_invite));
        // Invite goes through startActivityForResult with request code 101.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate));
        // Rate opens a URI with the market scheme.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // The dot lives in the Messages item's action view and starts hidden.
        View dot = nav.getMenu().findItem(R.id.nav_messages).getActionView().findViewById(R.id.newImg);
        assertEquals(View.GONE, dot.getVisibility());
        Thread.sleep(10);
        Conversation conversation = new Conversation();
        conversation.setLastMsg("hi");
        conversation.setReceiverUser(TestData.profile("sender", "Sam", true, 30, 1));
        // Writing a conversation with a last message under users/{me}/conversation is what turns
        // the dot visible.
        FirebaseFirestore.getInstance().collection("users").document(me.getuId()).collection("conversation")
                .document("sender").set(conversation);
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
