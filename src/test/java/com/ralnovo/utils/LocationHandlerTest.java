/*
 * Follows MainActivity's location handling on a booted environment. With the permission denied it
 * must ask for ACCESS_FINE_LOCATION and leave Constants.MyLocation unset. Once the permission is
 * granted and the answer delivered, MyLocation must take the device's last known position from
 * Start.boot. A later update from the LocationManager must then replace it.
 */
package com.ralnovo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.ralnovo.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {

    @Test
    public void asksForTheLocationThenFollowsTheDevice() {
        Start.boot();
        Application app = RuntimeEnvironment.getApplication();
        // Denying after boot, which grants the permission, makes the home screen ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing MyLocation means any value seen later was set by this screen, not left by
        // another test.
        Constants.MyLocation = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertNull(Constants.MyLocation);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted before the answer is delivered, because the screen may check
        // it again before reading a location.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Start.boot stored DEVICE_LATITUDE as the GPS last known location, so that is the first
        // value the screen can read.
        assertEquals(Start.DEVICE_LATITUDE, Constants.MyLocation.getLatitude(), 0);

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(23.05);
        moved.setLongitude(72.6);
        moved.setTime(System.currentTimeMillis());
        // The simulated fix is handed to the registered GPS listeners, and idling the looper lets
        // that delivery run before the check.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        ShadowLooper.idleMainLooper();
        assertEquals(23.05, Constants.MyLocation.getLatitude(), 0);
    }
}
