// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// a position in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
