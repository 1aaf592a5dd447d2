/*
 * Lets the signed-in user change the address stored in their Firestore document under "users",
 * keyed by the auth uid. onCreate binds the views, wires the place autocomplete fragment and calls
 * loadProfile, which fills the address, city and country fields from the stored profile. Picking a
 * place stores it in selectedPlace, writes its name into the address field and reverse-geocodes
 * its coordinates to fill country, city and countryCode. The create_profile button reads that
 * shared state, validates it and sends the changed fields to saveAddress, which updates the
 * document and closes the screen on success.
 */
package com.galbeto.me_you.edit;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galbeto.me_you.R;
import com.galbeto.me_you.model.ProfileClass;
import com.galbeto.me_you.util.AgeFormatter;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UpdateAddressActivity extends AppCompatActivity {

    /**
     * These fields are package-visible because UpdateAddressActivity_ViewBinding assigns them
     * directly after ButterKnife.bind.
     */
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.country)
    EditText country;
    @BindView(R.id.cityLayout)
    LinearLayout cityLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FirebaseFirestore firestore;

    private ProgressDialog progressDialog;

    /**
     * Stays null until a place is picked, and onViewClicked refuses to save while it is null.
     */
    private Place selectedPlace;
    /**
     * Holds the country code from the last successful reverse geocode, and must be non-null for
     * onViewClicked to save.
     */
    private String countryCode;

    /**
     * Expects city and country to be present in the profile, while address is optional and the
     * field is left as it was when it is null; each setSelection puts the cursor after the loaded
     * text.
     */
    private void showProfile(ProfileClass pc) {
        if (pc.getAddress() != null) {
            address.setText(pc.getAddress());
            address.setSelection(pc.getAddress().length());
        }
        city.setText(pc.getCity());
        city.setSelection(pc.getCity().length());

        country.setText(pc.getCountry());
        country.setSelection(pc.getCountry().length());
    }

    /**
     * update writes only the keys in the map and leaves other profile fields as they are; on
     * failure the screen stays open with the exception message shown, so the user can try again.
     */
    private void saveAddress(HashMap<String, Object> map) {
        showProgress();
        firestore.collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .update(map)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AgeFormatter.showCenteredToast(UpdateAddressActivity.this,
                                getString(R.string.successfully_update_your_address));
                        dismissProgress();
                        // Leaves the screen only after the write has been confirmed.
                        onBackPressed();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AgeFormatter.showCenteredToast(UpdateAddressActivity.this, e.getMessage());
                dismissProgress();
            }
        });
    }

    /**
     * A one-time read with no failure listener, so a failed read or a missing document leaves the
     * fields empty or as typed.
     */
    private void loadProfile() {
        FirebaseFirestore.getInstance().collection("users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot snapshot) {
                        if (snapshot.exists()) {
                            ProfileClass pc = snapshot.toObject(ProfileClass.class);

                            showProfile(pc);
                        }
                    }
                });

    }

    /**
     * Relies on showProgress having run first, since progressDialog is only assigned there.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Builds a new dialog on each call and makes it non-cancelable, so it stays up until
     * saveAddress's success or failure listener dismisses it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.creating_profile_));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_address);
        ButterKnife.bind(this);

        firestore = FirebaseFirestore.getInstance();

        // The fragment is declared in the layout, so this lookup works only after setContentView.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteFragment.setHint(getString(R.string.enter_your_address));

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.e("UpdateAddressActivity", "add: " + place.getAddress() + "    " + place.getName());
                // Kept for onViewClicked, which later reads the name and coordinates from it.
                selectedPlace = place;
                address.setText(place.getName());
                LatLng l = place.getLatLng();
                // Uses the device locale, so the country and city names come back in that
                // language.
                Geocoder geocoder = new Geocoder(UpdateAddressActivity.this, Locale.getDefault());

                // Any geocoder failure, including an empty result list from get(0), is swallowed;
                // city and country then keep their previous text, and countryCode is cleared so
                // that saving asks for a retry.
                countryCode = null;
                try {
                    // Asks for at most one result, for the place's exact coordinates.
                    List<Address> listAddresses = geocoder.getFromLocation(l.latitude, l.longitude, 1);
                    Address address = listAddresses.get(0);
                    country.setText(address.getCountryName());
                    Log.e("UpdateAddressActivity", "add: " + address.getCountryCode() + "    " + place.getName());

                    city.setText(address.getLocality());
                    // Set last, after the list lookup and field updates have succeeded, so a
                    // non-null code always goes with the geocoded city and country.
                    countryCode = address.getCountryCode();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Status status) {
                Log.i("UpdateAddressActivity", "An error occurred: " + status);
                // INVISIBLE hides the city row but keeps its space in the layout.
                cityLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Runs after the listener is set, so a place picked before the read finishes can still
        // have its geocoded values overwritten by the stored profile.
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * Checks in order: a place was picked, city is filled, country is filled, geocoding gave a
     * code. Only then is anything saved; a missing place or code ends in a toast instead.
     */
    @OnClick(R.id.create_profile)
    public void onViewClicked() {
        int message;
        if (selectedPlace != null) {
            if (TextUtils.isEmpty(city.getText())) {
                city.setError(getString(R.string.fill_this_blank_field));
                city.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(country.getText())) {
                country.setError(getString(R.string.fill_this_blank_field));
                country.requestFocus();
                return;
            }
            if (countryCode != null) {
                HashMap<String, Object> map = new HashMap<>();
                // Writes "address" only when the place name differs from the city, ignoring case
                // and spaces: place "Paris" with city "paris " writes no address, so the stored
                // one is kept, while place "10 Main St" with city "Paris" writes it.
                if (!selectedPlace.getName().toString().trim().equalsIgnoreCase(city.getText().toString().trim()))
                    map.put("address", selectedPlace.getName().toString());
                // The location always comes from the picked place's coordinates, even if the user
                // edited the city or country text.
                map.put("location", new GeoPoint(selectedPlace.getLatLng().latitude, selectedPlace.getLatLng().longitude));
                map.put("city", city.getText().toString().trim());
                map.put("country", country.getText().toString().trim());
                map.put("countryCode", countryCode);

                saveAddress(map);
                return;
            } else
                message = R.string.try_again;

        } else
            message = R.string.please_search_to_update_your_address;

        // Reached only for a missing place or a missing country code, since every other path
        // returns earlier.
        AgeFormatter.showCenteredToast(this, getString(message));
    }
}
