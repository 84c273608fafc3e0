/*
 * Converts the Gson tree to text and reads it with org.json to build PlaceBeans.
 * Constants.MyLocation must be set before parsing, or the distance step throws a
 * NullPointerException.
 */
package com.ralnovo.utils;

import android.location.Location;

import com.google.gson.JsonElement;
import com.ralnovo.home.PlaceBean;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataParser {

    /**
     * Reads the results of a Places answer, with each place's distance from the user's location.
     */
    public ArrayList<PlaceBean> getPlaceList(JsonElement element) throws JSONException {
        ArrayList<PlaceBean> list = new ArrayList<>();
        // A missing results array throws JSONException, which the caller receives.
        JSONArray results = new JSONObject(element.toString()).getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject place = results.getJSONObject(i);
            ArrayList<String> types = new ArrayList<>();
            JSONArray typeArray = place.optJSONArray("types");
            // Missing types give an empty list rather than null.
            for (int j = 0; typeArray != null && j < typeArray.length(); j++) {
                types.add(typeArray.getString(j));
            }
            JSONArray photos = place.optJSONArray("photos");
            String photoReference = photos != null && photos.length() > 0
                    ? photos.getJSONObject(0).getString("photo_reference") : "";
            JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
            double latitude = location.getDouble("lat");
            double longitude = location.getDouble("lng");
            float[] distance = new float[1];
            Location.distanceBetween(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude(), latitude, longitude, distance);
            // name, place_id and geometry are required and throw if absent; vicinity defaults to
            // an empty string and rating to 0.
            list.add(new PlaceBean(place.getString("name"), place.getString("place_id"), place.optString("vicinity"),
                    place.optDouble("rating", 0), types, photoReference, latitude, longitude,
                    String.format(Locale.US, "%.1f km", distance[0] / 1000)));
        }
        return list;
    }
}
