/*
 * Serves as a base activity. On create it starts GPS updates if fine location permission is held;
 * otherwise it asks for the permission and starts them once the answer grants it. The last known
 * GPS fix is copied into Constants.MyLocation at once, each later fix overwrites it, and onDestroy
 * stops the updates.
 */
package com.ralnovo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Keeps Constants.MyLocation current from the device's location while the permission is granted.
 */
public class LocationHandler extends AppCompatActivity implements LocationListener {
    /**
     * Request code matched in onRequestPermissionsResult to tell this permission answer apart from
     * others.
     */
    public static final int REQUEST_LOCATION_CODE = 100;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // Only the GPS provider is used; a null last fix leaves any earlier MyLocation in place.
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            Constants.MyLocation = lastLocation;
        }
        // A minimum time and distance of zero ask for every fix the provider produces.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result when the request is cancelled, starts nothing, so
        // MyLocation stays as it was.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Constants.MyLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
