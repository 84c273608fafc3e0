package com.ralnovo.utils;

import android.location.Location;

public class Constants {
    // Base URL of the Google Places web service; the system property points it at another server
    public static final String API_URL = System.getProperty("places.api.url", "https://maps.googleapis.com/maps/api/place/");
    // Google Places API key: set your own
    public static final String KEY = "YOUR_PLACES_API_KEY";
    public static final int PROXIMITY_RADIUS = 5000;
    public static final double LATITUDE = 23.0225;
    public static final double LONGITUDE = 72.5714;
    public static Location MyLocation;
}
