/*
 * Builds one swipe card for another user's profile inside the swipe stack. The constructor records
 * the profile and the signed-in user's document. onResolved runs when the card's layout is bound:
 * it fills the views and starts watching whether the profile is in the user's favorite
 * subcollection. The favorite button deletes or writes that favorite document, and the live
 * listener updates the icon and the liked flag to match. A swipe in either direction stops the
 * listener and stores the profile's orderId as the user's lastSeenOrderId, which MainActivity uses
 * as the start of its next page.
 */
package com.galbeto.me_you.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.util.HashMap;
import android.support.v4.content.ContextCompat;

@Layout(R.layout.tinder_card_view)
public class ProfileCard {

    @com.mindorks.placeholderview.annotations.View(R.id.profileImageView)
    private ImageView profileImage;

    @com.mindorks.placeholderview.annotations.View(R.id.nameAgeTxt)
    private TextView nameAgeText;

    @com.mindorks.placeholderview.annotations.View(R.id.locationNameTxt)
    private TextView locationText;

    @com.mindorks.placeholderview.annotations.View(R.id.ageTxt)
    private TextView ageText;

    /**
     * The button handlers set in onResolved cast context to MainActivity, so cards must be created
     * with a MainActivity.
     */
    @com.mindorks.placeholderview.annotations.View(R.id.favoriteBtn)
    ImageButton favoriteButton;
    @com.mindorks.placeholderview.annotations.View(R.id.chatBtn)
    Button chatButton;
    private Context context;
    private ProfileClass profile;
    private SwipePlaceHolderView swipeView;
    private FirebaseFirestore firestore;
    private ListenerRegistration favoriteListener;
    /**
     * favoriteRef is userRef/favorite/<profile uId>. userRef is the signed-in user's document,
     * which also receives the bookmark.
     */
    private DocumentReference favoriteRef, userRef;
    /**
     * Mirrors whether the favorite document exists, as last reported by the listener. The button
     * reads it to choose between delete and set.
     */
    private boolean liked;

    public ProfileCard(DocumentReference userRef, Context context, ProfileClass profile, SwipePlaceHolderView swipeView) {
        this.context = context;
        this.profile = profile;
        this.swipeView = swipeView;
        firestore = FirebaseFirestore.getInstance();
        this.userRef = userRef;
        favoriteRef =
                userRef
                        .collection("favorite")
                        .document(profile.getuId());
    }

    /**
     * Writes only the lastSeenOrderId field. Firestore's update fails when the user document does
     * not exist, and the result is not awaited.
     */
    private void updateLastSeen() {

        HashMap<String, Object> queryMap = new HashMap<>();

        queryMap.put("lastSeenOrderId", profile.getOrderId());
        userRef.update(queryMap);
    }

    @Resolve
    private void onResolved() {
        if (profile.getMale()) {
            Glide.with(context).load("" + profile.getUserImage()).apply(new RequestOptions().placeholder(R.drawable.ic_male_avatar).centerCrop()).into(profileImage);
        } else {
            Glide.with(context).load("" + profile.getUserImage()).apply(new RequestOptions().placeholder(R.drawable.ic_woman_avatar).centerCrop()).into(profileImage);

        }
        nameAgeText.setText(profile.getDisplayName());
        // City and country are joined by a single space, for example "Lyon France".
        locationText.setText(profile.getCity() + " " + profile.getCountry());
        ageText.setText(AgeFormatter.getAge(profile.getAge()));


        favoriteListener = favoriteRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
                if (e != null) {
                    System.err.println("Listen failed: " + e);
                    return;
                }

                // A missing document or a null snapshot counts as not favorited and shows the
                // plain icon.
                if (snapshot != null && snapshot.exists()) {
                    favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like_selected));
                    liked = true;
                } else {
                    liked = false;

                    favoriteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_like));
                }
            }
        });
        // A card still in the stack when the screen is destroyed stops listening then.
        ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void removeFavoriteListener() {
                favoriteListener.remove();
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is not changed on tap. It flips only when the listener reports the
                // write or delete.
                if (liked) {
                    userRef.collection("favorite").document(profile.getuId()).delete();
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("favorite", true);
                    userRef.collection("favorite").document(profile.getuId()).set(map);
                }
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).openChat(profileImage, profile);
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).openProfile(profileImage, profile);
            }
        });


    }

    @SwipeCancelState
    private void onSwipeCancelState() {
        Log.d("EVENT", "onSwipeCancelState");
    }

    @SwipeIn
    private void onSwipeIn() {

        // favoriteListener stays null until onResolved has run.
        if (favoriteListener != null) {
            favoriteListener.remove();
        }
        // Both swipe directions advance the bookmark. For example, swiping the card with orderId 7
        // sets lastSeenOrderId to 7, so the next load asks for orderIds above 7.
        updateLastSeen();
        Log.d("EVENT", "onSwipedIn");
    }

    @SwipeInState
    private void onSwipeInState() {
        Log.d("EVENT", "onSwipeInState");
    }

    @SwipeOutState
    private void onSwipeOutState() {
        Log.d("EVENT", "onSwipeOutState");
    }

    @SwipeOut
    private void onSwipedOut() {
        Log.d("EVENT", "onSwipedOut");
        // Same teardown as a swipe in: the listener stops and the bookmark advances.
        if (favoriteListener != null) {
            favoriteListener.remove();
        }
        updateLastSeen();

    }
}
