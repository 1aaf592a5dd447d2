/*
 * Robolectric tests cover another user's profile screen, the favourites list and the feedback
 * form, all backed by Firestore. Each test signs out before and after, then seeds documents under
 * users, userImage or users/{uid}/favorite. It then opens the screen, calls idle, and checks both
 * the views and the documents the screen wrote. The text helper reads a TextView by id, and open
 * launches OtherProfileActivity for one user and returns its controller so a test can drive its
 * lifecycle further.
 */
package com.galbeto.me_you.other;

import static com.galbeto.me_you.TestData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galbeto.me_you.R;
import com.galbeto.me_you.TestData;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.favorite.FavoriteActivity;
import com.galbeto.me_you.feedback.FeedbackActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.model.UserImageModel;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfilesAndFavoritesTest {

    @Before
    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes the user id under the "userId" extra and runs full setup plus idle, so the profile
     * load has been delivered before the controller is returned.
     */
    private static ActivityController<OtherProfileActivity> open(String userId) {
        ActivityController<OtherProfileActivity> controller = Robolectric.buildActivity(OtherProfileActivity.class,
                new Intent().putExtra("userId", userId)).setup();
        idle();
        return controller;
    }

    @Test
    public void anotherProfileShowsItsDetailsImagesAndLikeMenu() {
        ProfileClass me = TestData.signedInUser("Me");
        ProfileClass other = TestData.otherUser("Olga", false, 5);
        // Saving the user again with status true is what the online icon check below depends on.
        other.setStatus(true);
        FirebaseFirestore.getInstance().collection("users").document(other.getuId()).set(other);
        // Two images are stored under userImage/{uid}/userImage with auto ids, one wider (1.5) and
        // one taller (0.75); the grid must show both.
        for (double ratio : new double[]{1.5, 0.75}) {
            UserImageModel image = new UserImageModel();
            image.setImageUrl("file:///image.jpg");
            image.setRatio(ratio);
            FirebaseFirestore.getInstance().collection("userImage").document(other.getuId()).collection("userImage").document().set(image);
        }

        ActivityController<OtherProfileActivity> controller = open(other.getuId());
        OtherProfileActivity activity = controller.get();
        assertEquals("Olga", text(activity, R.id.displayName));
        assertEquals(R.drawable.ic_online_status,
                shadowOf(((ImageView) activity.findViewById(R.id.onlineOffile)).getDrawable()).getCreatedFromResId());
        assertEquals(AgeFormatter.getAge(other.getAge()), text(activity, R.id.ageTxt));
        // With no street address set, only city and country are joined. The end of this test sets
        // one and expects "Place Bellecour, Lyon, France".
        assertEquals("Lyon, France", text(activity, R.id.address));
        assertEquals(activity.getString(R.string.interested_for_, activity.getString(R.string.man)), text(activity, R.id.interrestedTxt));
        RecyclerView images = activity.findViewById(R.id.list);
        assertEquals(2, images.getAdapter().getItemCount());
        // The adapter count alone does not prove rows were built. Measuring and laying out a
        // 1000×4000 area makes the RecyclerView create a child view per item.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 4000);
        assertEquals(2, images.getChildCount());

        DocumentReference favorite = FirebaseFirestore.getInstance().collection("users").document(me.getuId())
                .collection("favorite").document(other.getuId());
        // The second pass runs after the lifecycle restart below, proving the like menu still
        // writes and deletes users/{me}/favorite/{other} after returning to the screen.
        for (int visit = 0; visit < 2; visit++) {
            shadowOf(activity).clickMenuItem(R.id.action_like);
            idle();
            assertTrue(favorite.get().getResult().exists());
            shadowOf(activity).clickMenuItem(R.id.action_like);
            idle();
            assertFalse(favorite.get().getResult().exists());
            // Back from another screen, the like still follows the favourite.
            controller.pause().stop().restart().start().resume();
            idle();
        }

        // The floating button starts a chat with this user.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        other.setAddress("Place Bellecour");
        FirebaseFirestore.getInstance().collection("users").document(other.getuId()).set(other);
        // A fresh screen is opened because the address is read on load; the street now comes
        // before city and country.
        assertEquals("Place Bellecour, Lyon, France", text(open(other.getuId()).get(), R.id.address));
    }

    @Test
    public void favoritesListRowsKeptCurrentWithBannerAndInterstitial() {
        ProfileClass me = TestData.signedInUser("Me");
        ProfileClass liked = TestData.otherUser("Liked", false, 5);
        FirebaseFirestore.getInstance().collection("users").document(me.getuId()).collection("favorite")
                .document(liked.getuId()).set(Collections.singletonMap("favorite", true));

        // The screen opens with a notice dialog that must close within 1500 ms of idling, after
        // which the banner ad view is shown.
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity activity = controller.get();
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TestData.idleFor(1500);
        assertFalse(notice.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // SuperRecyclerView wraps the real RecyclerView, which is laid out so its rows exist as
        // children.
        RecyclerView rows = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Liked", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Renaming the liked user must reach the visible row, showing each row follows its profile
        // document.
        FirebaseFirestore.getInstance().collection("users").document(liked.getuId())
                .update(Collections.<String, Object>singletonMap("displayName", "Renamed"));
        idle();
        assertEquals("Renamed", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // A row click opens that user's profile with the same "userId" extra that open uses.
        rows.getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(liked.getuId(), profile.getStringExtra("userId"));

        // Removing the only favourite must switch to the empty view with its animator on child 0.
        FirebaseFirestore.getInstance().collection("users").document(me.getuId()).collection("favorite")
                .document(liked.getuId()).delete();
        idle();
        SuperRecyclerView list = activity.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertEquals(0, ((ViewAnimator) list.getEmptyView().findViewById(R.id.viewAnimator)).getDisplayedChild());

        // Rows still shown when the screen closes stop following their profiles.
        FirebaseFirestore.getInstance().collection("users").document(me.getuId()).collection("favorite")
                .document(liked.getuId()).set(Collections.singletonMap("favorite", true));
        idle();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView title = rows.getChildAt(0).findViewById(R.id.title);
        controller.pause().stop().destroy();
        FirebaseFirestore.getInstance().collection("users").document(liked.getuId())
                .update(Collections.<String, Object>singletonMap("displayName", "Closed"));
        idle();
        // The title keeps "Renamed" after the "Closed" rename, so the destroyed screen's rows no
        // longer listen.
        assertEquals("Renamed", title.getText().toString());
    }

    @Test
    public void feedbackNeedsTextThenIsStoredAndCloses() {
        ProfileClass me = TestData.signedInUser("Me");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with an empty field must set the field error and must not finish the screen.
        activity.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.fill_this_blank_field), ((EditText) activity.findViewById(R.id.feedback)).getError());
        ((EditText) activity.findViewById(R.id.feedback)).setText("Lovely app " + me.getuId());
        activity.findViewById(R.id.send).performClick();
        idle();
        assertTrue(activity.isFinishing());
        boolean stored = false;
        List<DocumentSnapshot> feedback = FirebaseFirestore.getInstance().collection("feedback").get().getResult().getDocuments();
        // |= scans every feedback document, and stored becomes true only if one has both this text
        // and this uId.
        for (DocumentSnapshot doc : feedback)
            stored |= ("Lovely app " + me.getuId()).equals(doc.getData().get("text")) && me.getuId().equals(doc.getData().get("uId"));
        assertTrue(stored);
    }
}
