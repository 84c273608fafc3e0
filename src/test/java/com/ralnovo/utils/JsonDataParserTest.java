/*
 * Checks JsonDataParser.getPlaceList on Places-style JSON parsed by Gson. Each entry of results
 * must become a PlaceBean whose distance is measured from Constants.MyLocation. Fields an entry
 * lacks must get empty defaults, and an answer with no results array must raise JSONException.
 */
package com.ralnovo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.location.Location;

import com.google.gson.JsonParser;
import com.ralnovo.home.PlaceBean;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class JsonDataParserTest {

    @Before
    public void setUp() {
        Start.boot();
        // Fixing MyLocation makes the expected distances exact, since the parser measures from it.
        Constants.MyLocation = new Location("");
        Constants.MyLocation.setLatitude(23.0);
        Constants.MyLocation.setLongitude(72.5);
    }

    private List<PlaceBean> parse(String json) throws JSONException {
        return new JsonDataParser().getPlaceList(new JsonParser().parse(json));
    }

    @Test
    public void readsPlacesWithDistanceTypesAndPhoto() throws JSONException {
        List<PlaceBean> places = parse("{\"results\":["
                + "{\"name\":\"Near Cafe\",\"place_id\":\"a\",\"vicinity\":\"Road 1\",\"rating\":4.5,\"types\":[\"cafe\",\"food\"],"
                + "\"geometry\":{\"location\":{\"lat\":23.009,\"lng\":72.5}},\"photos\":[{\"photo_reference\":\"ref-a\"}]},"
                + "{\"name\":\"No Photo\",\"place_id\":\"b\",\"geometry\":{\"location\":{\"lat\":23.0,\"lng\":72.5}}}],\"status\":\"OK\"}");

        assertEquals(2, places.size());
        // The first place sits 0.009 degrees of latitude north of MyLocation, about 1.0 km,
        // written with one decimal and a " km" suffix.
        assertEquals("1.0 km", places.get(0).getDistance());
        assertEquals(Arrays.asList("cafe", "food"), places.get(0).getTypes());
        assertEquals("ref-a", places.get(0).getPhoto_reference());
        assertEquals(4.5, places.get(0).getRating(), 0);
        assertEquals("0.0 km", places.get(1).getDistance());
        // An entry without photos gets an empty photo reference and an empty types list rather
        // than null.
        assertEquals("", places.get(1).getPhoto_reference());
        assertEquals(0, places.get(1).getTypes().size());
    }

    @Test
    public void answerWithoutResultsIsAnError() {
        // A denied request carries only status and error_message, so the missing results array
        // must raise JSONException.
        assertThrows(JSONException.class, () -> parse("{\"error_message\":\"denied\",\"status\":\"REQUEST_DENIED\"}"));
    }
}
