/*
 * Shows other users' profiles in a two-column paged grid read from Firestore, with a filter
 * dialog, pull-to-refresh, a banner and an interstitial ad. refreshList replaces the
 * UserPagingList and calls loadUsers for the first page, which installs a new adapter and turns on
 * paging; each onMoreAsked page continues after the stored last document and is appended through
 * the existing adapter. An empty or failed result calls showEmptyState, which turns paging off
 * until the next refresh. The filter dialog saves or clears a UserFilter in AppController and then
 * refreshes the list.
 */
package com.galbeto.me_you.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appyvet.rangebar.RangeBar;
import com.galbeto.me_you.R;
import com.galbeto.me_you.app.AppController;
import com.galbeto.me_you.util.UserQueryBuilder;
import com.galbeto.me_you.util.AgeFormatter;
import com.galbeto.me_you.main.BaseActivity;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.other.OtherProfileActivity;
import com.galbeto.me_you.user.adater.UserListAdapter;
import com.galbeto.me_you.user.adater.UserPagingList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class UserListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

	/**
	 * Must already be bound when super.onCreate returns, since onCreate uses it right after.
	 */
	@BindView (R.id.list)
	SuperRecyclerView recyclerView;
	/**
	 * Replaced by every refresh; paging callbacks compare their captured list with this field to
	 * tell whether their page is stale.
	 */
	private UserPagingList userPagingList;
	private UserListAdapter adapter;
	private Button editFilterButton;
	@BindView (R.id.toolbar)
	Toolbar toolbar;
	private FirebaseFirestore firestore;
	/**
	 * Child 0 is shown for an empty result and child 1 for a failed load.
	 */
	private ViewAnimator animator;

	/*
		 *	load user from database
		 */
	private void loadUsers(int offset) {
		// Loads the first page with no start document. The current user's own profile is left out
		// of each page, but the cursor is the page's last document before that filtering: a page
		// of three where the middle one is the user yields two profiles and a cursor on the third.
		UserQueryBuilder.buildUserQuery(firestore, null)
				.get()
				.addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
					@Override
					public void onSuccess(QuerySnapshot documentSnapshots) {
						if (!documentSnapshots.isEmpty()) {
							DocumentSnapshot lastDoc = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
							ArrayList<ProfileClass> users = new ArrayList<>();
							for (DocumentSnapshot doc : documentSnapshots.getDocuments()) {
								// Requires a signed-in user; with no current user, getUid would be
								// called on null and throw.
								if (!doc.getId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
									ProfileClass obj = doc.toObject(ProfileClass.class);
									users.add(obj);
								}
							}

							// Turns on the more-listener so scrolling to the end calls
							// onMoreAsked.
							showProgress();
							userPagingList.setLastDocument(lastDoc);
							userPagingList.addAll(users);

							// A fresh adapter per first page drops whatever the previous list
							// showed.
							adapter = new UserListAdapter(UserListActivity.this, userPagingList);
							recyclerView.setAdapter(adapter);
						} else {
							// Removing the adapter lets the list's empty view appear, with its
							// empty-result child.
							recyclerView.setAdapter(null);
							animator.setDisplayedChild(0);
							showEmptyState();
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.e("log onFailure", e.getMessage() + "L");
						// Same empty view as an empty result, but with the failure child.
						recyclerView.setAdapter(null);
						animator.setDisplayedChild(1);
						showEmptyState();
					}
				});
	}
	/*
		 *	pagination
		 */
	@Override
	public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
		// Continues after the stored last document; when a page comes back empty or fails,
		// showEmptyState turns paging off until the next refresh. A page that arrives after a
		// refresh has replaced the list is dropped.
		final UserPagingList pagingList = userPagingList;
		UserQueryBuilder.buildUserQuery(firestore, userPagingList.getLastDocument())
				.get()
				.addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
					@Override
					public void onSuccess(QuerySnapshot documentSnapshots) {
						if (pagingList != userPagingList)
							return;
						if (!documentSnapshots.isEmpty()) {
							DocumentSnapshot lastDoc = documentSnapshots.getDocuments().get(documentSnapshots.size() - 1);
							ArrayList<ProfileClass> users = new ArrayList<>();
							for (DocumentSnapshot doc : documentSnapshots.getDocuments()) {
								if (!doc.getId().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
									ProfileClass obj = doc.toObject(ProfileClass.class);
									users.add(obj);
								}
							}
							userPagingList.setLastDocument(lastDoc);
							userPagingList.addAll(users);
							// The same list object is handed back after appending, so the adapter
							// sees the new page.
							adapter.setUsers(userPagingList);
						} else {
							showEmptyState();
						}
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						if (pagingList != userPagingList)
							return;
						showEmptyState();
						// Paging stops as for an empty page, and the user is told to try again.
						AgeFormatter.showCenteredToast(UserListActivity.this, getString(R.string.try_again));
					}
				});
	}
	/*
	 *	load an interstitial ad and show it after a short notice
	 */
	private void logout() {
		// The ad is loaded only when AppController says an interstitial is due.
		if (AppController.getInstance().shouldShowInterstitial()) {
			final InterstitialAd interstitialAd = new InterstitialAd(UserListActivity.this);
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The notice and ad are shown on the UI thread, and only if the screen is not
					// already closing.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								final ProgressDialog dialog = new ProgressDialog(UserListActivity.this);
								dialog.setMessage(getString(R.string.show_ads));
								dialog.setCancelable(false);
								dialog.show();
								// The notice stays up for 1500 ms before it is dismissed and the
								// ad is shown.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										// The screen may have closed within the delay; its
										// window, and the dialog's, are gone then.
										if (isDestroyed())
											return;
										dialog.dismiss();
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

	/*
	 *	load the banner ad
	 */
	private void rateApp() {
		// The banner view is only made visible once an ad has loaded into it.
		final AdView adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

		});
	}

	/*
		 *	Show filter dialog
		 */
	@SuppressLint ("StringFormatMatches")
	private void showFilterDialog() {
		// The user's own profile supplies the label of the own-country button and, on saving, the
		// country and code stored in the filter.
		final ProfileClass profile = AppController.getInstance().getCurrentUser();
		final UserFilter filter = AppController.getInstance().getFilter();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		View root = getLayoutInflater().inflate(R.layout.dialog_filter, null);
		final ViewHolder viewHolder = new ViewHolder(root);
		viewHolder.india.setText(profile.getCountry());
		// Default label shown when no filter is saved; the range bar keeps its layout pins then.
		viewHolder.selectedAge.setText(getString(R.string.rang_year, 18, 100));

		if (filter != null) {
			if (filter.getCountryOption() == 1) viewHolder.country.check(R.id.india);
			else if (filter.getCountryOption() == 2) viewHolder.country.check(R.id.all_country);

			viewHolder.online.setChecked(filter.isOnline());
			if (filter.getLookingFor() == 1) viewHolder.lookingFor.check(R.id.man);
			else if (filter.getLookingFor() == 2) viewHolder.lookingFor.check(R.id.women);
			else if (filter.getLookingFor() == 3) viewHolder.lookingFor.check(R.id.both);


			// Ages 0 and 0 are the saved form of the full range, so the pins go to 18 and 100.
			if (filter.getMinAge() == 0 && filter.getMaxAge() == 0) {
				viewHolder.rangeBar.setRangePinsByValue(18f, 100f);
				viewHolder.selectedAge.setText(getString(R.string.rang_year, 18, 100));
			} else {
				viewHolder.rangeBar.setRangePinsByValue((float) filter.getMinAge(), (float) filter.getMaxAge());
				viewHolder.selectedAge.setText(getString(R.string.rang_year, filter.getMinAge(), filter.getMaxAge()));
			}
		}

		viewHolder.rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
				// Pin values arrive as strings and go straight into the label.
				viewHolder.selectedAge.setText(getString(R.string.rang_year, leftPinValue, rightPinValue));
			}
		});

		alertDialog
				.setTitle(R.string.filter).setView(root)
				.setPositiveButton(R.string.filter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// When every control is at its default (not online, no country, no gender,
						// range 18 to 100) the stored filter is cleared rather than saving an
						// empty one.
						if (viewHolder.online.isChecked() == false && viewHolder.country.getCheckedRadioButtonId() == -1
								&& viewHolder.lookingFor.getCheckedRadioButtonId() == -1 &&
								viewHolder.rangeBar.getLeftPinValue().equals("18") && viewHolder.rangeBar.getRightPinValue().equals("100")) {
							AppController.getInstance().clearFilter();
						} else {
							// Fields not set below keep 0 or null, which reads as no choice when
							// the dialog reopens.
							final UserFilter filter = new UserFilter();

							if (viewHolder.country.getCheckedRadioButtonId() != -1) {
								if (viewHolder.country.getCheckedRadioButtonId() == R.id.india) {
									filter.setCountryCode(profile.getCountryCode());
									filter.setCountry(profile.getCountry());
									filter.setCountryOption(1);
								} else if (viewHolder.country.getCheckedRadioButtonId() == R.id.all_country) {
									filter.setCountryOption(2);
									filter.setCountryCode(null);
									filter.setCountry(null);
								} else {
									filter.setCountryOption(0);
									filter.setCountryCode(null);
									filter.setCountry(null);
								}
							}
							if (viewHolder.lookingFor.getCheckedRadioButtonId() != -1) {
								if (viewHolder.lookingFor.getCheckedRadioButtonId() == R.id.man)
									filter.setLookingFor(1);
								else if (viewHolder.lookingFor.getCheckedRadioButtonId() == R.id.women)
									filter.setLookingFor(2);
								else if (viewHolder.lookingFor.getCheckedRadioButtonId() == R.id.both)
									filter.setLookingFor(3);
							}

							// The full range is stored as 0 and 0 so it matches the default case
							// read back when the dialog opens; any other range, say 25 and 40, is
							// parsed from the pin strings.
							if (viewHolder.rangeBar.getLeftPinValue().equals("18") && viewHolder.rangeBar.getRightPinValue().equals("100")) {
								filter.setMinAge(0);
								filter.setMaxAge(0);
							} else {
								filter.setMinAge(Integer.parseInt(viewHolder.rangeBar.getLeftPinValue()));
								filter.setMaxAge(Integer.parseInt(viewHolder.rangeBar.getRightPinValue()));
							}

							Log.e("status online", viewHolder.online.isChecked() + "   P");
							filter.setOnline(viewHolder.online.isChecked());
							AppController.getInstance().saveFilter(filter);
						}
						// Runs after both the clear and the save branch, so the list always
						// reloads with the new filter.
						refreshList();
					}
				})
				.setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				})
				.setNeutralButton(R.string.reset_filter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Reset drops the saved filter whatever the dialog shows, then reloads.
						AppController.getInstance().clearFilter();
						refreshList();
					}
				});
		alertDialog.create().show();
	}

	/*
		 *	Reset list of users
		 */
	private void refreshList() {
		// A new list object makes any in-flight page callback see a mismatch and drop its result.
		userPagingList = new UserPagingList();
		recyclerView.showProgress();
		loadUsers(0);
	}

	/*
	 *	enable loading more users when scrolling to the end
	 */
	private void showProgress() {
		// Registers this activity as the more-listener so onMoreAsked fires near the end of the
		// list.
		recyclerView.setupMoreListener(this, 1);
		// Clears the loading flag so the next scroll can ask for another page.
		recyclerView.setLoadingMore(false);
	}

	/*
	 *	stop loading more users
	 */
	private void showEmptyState() {
		// Hides the bottom spinner and unregisters the more-listener; paging stays off until a
		// first page succeeds again after a refresh.
		recyclerView.hideMoreProgress();
		recyclerView.setupMoreListener(null, 0);
	}

	public void openProfile(ProfileClass pc) {
		Intent intent = new Intent(UserListActivity.this, OtherProfileActivity.class);
		// The profile screen receives only the user id, under the "userId" key.
		intent.putExtra("userId", pc.getuId());
		startActivity(intent);
	}
	/*
	 *	called when the list is pulled to refresh
	 */
	@Override
	public void onRefresh() {
		refreshList();
	}

	/*
	 *	navigation item of this screen
	 */
	@Override
	protected int getSelectedMenuId() {
		return R.id.nav_dating;
	}

	/*
	 *	layout of this screen
	 */
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_user_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base setup already finished the activity, none of the screen setup below runs.
		if (isFinishing())
			return;

		setSupportActionBar(toolbar);
		firestore = FirebaseFirestore.getInstance();
		// Both the animator and the filter button live inside the list's empty view, so they are
		// reachable only while that view is shown.
		animator = recyclerView.getEmptyView().findViewById(R.id.viewAnimator);
		editFilterButton = recyclerView.getEmptyView().findViewById(R.id.editFilterButton);
		recyclerView.setLayoutManager(new GridLayoutManager(UserListActivity.this, 2));
		recyclerView.setRefreshListener(UserListActivity.this);

		// Starts the first page load as soon as the list is set up.
		refreshList();

		/*
		 *	Open the navigation drawer
		 */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(GravityCompat.START);
			}
		});

		editFilterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterDialog();
			}
		});

		// Loads the banner, then checks whether an interstitial is due.
		rateApp();
		logout();
	}

	/*
	 *	Show menu bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.find_match, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees Glide's in-memory image cache when the screen goes away.
		Glide.get(getApplicationContext()).clearMemory();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		if (id == R.id.action_filter) {
			showFilterDialog();
			return true;
		}

		// The search item is consumed here without further action.
		if (id == R.id.action_search) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds the filter dialog's views; the constructor binds them from the inflated dialog root,
	 * not from the activity.
	 */
	class ViewHolder {
		@BindView (R.id.rang)
		RangeBar rangeBar;
		@BindView (R.id.selectedAge)
		TextView selectedAge;
		@BindView (R.id.country)
		RadioGroup country;
		@BindView (R.id.lookingFor)
		RadioGroup lookingFor;
		@BindView (R.id.india)
		RadioButton india;
		@BindView (R.id.online)
		CheckBox online;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}
}
