package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Play services Places' autocomplete fragment: its text field, on search, hands the
 * text to Android's Geocoder and reports the first address found as the selected place, or
 * onError.
 */
public class PlaceAutocompleteFragment extends Fragment {
    private EditText field;
    private CharSequence hint;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        field = new EditText(getActivity());
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setHint(hint);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                search(view.getText().toString());
                return true;
            }
        });
        return field;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (field != null) field.setHint(hint);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library's fragment, which opens the Places autocomplete screen and picks from its
     * suggestions, this one runs only when the search key is pressed. It asks Android's Geocoder
     * for a single match and reports the first address as the place, or calls onError.
     */
    private void search(final String text) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    report(text, addresses);
                }

                @Override
                public void onError(String message) {
                    listener.onError(new Status(CommonStatusCodes.ERROR, message));
                }
            });
        } else {
            try {
                report(text, geocoder.getFromLocationName(text, 1));
            } catch (Exception e) {
                listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            }
        }
    }

    private void report(final String text, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + text));
            return;
        }
        final Address address = addresses.get(0);
        listener.onPlaceSelected(new Place() {
            @Override
            public CharSequence getAddress() {
                return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : text;
            }

            @Override
            public CharSequence getName() {
                return address.getFeatureName() != null ? address.getFeatureName() : text;
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(address.getLatitude(), address.getLongitude());
            }
        });
    }
}
