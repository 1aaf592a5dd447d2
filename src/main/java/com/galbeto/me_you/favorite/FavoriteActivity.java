/*
 * Shows the signed-in user's favorites as a live list. A FirestoreRecyclerAdapter watches the
 * user's "favorite" subcollection; each row takes its document id as a user id and attaches a
 * snapshot listener to that user's profile, refilling the row whenever the profile changes. The
 * listener's registration is kept in the row's title tag and removed when the row is recycled. The
 * adapter listens only between onStart and onStop, and its data and error callbacks switch between
 * the progress spinner, the list and the empty view. Setup also loads a banner ad and, when
 * AppController allows it, an interstitial.
 */
package com.galbeto.me_you.favorite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.favorite.adapter.FavoriteAdapter;
import com.galbeto.me_you.main.BaseActivity;
import com.galbeto.me_you.model.FavoriteKey;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.other.OtherProfileActivity;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import android.support.v4.content.ContextCompat;

/**
 * recyclerView and toolbar are used right after super.onCreate with no bind call here, so they
 * must already be bound by then.
 */
public class FavoriteActivity extends BaseActivity {
    FirestoreRecyclerAdapter adapter;
    @BindView(R.id.list)
    SuperRecyclerView recyclerView;
    FirebaseFirestore firestore;
    /**
     * Sits inside the list's empty view; onError switches it to child 1.
     */
    ViewAnimator contentAnimator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private FavoriteAdapter favoriteAdapter;


    /**
     * Starts OtherProfileActivity with the profile's uid as the "userId" extra.
     */
    public void openProfile(ImageView profileImage, ProfileClass pc) {

        Intent ii = new Intent(this, OtherProfileActivity.class);
        ii.putExtra("userId", pc.getuId());
        startActivity(ii);
    }

