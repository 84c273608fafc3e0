/*
 * Declares three Retrofit GET calls to nearbysearch/json under the base URL, each returning the
 * raw JSON tree. They take fixed named parameters, a free parameter map, or a pagetoken for the
 * next page.
 */
package com.ralnovo.retrofit;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @GET("nearbysearch/json")
    Call<JsonElement> getPlaces(@Query("location") String location, @Query("radius") int radius, @Query("type") String type,
                                @Query("sensor") String sensor, @Query("key") String key);

    @GET("nearbysearch/json")
    Call<JsonElement> getNearByPlaces(@QueryMap Map<String, String> params);

    @GET("nearbysearch/json")
    Call<JsonElement> getNearByPlacesLoadMore(@Query("pagetoken") String pagetoken, @Query("key") String key);
}
