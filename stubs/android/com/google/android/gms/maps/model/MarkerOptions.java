// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// what a new marker shows.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private String mTitle;
    private BitmapDescriptor mIcon;

    // the plain map lists markers rather than placing them
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