    /**
     * Runs only when AppController.shouldShowInterstitial allows it. Once the interstitial loads,
     * a non-cancelable dialog is shown for 1500 ms and then the ad; if loading fails, no callback
     * is handled and nothing appears.
     */
    private void logout() {

        if (AppController.getInstance().shouldShowInterstitial()) {
            final InterstitialAd interstitialAd  = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();


                    // Dialog creation and the timer go through the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Skips the dialog when the screen is already closing, since it could
                            // not be shown on a finishing window.
                            if (!isFinishing()) {
                                final ProgressDialog progressDialog = new ProgressDialog(FavoriteActivity.this);
                                progressDialog.setMessage(getString(R.string.show_ads));
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // Created on the main thread, so the delayed task also runs there.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        // The screen may have closed within the delay; its
                                        // window, and the dialog's, are gone then.
                                        if (isDestroyed())
                                            return;
                                        progressDialog.dismiss();
                                        interstitialAd.show();
                                    }
                                }, 1500);
                            }

                        }
                    });


                }


            });

        }
    }

    /**
     * Loads a banner into adView and makes it visible once an ad arrives; the other callbacks do
     * nothing, so after a failed load the view keeps its layout visibility.
     */
    private void rateApp() {
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    protected int getSelectedMenuId() {
        return R.id.nav_favorite;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when super.onCreate has already finished the screen.
        if (isFinishing())
            return;

        contentAnimator = recyclerView.getEmptyView().findViewById(R.id.viewAnimator);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        firestore = FirebaseFirestore.getInstance();

        favoriteAdapter = new FavoriteAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.divider))
                .sizeResId(R.dimen.dp)
                .marginResId(R.dimen.margin_20, R.dimen.margin_20)
                .build());


        // Assumes a signed-in user; getCurrentUser is dereferenced directly.
        CollectionReference newRef = firestore.collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("favorite");

        // The query is the whole subcollection with no ordering or limit, so every favorite gets a
        // row.
        FirestoreRecyclerOptions options = new FirestoreRecyclerOptions.Builder<FavoriteKey>()
                .setQuery(newRef, FavoriteKey.class)
                .build();
        adapter = new FirestoreRecyclerAdapter(options) {

            // Called from the profile snapshot listener, so it can run many times for one row as
            // that profile changes. The placeholder avatar is chosen by getMale while the image
            // loads.
            private void bindItem(final RecyclerItemViewHolder holder, final ProfileClass pc) {
                holder.title.setText(pc.getDisplayName());

                RequestBuilder requestBuilder;
                if (pc.getMale()) {
                    requestBuilder = Glide.with(FavoriteActivity.this)
                            .load("" + pc.getUserImage());
                    requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_male_avatar).centerCrop()).into(holder.profileImage);
                } else {
                    requestBuilder = Glide.with(FavoriteActivity.this).
                            load("" + pc.getUserImage());
                    requestBuilder.apply(new RequestOptions().placeholder(R.drawable.ic_woman_avatar).centerCrop()).into(holder.profileImage);
                }

                // Shows city and country joined by a comma, for example "Lyon, France".
                holder.sub.setText(pc.getCity() + ", " + pc.getCountry());
                // Set again on each bind, so a tap opens the profile from the latest snapshot.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openProfile(holder.profileImage, pc);
                    }
                });

            }

            public com.galbeto.me_you.favorite.RecyclerItemViewHolder inflateHolder(ViewGroup parent, int viewType) {

                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_favorite_row, parent, false);
                return new com.galbeto.me_you.favorite.RecyclerItemViewHolder(v);
            }

            // Fills the row asynchronously: nothing is set here directly, and the row shows its
            // views as they are until the profile listener first fires.
            public void bindHolder(final com.galbeto.me_you.favorite.RecyclerItemViewHolder holder, int position, com.galbeto.me_you.model.FavoriteKey model) {
                // The favorite document's id is used as the user document id for the profile
                // lookup.
                final DocumentSnapshot s = getSnapshots().getSnapshot(position);

                // The listener fires once with the current profile and then again on each change,
                // until its registration is removed in releaseHolder.
                final ListenerRegistration registration = FavoriteActivity.this.firestore.collection("users").document(s.getId())
                        .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                            @Override
                            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                                // On a listen error the row keeps whatever it showed last.
                                if (e != null) {
                                    System.err.println("Listen failed: " + e);

                                    return;
                                }


                                // A deleted or missing profile leaves the row unfilled.
                                if (documentSnapshot != null && documentSnapshot.exists()) {

                                    final ProfileClass pc = documentSnapshot.toObject(ProfileClass.class);


                                    bindItem(holder, pc);
                                }
                            }
                        });
                // kept on the row so the listener can be removed when the row is released
                holder.title.setTag(registration);

            }

            // Expects the title tag to hold the registration stored in bindHolder, so it must run
            // only for holders that have been bound.
            public void releaseHolder(com.galbeto.me_you.favorite.RecyclerItemViewHolder viewHolder) {
                ((ListenerRegistration) viewHolder.title.getTag()).remove();

                Log.e("remove", "jdoe");
                super.onViewRecycled(viewHolder);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object model) {
                bindHolder((com.galbeto.me_you.favorite.RecyclerItemViewHolder) viewHolder, position, (FavoriteKey) model);
            }

            // Ends the loading state and shows the empty view with its second child, so the screen
            // shows that loading failed instead of an empty list.
            @Override
            public void onError(FirebaseFirestoreException e) {
                super.onError(e);

                FavoriteActivity.this.recyclerView.hideProgress();
                FavoriteActivity.this.recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                FavoriteActivity.this.contentAnimator.setDisplayedChild(1);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return inflateHolder(parent, viewType);
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                FavoriteActivity.this.recyclerView.hideProgress();

                if(FavoriteActivity.this.adapter.getItemCount() == 0){
                    FavoriteActivity.this.recyclerView.getEmptyView().setVisibility(View.VISIBLE);
                }else{
                    FavoriteActivity.this.recyclerView.getRecyclerView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
                releaseHolder((com.galbeto.me_you.favorite.RecyclerItemViewHolder) viewHolder);
            }
        };
        recyclerView.setAdapter(adapter);
        // The spinner stays until onDataChanged or onError hides it.
        recyclerView.showProgress();

        rateApp();
        logout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
        // Releasing the rows removes each row's profile listener.
        recyclerView.getRecyclerView().setAdapter(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
