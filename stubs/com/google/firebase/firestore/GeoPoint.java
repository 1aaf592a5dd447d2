package com.google.firebase.firestore;

/** Stand-in for Firestore's GeoPoint. */
public class GeoPoint implements Comparable<GeoPoint> {
    private final double latitude, longitude;

    public GeoPoint(double latitude, double longitude) {
        // No range check: Firestore throws for a latitude outside ±90 or a longitude outside ±180.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int compareTo(GeoPoint other) {
        int c = Double.compare(latitude, other.latitude);
        return c != 0 ? c : Double.compare(longitude, other.longitude);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GeoPoint && compareTo((GeoPoint) other) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}
