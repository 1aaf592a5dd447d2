/*
 * Shows a swipeable stack of other users' profiles, read from Firestore in pages of up to ten
 * whose orderId lies past the user's stored lastSeenOrderId. onCreate runs the base drawer set-up
 * and sign-in check, then configures the stack, starts the first load and marks the user online.
 * Each load reads the user's own document for its bookmark, then queries users and adds one
 * ProfileCard per result. ProfileCard calls back into openChat and openProfile, and each swipe
 * writes the bookmark, so the next load continues after the last card swiped. A ViewAnimator
 * switches among child 0 while loading, 1 when nothing is found, 2 for the stack and 3 on failure.
 */
package com.galbeto.me_you.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.galbeto.me_you.R;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.other.OtherProfileActivity;
import com.galbeto.me_you.user.UserListActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity extends BaseActivity {

    @BindView(R.id.swipeView)
    SwipePlaceHolderView swipeView;

    @BindView(R.id.viewAnimator)
    ViewAnimator viewAnimator;

    private FirebaseFirestore database;


    /**
     * Fetches at most ten users whose orderId is strictly greater than lastSeenOrderId. For
     * example, with bookmark 4.0 and users at 3, 5 and 6, only 5 and 6 come back. A page whose
     * only document is the user's own shows child 1.
     */
    private void loadMatches(Double lastSeenOrderId, final DocumentReference userRef) {

        Log.e("call ", "yea" + lastSeenOrderId);
        database.collection("users")
                .limit(10L)
                .whereGreaterThan("orderId", lastSeenOrderId).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {

                        if (!documentSnapshots.isEmpty()) {
                            DocumentSnapshot lastDoc = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
                            List<ProfileClass> profiles = new ArrayList<>();
                            for (DocumentSnapshot doc : documentSnapshots.getDocuments()) {
                                // The signed-in user's own document is dropped on the client, so a
                                // page can yield fewer than ten cards.
                                if (!doc.getId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                                    ProfileClass pc = doc.toObject(ProfileClass.class);
                                    profiles.add(pc);
                                    // Each card receives userRef so that its swipe can write the
                                    // bookmark back to this user's document.
                                    swipeView.addView(new ProfileCard(
                                            userRef,
                                            MainActivity.this,
                                            pc,
                                            swipeView));
                                }
                            }

                            Log.e("size", profiles.size() + "P");
                            if (profiles.size() > 0) {
                                viewAnimator.setDisplayedChild(2);
                            } else {
                                viewAnimator.setDisplayedChild(1);
                            }
                        } else {
                            viewAnimator.setDisplayedChild(1);
                            Log.e("size", "N");

                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed query switches to child 3, as a failed read of the user's own
                        // document does.
                        viewAnimator.setDisplayedChild(3);

                        Log.e("log onFailure", e.getMessage() + "L");
                    }
                });
    }

    /**
     * Shows the loading child, then reads the user's document so that each load starts from the
     * latest lastSeenOrderId the cards have written. A missing bookmark starts from 0.0, which
     * matches only orderIds above zero.
     */
    private void loadCurrentUserMatches() {
        viewAnimator.setDisplayedChild(0);

        final DocumentReference userRef = database.collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        userRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // When the user's document does not exist nothing is loaded and the loading child
                // stays on screen; a failed read shows the error child.
                if (documentSnapshot.exists()) {
                    ProfileClass pc = documentSnapshot.toObject(ProfileClass.class);

                    if (pc.getLastSeenOrderId() != null) {
                        loadMatches(pc.getLastSeenOrderId(), userRef);
                    } else {
                        loadMatches(Double.valueOf(0), userRef);

                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                viewAnimator.setDisplayedChild(3);
            }
        });


    }

    /**
     * On Firestore it stores the current messaging token and sets status true on the user
     * document. In the Realtime Database it sets status/<uid> to online and registers an
     * onDisconnect write of offline, which the server applies when this client's connection drops.
     * Both database paths name the same node, since a leading slash is ignored.
     */
    private void setOnlineStatus() {

        FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).update("tokenId", FirebaseInstanceId.getInstance().getToken());


        FirebaseDatabase.getInstance().getReference("status/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue("online");

        FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).update("status", true);

        FirebaseDatabase.getInstance().getReference("/status/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).onDisconnect().setValue("offline");
    }

    /**
     * Called from ProfileCard when its image is tapped. OtherProfileActivity receives the card's
     * user id under userId.
     */
    public void openProfile(ImageView profileImageView, ProfileClass profile) {
        Intent intent = new Intent(this, OtherProfileActivity.class);
        intent.putExtra("userId", profile.getuId());
        startActivity(intent);
    }

    /**
     * Called from ProfileCard's chat button. ChatActivity receives the card's user id as
     * from_user_id.
     */
    public void openChat(ImageView chatButton, ProfileClass profile) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("from_user_id", profile.getuId());
        startActivity(intent);

    }

    @OnClick(R.id.findMatchButton)
    public void findMatchButton() {
        Intent intent = new Intent(this, UserListActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getSelectedMenuId() {
        return R.id.nav_play_match;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate finishes the screen when nobody is signed in. Returning here skips the
        // queries below, which all need a current user.
        if (isFinishing())
            return;

        database = FirebaseFirestore.getInstance();
        // Up to three cards are drawn at once, and the swipe-in and swipe-out message layouts show
        // during a drag.
        swipeView.getBuilder()
                .setDisplayViewCount(3)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(-20)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));


        loadCurrentUserMatches();

        // The listener receives the count of cards still in the stack after each removal. For
        // example, a page of ten cards reaches zero on the tenth swipe, which starts the next page
        // from the bookmark.
        swipeView.addItemRemoveListener(new ItemRemovedListener() {
            @Override
            public void onItemRemoved(int amount) {


                Log.e("in", amount + "P");
                if (amount == 0) {
                    loadCurrentUserMatches();
                }
            }
        });


        setOnlineStatus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache when the screen is destroyed, releasing the card images held
        // there.
        Glide.get(getApplicationContext()).clearMemory();
    }

    @OnClick({R.id.menuIcon})
    public void onViewClicked() {
        Log.e("log", "click");
        // Opens the drawer that BaseActivity.onCreate set up.
        drawerLayout.openDrawer(Gravity.START);
    }
}
