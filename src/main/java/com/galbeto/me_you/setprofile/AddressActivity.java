/*
 * Collects the user's location for a new profile, fills country and city from reverse geocoding,
 * and writes the completed profile to Firestore. The profile fields chosen on the previous screen
 * arrive as a map in the "hashMap" extra. Picking a place in the autocomplete fragment stores it
 * and sets countryCode. onViewClicked checks the place, city, country and countryCode, then builds
 * a ProfileClass and calls saveProfile. saveProfile first increments a shared counter in a
 * transaction and then writes the user's document, with a progress dialog showing across both
 * writes.
 */
package com.galbeto.me_you.setprofile;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.galbeto.me_you.R;
import com.galbeto.me_you.login.CheckingActivity;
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
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.Transaction;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;

public class AddressActivity extends AppCompatActivity {

    @BindView(R.id.cityLayout)
    LinearLayout cityLayout;
    @BindView(R.id.country)
    EditText country;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Null until a place is picked; onViewClicked refuses to save while it is null.
     */
    private Place selectedPlace;
    private FirebaseFirestore firestore;
    private ProgressDialog progressDialog;
    /**
     * Read with the keys displayName, age, male and lookingFor, matching what SetProfileActivity
     * puts into the map.
     */
    private HashMap<String, Object> profileData;
    /**
     * Holds the country code of the latest successful geocode; while null, saving shows try_again
     * instead of writing.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        firestore = FirebaseFirestore.getInstance();
        // Unchecked cast of the map that SetProfileActivity passes under the same "hashMap" key.
        profileData = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteFragment.setHint(getString(R.string.enter_your_address));
// Register a listener to receive callbacks when a place has been selected or an error has
// occurred.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {

            @Override
            public void onError(Status status) {
                Log.i("UpdateAddressActivity", "An error occurred: " + status);
                // A failed search hides the city and country row, but selectedPlace and
                // countryCode keep any values from an earlier pick.
                cityLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPlaceSelected(Place place) {
                Log.e("UpdateAddressActivity", "add: " + place.getAddress() + "    " + place.getName());
                selectedPlace = place;
                // Shows the row so the user can see and edit the geocoded city and country text
                // before saving.
                cityLayout.setVisibility(View.VISIBLE);
                LatLng coordinates = place.getLatLng();
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(AddressActivity.this, Locale.getDefault());
                // Cleared before each lookup so a code from a previously picked place cannot
                // survive a failed lookup for this one.
                countryCode = null;
                try {
                    // Asks for at most one result, so only the first match fills the fields.
                    addresses = geocoder.getFromLocation(coordinates.latitude, coordinates.longitude, 1);

                    // An empty result list throws here. The catch then leaves the text fields as
                    // they were and countryCode null, so saving shows try_again.
                    Address address = addresses.get(0);
                    country.setText(address.getCountryName());
                    Log.e("UpdateAddressActivity", "add: " + address.getCountryCode() + "    " + place.getName());

                    city.setText(address.getLocality());
                    // Assigned after the text fields, so countryCode is set only when every
                    // earlier line succeeded.
                    countryCode = address.getCountryCode();
                } catch (Exception e) {
                    // Any failure in the lookup is only printed; no message is shown to the user
                    // here.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when this screen is destroyed.
        Glide.get(getApplicationContext()).clearMemory();
    }

    /**
     * Runs two writes in sequence: a transaction on the shared counter, then the user's profile
     * document. The profile write starts only after the transaction succeeds, and each failure
     * path dismisses the progress dialog.
     */
    private void saveProfile(ProfileClass pc) {
        showProgress();
        // A single counter document shared by all users, holding a numeric "count" field.
        final DocumentReference countRef = firestore.collection("userCount").document("count");
        firestore.runTransaction(new Transaction.Function<Double>() {
            @Override
            public Double apply(Transaction transaction) throws FirebaseFirestoreException {
                // The read and the update happen inside one transaction, so Firestore reruns this
                // function if the document changes concurrently; for example, a stored 41 becomes
                // 42, which is written back and returned.
                double count = transaction.get(countRef).getDouble("count") + 1;
                transaction.update(countRef, "count", count);

                // Success
                return count;
            }

        })
                .addOnSuccessListener(new OnSuccessListener<Double>() {
                    @Override
                    public void onSuccess(Double count) {
                        // The new counter value (42 in the example above) becomes the profile's
                        // order id.
                        pc.setOrderId(count);

                        // set() replaces the whole document stored under the signed-in user's uid.
                        firestore.collection("users").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).set(pc)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        AgeFormatter.showToast(AddressActivity.this, getString(R.string.your_profile_successfully_created));
                                        hideProgress();
                                        Intent startIntent = new Intent(AddressActivity.this, CheckingActivity.class);
                                        startActivity(startIntent);
                                        // Closes this activity and the ones below it in the task,
                                        // so Back does not return to the profile setup screens.
                                        ActivityCompat.finishAffinity(AddressActivity.this);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // The counter has already been incremented at this point; only the
                                // error message is shown.
                                AgeFormatter.showToast(AddressActivity.this, e.getMessage());
                                hideProgress();
                            }
                        });

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The transaction failed, so no profile document was written.
                        AgeFormatter.showToast(AddressActivity.this, getString(R.string.try_again));
                        Log.e("error", e.getMessage());
                        hideProgress();
                    }
                });

    }

    /**
     * Dismisses only a dialog that is still showing; it relies on showProgress having created
     * progressDialog first.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

    private void showProgress() {
        // A new dialog for each save; making it non-cancelable keeps the user from dismissing it
        // while the writes run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.creating_profile_));
        progressDialog.setCancelable(false);

        progressDialog.show();

    }

    @OnClick(R.id.create_profile)
    public void onViewClicked() {

        if (selectedPlace != null) {

            if (TextUtils.isEmpty(city.getText())) {
                city.setError(getString(R.string.fill_this_blank_field));
                city.requestFocus();
            } else if (TextUtils.isEmpty(country.getText())) {
                country.setError(getString(R.string.fill_this_blank_field));
                country.requestFocus();
            } else if (countryCode != null) {


                // Combines the fields from the previous screen with the city, country and
                // coordinates gathered here.
                ProfileClass pc = new ProfileClass();
                pc.setuId(FirebaseAuth.getInstance().getCurrentUser().getUid());
                pc.setDisplayName((String) profileData.get("displayName"));
                pc.setAge((Date) profileData.get("age"));
                // The place's name is stored as the address only when it differs from the city
                // text, ignoring case and surrounding spaces.
                if (!selectedPlace.getName().toString().trim().equalsIgnoreCase(city.getText().toString().trim()))
                    pc.setAddress(selectedPlace.getName().toString());
                pc.setMale((Boolean) profileData.get("male"));
                pc.setLookingFor((Integer) profileData.get("lookingFor"));
                // City and country are saved trimmed, so any edits the user made to the geocoded
                // text are kept.
                pc.setCity(city.getText().toString().trim());
                pc.setuId(FirebaseAuth.getInstance().getCurrentUser().getUid());
                pc.setCountry(country.getText().toString().trim());
                pc.setCountryCode(countryCode);
                // Coordinates come from the picked place itself, not from the geocoded address.
                pc.setLocation(new GeoPoint(selectedPlace.getLatLng().latitude, selectedPlace.getLatLng().longitude));


                saveProfile(pc);


            } else {
                // Reached when the geocode for the picked place failed, so the user must pick
                // again.
                AgeFormatter.showToast(this, getString(R.string.try_again));

            }
        } else {

            AgeFormatter.showToast(this, getString(R.string.enter_your_address));

        }


    }
}
