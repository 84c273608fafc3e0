// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// a marker on the map.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap mMap;
    private final View mView;
    private final String mTitle;

    public Marker(GoogleMap map, View view, String title) {
        mMap = map;
        mView = view;
        mTitle = title;
    }

    /**
     * The real Marker has no view, since the map draws it.
     */
    public View getView() {
        return mView;
    }

    public String getTitle() {
        return mTitle;
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public void remove() {
        mMap.removeMarker(this);
    }
}
