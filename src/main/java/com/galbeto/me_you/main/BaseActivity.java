/*
 * Supplies the shared navigation drawer for signed-in screens. Subclasses give a layout holding
 * drawer_layout and nav_view, plus the menu item to highlight. onCreate inflates that layout,
 * binds views, sizes the drawer and fills its header from the profile held by AppController. While
 * started, every screen except ConversationActivity watches the user's conversation subcollection
 * for an entry newer than the moment of onStart, and shows a new-message marker in the drawer when
 * one arrives. Drawer selections start the matching screen, send an invitation, open the store
 * page, or sign out after marking the user offline, and then close the drawer.
 */
package com.galbeto.me_you.main;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.conversation.ConversationActivity;
import com.galbeto.me_you.favorite.FavoriteActivity;
import com.galbeto.me_you.feedback.FeedbackActivity;
import com.galbeto.me_you.imageview.ImageViewActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.profile.ProfileActivity;
import com.galbeto.me_you.user.UserListActivity;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Calendar;
import java.util.HashMap;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;

public abstract class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    protected DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Action view of the messages menu item. The snapshot listener in onStart shows it, and
     * onNewIntent hides it again.
     */
    private ImageView newMessageImage;
    /**
     * Registration of the live conversation query. onStart replaces it and onStop removes it, so
     * at most one query runs per instance while the screen is visible.
     */
    private ListenerRegistration conversationListener;


    /**
     * Id of the menu item that onResume checks. It must exist in nav_view's menu, because findItem
     * returns null for an unknown id.
     */
    protected abstract int getSelectedMenuId();

    /**
     * Layout inflated in onCreate. It must contain drawer_layout, nav_view, and a nav_messages
     * item whose action view holds newImg.
     */
    protected abstract int getLayoutResId();

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        // ButterKnife binds by the runtime class, so a subclass's BindView fields are filled here,
        // right after the layout exists and before the sign-in check.
        ButterKnife.bind(BaseActivity.this);

        com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        // A user who is not signed in gets no drawer: the screen closes, and the subclasses stop
        // their own set-up once they see it finishing.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            finish();
            return;
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer takes the screen width divided by 1.33, about three quarters of it. For
        // example, 1080 / 1.33 = 812.03, which the cast truncates to 812 pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 1.33);
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
        layoutParams.width = width;
        navigationView.setLayoutParams(layoutParams);


        // The header is filled only when AppController holds a profile. Otherwise it keeps the
        // layout's defaults, and the avatar gets no click handler.
        final ProfileClass profile = AppController.getInstance().getCurrentUser();
        if (profile != null) {
            TextView displayNameTxt = navigationView.getHeaderView(0).findViewById(R.id.displayName);
            TextView emailTxt = navigationView.getHeaderView(0).findViewById(R.id.email);
            ImageView imageView = navigationView.getHeaderView(0).findViewById(R.id.imageView);
            displayNameTxt.setText(profile.getDisplayName());
            // The email comes from the signed-in auth user rather than the profile. The early
            // return above guarantees that user is non-null.
            emailTxt.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the avatar opens the full-size image, passing the profile's image
                    // URL under the imageUrl key.
                    Intent intent = new Intent(BaseActivity.this, ImageViewActivity.class);
                    intent.putExtra("imageUrl", profile.getUserImage());

                    startActivity(intent);
                }
            });


            // The placeholder avatar depends on the profile's male flag. Prefixing "" turns a null
            // image URL into the text "null", so Glide never receives a null model.
            if (profile.getMale()) {
                Glide.with(this).load("" + profile.getUserImage()).apply(new RequestOptions().placeholder(R.drawable.ic_male_avatar).centerCrop().circleCrop()).into(imageView);


            } else {
                Glide.with(this).load("" + profile.getUserImage()).apply(new RequestOptions().placeholder(R.drawable.ic_woman_avatar).centerCrop().circleCrop()).into(imageView);

            }
        }

        // This lookup runs only on the signed-in path, since a finished screen returned before
        // reaching it.
        newMessageImage = (ImageView) navigationView.getMenu().findItem(R.id.nav_messages).getActionView().findViewById(R.id.newImg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running instance clears the new-message marker.
        newMessageImage.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NavigationView checks whichever item was tapped, so this screen's own item is re-checked
        // on every resume.
        navigationView.getMenu().findItem(getSelectedMenuId()).setChecked(true);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // ConversationActivity never registers this listener, so its marker is never set by this
        // code.
        if (!(this instanceof ConversationActivity)) {
            Log.e("base actviity", "yes");
            // Drops a registration left over from an earlier start before replacing it.
            if (conversationListener != null) {
                conversationListener.remove();
            }

            // The query matches conversation documents whose timeStamp is later than this onStart,
            // returning at most one. Only entries written after the screen became visible light
            // the marker, and a single match is enough to do so.
            conversationListener = FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("conversation")
                    .limit(1L)
                    .whereGreaterThan("timeStamp", Calendar.getInstance().getTime())
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                            // Listener errors are ignored and leave the marker in whatever state
                            // it was.
                            if (e != null) {
                                return;
                            }
                            // The marker is only ever shown here. A later empty snapshot does not
                            // hide it.
                            if (snapshot.size() != 0) {
                                Log.e("base actviity", "in side" + snapshot.size());
                                newMessageImage.setVisibility(View.VISIBLE);

                            }
                        }
                    });
        }

    }

    @Override
    protected void onStop() {
        // Pairs with onStart, so a stopped screen holds no open query and the next start registers
        // a fresh one.
        if (conversationListener != null) {
            conversationListener.remove();
        }

        super.onStop();
    }



    /**
     * Shows a non-cancelable progress dialog while it writes status false and the current
     * millisecond time as last_active to the user's document. Sign-out through AppController
     * happens only after that write succeeds. A failure shows a retry toast and leaves the user
     * signed in.
     */
    private void logout() {
        final ProgressDialog dialog = new ProgressDialog(BaseActivity.this);
        dialog.setMessage(getString(R.string.logout_));
        dialog.setCancelable(false);
        dialog.show();


        HashMap<String, Object> map = new HashMap<>();
        map.put("status", false);
        map.put("last_active", System.currentTimeMillis());


        FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .update(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        dialog.dismiss();

                        // The complete listener also runs when the write fails. This check keeps
                        // it from signing out in that case.
                        if (task.isSuccessful()) {

                            AppController.getInstance().logout(BaseActivity.this);
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        dialog.dismiss();
                        AgeFormatter.showCenteredToast(BaseActivity.this, getString(R.string.try_again));
                    }
                });
    }


    /**
     * Opens the market: link for this package, falling back to the web details page when no app
     * handles that scheme. NEW_DOCUMENT with MULTIPLE_TASK puts the store in its own task, and
     * NO_HISTORY drops it once the user leaves it.
     */
    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Each known item starts its target. Any other id does nothing, but the drawer still closes,
     * and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_play_match) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_messages) {
            intent = new Intent(this, ConversationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_favorite) {
            intent = new Intent(this, FavoriteActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_dating) {
            intent = new Intent(this, UserListActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_profile) {
            intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_invite) {
            // The invitation's deep link points at this package's store listing, and the
            // invitation screen is started with request code 101.
            Uri deepLink = Uri.parse("market://details?id=" + getPackageName());
            Intent invitationIntent =
                    new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                            .setMessage(getString(R.string.invitation_message))
                            .setDeepLink(deepLink)
                            .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                            .setCallToActionText(getString(R.string.invitation_cta))
                            .build();
            startActivityForResult(invitationIntent, 101);
        } else if (id == R.id.nav_logout) {
            logout();

        } else if (id == R.id.nav_rate) {
            rateApp();

        } else if (id == R.id.nav_feedback) {
            intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        }

        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
}
