/*
 * Shows another user's profile, whose id arrives in the "userId" extra. The header comes from a
 * single read of users/{userId}; a live two-column gallery comes from
 * userImage/{userId}/userImage; a like toggle is backed by a document under the signed-in user's
 * "favorite" subcollection. onCreate binds the views and builds the loaders, while onStart and
 * onStop start and stop the gallery adapter and the favorite listener. isStarted limits the
 * interstitial ad to the time the screen is visible. The floating button opens a chat with this
 * user, and tapping any image opens it full screen.
 */
package com.galbeto.me_you.other;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.chat.ChatActivity;
import com.galbeto.me_you.imageview.ImageViewActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.model.UserImageModel;
import com.galbeto.me_you.util.AgeFormatter;
import com.galbeto.me_you.util.BaseViewHolder;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.HashMap;

public class OtherProfileActivity extends AppCompatActivity {
    private String userId;

    /**
     * Set each time the menu is built and removed in onStop, so at most one favorite listener is
     * active while the screen is visible.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Mirrors whether the favorite document exists, as last reported by the listener; a like tap
     * deletes the document when true and creates it when false.
     */
    private boolean isFavorite;
    @BindView(R.id.profileImage)
    ImageView profileImage;
    @BindView(R.id.displayName)
    TextView displayName;
    @BindView(R.id.onlineOffile)
    ImageView onlineOffile;
    @BindView(R.id.ageTxt)
    TextView ageTxt;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.interrestedTxt)
    TextView interrestedTxt;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Built in onCreate; onStart and onStop use it without a null check, so it must exist before
     * the first onStart.
     */
    private FirestoreRecyclerAdapter imageAdapter;
    /**
     * Null until the menu is first built; onStart uses that to tell a first start from a return.
     */
    private MenuItem likeMenuItem;
    private FirebaseFirestore db;
    /**
     * True between onStart and onStop; the ad callbacks read it to avoid showing anything over a
     * hidden screen.
     */
    private boolean isStarted = false;

    /**
     * Fills the header from a loaded profile. With address "12 Main St", city "Lyon" and country
     * "France" the line reads "12 Main St, Lyon, France"; with a null address it reads "Lyon,
     * France". A null city or country prints as "null".
     */
    @SuppressLint("SetTextI18n")
    private void bindProfile(final ProfileClass profile) {
        displayName.setText(profile.getDisplayName());
        if (profile.isStatus()) {
            onlineOffile.setImageResource(R.drawable.ic_online_status);
        } else {
            onlineOffile.setImageResource(R.drawable.ic_offline_status);
        }
        ageTxt.setText((AgeFormatter.getAge(profile.getAge())));
        if (profile.getAddress() != null) {
            address.setText(profile.getAddress() + ", " + profile.getCity() + ", " + profile.getCountry());
        } else {
            address.setText(profile.getCity() + ", " + profile.getCountry());
        }
        if (profile.getLookingFor() == 1) {
            interrestedTxt.setText(getString(R.string.interested_for_, getString(R.string.man)));
        } else if (profile.getLookingFor() == 2) {
            interrestedTxt.setText(getString(R.string.interested_for_, getString(R.string.women)));
        } else if (profile.getLookingFor() == 3) {
            interrestedTxt.setText(getString(R.string.interested_for_, getString(R.string.man_and_women)));
        }
        // Appending "" turns a null image URL into the text "null", so Glide always gets a string.
        Glide.with(getApplicationContext()).load(profile.getUserImage()+"").apply(new RequestOptions().placeholder(R.color.b5).centerCrop()).into(profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OtherProfileActivity.this, ImageViewActivity.class);
                intent.putExtra("imageUrl", profile.getUserImage());
                startActivity(intent);
            }
        });
    }

    /**
     * Sizes the app bar to 80% of the screen height, with the multiplication first so integer
     * division keeps precision: 1920 px gives 1920 * 80 / 100 = 1536 px.
     */
    private void setupAppBar() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels * 80 / 100;
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, height);
        appbar.setLayoutParams(params);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true so that the first callback from an expanded bar clears the title.
            boolean wasCollapsed = true;
            // -1 marks the scroll range as not yet read; it is cached on the first callback.
            int totalScrollRange = -1;

            // Shows the title only while the app bar is fully collapsed
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 when expanded down to minus the scroll range when
                // collapsed, so with a range of 1200 the bar is fully collapsed at i = -1200.
                if (totalScrollRange + i == 0) {
                    collapsingToolbar.setTitle(getString(R.string.profile));
                    wasCollapsed = true;
                } else if (wasCollapsed) {
                    collapsingToolbar.setTitle(" ");
                    wasCollapsed = false;
                }
            }
        });
    }

    /**
     * Reads the profile once, so status and details do not change while the screen is open. A
     * missing document binds nothing, and a failed read shows the error message as a toast.
     */
    private void loadProfile() {
        db
                .collection("users")
                .document(userId)
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            final ProfileClass profile = documentSnapshot.toObject(ProfileClass.class);
                            bindProfile(profile);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AgeFormatter.showToast(OtherProfileActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Sets up a two-column staggered grid over every document in the user's image subcollection.
     * The adapter fetches nothing until startListening is called in onStart.
     */
    private void setupImageList() {
        list.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        com.google.firebase.firestore.CollectionReference notesRef = db.collection("userImage").document(userId).collection("userImage");
        FirestoreRecyclerOptions<UserImageModel> options = new FirestoreRecyclerOptions.Builder<UserImageModel>()
                .setQuery(notesRef, UserImageModel.class)
                .build();
        Log.e("call","yes");
        imageAdapter = new FirestoreRecyclerAdapter<UserImageModel, RecyclerItemViewHolder>(options) {
            // Each cell is inflated from the item layout and wrapped in a holder that binds its
            // views.
            @Override
            public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_images_view, parent, false);
                return new RecyclerItemViewHolder(v);
            }

            // Holders are reused for other images, so the placeholder colour, layout params and
            // click target are set again on every bind; requestLayout makes the new percent values
            // take effect.
            @Override
            protected void onBindViewHolder(RecyclerItemViewHolder holder, int position, final UserImageModel model) {
                ColorDrawable cd = new ColorDrawable(model.getBgColor());
                Glide.with(OtherProfileActivity.this).load(model.getImageUrl()).apply(new RequestOptions().placeholder(cd).centerCrop()).into(holder.imageView);
                PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
                float ratio = (float) model.getRatio() * 100;
                Log.e("ratio", ratio + "P");
                params.getPercentLayoutInfo().aspectRatio = ratio;
                params.getPercentLayoutInfo().widthPercent = 100;
                holder.imageView.requestLayout();

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OtherProfileActivity.this, ImageViewActivity.class);
                        intent.putExtra("imageUrl", model.getImageUrl());
                        startActivity(intent);
                    }
                });
            }
        };

        list.setAdapter(imageAdapter);
    }

    /**
     * Views must be bound before setupAppBar and the toolbar use them, and db and userId must be
     * set before loadProfile and setupImageList, which build Firestore paths from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        ButterKnife.bind(this);

        setupAppBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = FirebaseFirestore.getInstance();
        userId = getIntent().getStringExtra("userId");
        loadProfile();
        setupImageList();
        loadInterstitialAd();
    }

    /**
     * Each menu build registers a new listener on the favorite document for this user. The icon is
     * filled while the document exists and outlined otherwise. A signed-in user is required, since
     * getCurrentUser() is dereferenced directly.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.like, menu);
        likeMenuItem = menu.findItem(R.id.action_like);
        listenerRegistration = db.collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("favorite")
                .document(userId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                        // On a listener error the icon and isFavorite keep their previous values.
                        if (e != null) {
                            System.err.println("Listen failed: " + e);
                            return;
                        }

                        if (documentSnapshot != null && documentSnapshot.exists()) {
                            likeMenuItem.setIcon(ContextCompat.getDrawable(OtherProfileActivity.this, R.drawable.ic_like_selected));
                            isFavorite = true;
                        } else {
                            isFavorite = false;
                            likeMenuItem.setIcon(ContextCompat.getDrawable(OtherProfileActivity.this, R.drawable.ic_like));
                        }
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears Glide's memory cache for the whole app, not only the images of this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * The home arrow acts as back. A like tap only writes or deletes the favorite document; the
     * icon and isFavorite change when the listener reports the new state. The stored body
     * {favorite: true} does not matter, only whether the document exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_like) {
            if (isFavorite) {
                db.collection("users")
                        .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .collection("favorite")
                        .document(userId)
                        .delete();
            } else {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("favorite", true);
                db.collection("users")
                        .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .collection("favorite")
                        .document(userId)
                       .set(hm);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaches the adapter's query listener; it is stopped in onStop, so the gallery stays
        // live only while the screen is visible.
        imageAdapter.startListening();
        isStarted = true;
        // On a return the menu is built again, which registers the favorite listener that onStop
        // removed.
        if (likeMenuItem != null)
            invalidateOptionsMenu();
    }

    /**
     * Removes the favorite listener and the gallery listener before the superclass call. Clearing
     * isStarted blocks any ad display still pending.
     */
    @Override
    protected void onStop() {
        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }
        imageAdapter.stopListening();
        isStarted = false;
        super.onStop();

    }


    /**
     * Opens the chat screen for this user, passed as "from_user_id".
     */
    @OnClick(R.id.fab)
    public void onViewClicked() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("from_user_id", userId);
        startActivity(intent);
    }

    /**
     * Runs only when AppController.shouldShowInterstitial() returns true. When the ad loads while
     * the screen is visible, a non-cancelable notice shows for 1500 ms and then the ad appears. An
     * ad that loads while the screen is stopped is never shown, and no new load is made.
     */
    private void loadInterstitialAd() {
        if (AppController.getInstance().shouldShowInterstitial()) {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (isStarted) {
                        final ProgressDialog dialog = new ProgressDialog(OtherProfileActivity.this);
                        dialog.setMessage(getString(R.string.show_ads));
                        dialog.setCancelable(false);
                        dialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have been left or closed within the delay: the
                                // notice goes only while its window is there, the ad only over
                                // this screen.
                                if (!isDestroyed())
                                    dialog.dismiss();
                                if (isStarted)
                                    interstitialAd.show();
                            }
                        }, 1500);


                    }
                }
            });
        }
    }

    /**
     * Inner holder for one gallery cell; its fields are package-private so that the generated
     * binding class can assign them.
     */
    public class RecyclerItemViewHolder extends BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.main_content)
        PercentRelativeLayout mainContent;

        public RecyclerItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
