package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Play services Places' Place. a() = getAddress, b() = getName. */
public interface Place {
    /** getAddress */
    CharSequence a();

    /** getName */
    CharSequence b();

    LatLng getLatLng();
}
