/*
 * Holds one place as read from a Places search answer and as kept in favourites and preferences.
 * Gson writes and reads these fields by their names, so renaming a field means JSON stored earlier
 * no longer fills it.
 */
package com.ralnovo.home;

import java.util.ArrayList;

public class PlaceBean {
    private String name;
    private String placeID;
    private String vicinity;
    private double rating;
    private ArrayList<String> types;
    /**
     * Empty when the place had no photos, as JsonDataParser sets it.
     */
    private String photo_reference;
    private double latitude;
    private double longitude;
    /**
     * Preformatted text such as "1.2 km", not a number.
     */
    private String distance;

    public PlaceBean(String name, String placeID, String vicinity, double rating, ArrayList<String> types,
                     String photo_reference, double latitude, double longitude, String distance) {
        this.name = name;
        this.placeID = placeID;
        this.vicinity = vicinity;
        this.rating = rating;
        this.types = types;
        this.photo_reference = photo_reference;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getVicinity() {
        return vicinity;
    }

    public double getRating() {
        return rating;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public String getPhoto_reference() {
        return photo_reference;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }
}
