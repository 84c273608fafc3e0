/*
 * Wraps one private SharedPreferences file holding profile details, a search radius and a cached
 * list of nearby places. Unset strings read as empty and an unset radius as PROXIMITY_RADIUS.
 * Writes use apply, so they reach memory at once and disk in the background.
 */
package com.ralnovo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnovo.home.PlaceBean;

import java.util.ArrayList;

public class SessionManager {
    private static final String PREF_NAME = "ralnovo";
    private static final String KEY_PROFILE_PIC = "profile_pic";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_NEARBY_PLACES = "nearby_places";
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getProfilePic() {
        return pref.getString(KEY_PROFILE_PIC, "");
    }

    public String getName() {
        return pref.getString(KEY_NAME, "");
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public int getRadius() {
        return pref.getInt(KEY_RADIUS, Constants.PROXIMITY_RADIUS);
    }

    public void setRadius(int radius) {
        pref.edit().putInt(KEY_RADIUS, radius).apply();
    }

    public void setNearByPlaceJson(String json) {
        pref.edit().putString(KEY_NEARBY_PLACES, json).apply();
    }

    public ArrayList<PlaceBean> getNearByPlaceList() {
        String json = pref.getString(KEY_NEARBY_PLACES, "");
        // No stored list, or an empty string, gives a new empty list; otherwise Gson rebuilds
        // PlaceBeans from the JSON, whose field names must match PlaceBean's.
        if (json.equals("")) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<PlaceBean>>() {
        }.getType());
    }
}
