/*
 * Builds the home screen: twelve fixed category tiles, a row of nearby lodging and a row of nearby
 * restaurants. Both rows are filled by asynchronous Places requests, which append parsed results
 * to the same list objects their adapters were built with. A category tap opens SearchActivity, or
 * MoreCategoriesActivity for the last tile. Hotel and restaurant taps open PlaceDetailsActivity
 * with the place as JSON.
 */
package com.ralnovo.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ralnovo.R;
import com.ralnovo.more_categories.MoreCategoriesActivity;
import com.ralnovo.place_details.PlaceDetailsActivity;
import com.ralnovo.retrofit.RestClient;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.JsonDataParser;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceDisplayFragment extends Fragment implements PlaceTypesAdapter.OnCategoryItemClickListener,
        HotelAdapter.OnPlaceItemClickListener, RestaurantsAdapter.OnRestaurantItemClickListener {
    /**
     * These lists are shared with the adapters built in onCreateView; getPlaces adds to them in
     * place, so replacing either list object would leave its adapter showing the old one.
     */
    private ArrayList<PlaceBean> hotelList = new ArrayList<>();
    private ArrayList<PlaceBean> restaurantList = new ArrayList<>();
    private HotelAdapter hotelAdapter;
    private RestaurantsAdapter restaurantsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_display, container, false);
        PlaceTypesAdapter placeTypesAdapter = new PlaceTypesAdapter(getPlaceTypes(), getActivity());
        placeTypesAdapter.setOnCategoryClickListener(this);
        ((RecyclerView) view.findViewById(R.id.rvPlaceTypes)).setAdapter(placeTypesAdapter);

        hotelAdapter = new HotelAdapter(getActivity(), hotelList);
        hotelAdapter.setOnPlaceClickListener(this);
        ((RecyclerView) view.findViewById(R.id.rvHotels)).setAdapter(hotelAdapter);

        restaurantsAdapter = new RestaurantsAdapter(getActivity(), restaurantList);
        restaurantsAdapter.setOnRestaurantItemClickListener(this);
        ((RecyclerView) view.findViewById(R.id.rvRestaurants)).setAdapter(restaurantsAdapter);

        // Both requests are sent only here, and only when a location is already known; otherwise
        // both rows stay empty for this view.
        if (Constants.MyLocation != null) {
            getPlaces("lodging", hotelList, hotelAdapter);
            getPlaces("restaurant", restaurantList, restaurantsAdapter);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //favourites may have changed in the place details
        hotelAdapter.notifyDataSetChanged();
        restaurantsAdapter.notifyDataSetChanged();
    }

    private ArrayList<PlaceTypeBean> getPlaceTypes() {
        ArrayList<PlaceTypeBean> placeTypes = new ArrayList<>();
        placeTypes.add(new PlaceTypeBean("ATM", R.drawable.cat_atm));
        placeTypes.add(new PlaceTypeBean("Bank", R.drawable.bank));
        placeTypes.add(new PlaceTypeBean("Cafe", R.drawable.cat_cafe));
        placeTypes.add(new PlaceTypeBean("Restaurant", R.drawable.cat_restaurant));
        placeTypes.add(new PlaceTypeBean("Hospital", R.drawable.cat_hospital));
        placeTypes.add(new PlaceTypeBean("Pharmacy", R.drawable.cat_pharmacy));
        placeTypes.add(new PlaceTypeBean("Gym", R.drawable.cat_gym));
        placeTypes.add(new PlaceTypeBean("Park", R.drawable.cat_park));
        placeTypes.add(new PlaceTypeBean("Museum", R.drawable.cat_museum));
        placeTypes.add(new PlaceTypeBean("Mall", R.drawable.cat_mall));
        placeTypes.add(new PlaceTypeBean("Theater", R.drawable.cat_theater));
        // More must stay the twelfth entry, because onCategoryItemClickListener picks it by
        // position 11; adding or reordering tiles changes which tile opens MoreCategoriesActivity.
        placeTypes.add(new PlaceTypeBean("More", R.drawable.cat_more));
        return placeTypes;
    }

    /**
     * Fetches the nearby places of one type into the list its row shows
     */
    private void getPlaces(String type, final ArrayList<PlaceBean> placeList, final RecyclerView.Adapter adapter) {
        // Location is sent as "lat,lng", for example "23.0225,72.5714". The radius is the fixed
        // PROXIMITY_RADIUS, not the radius saved in SessionManager.
        Call<JsonElement> call = RestClient.get().getPlaces(Constants.MyLocation.getLatitude() + "," + Constants.MyLocation.getLongitude(),
                Constants.PROXIMITY_RADIUS, type, "true", Constants.KEY);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    // A null body, as Retrofit gives for an HTTP error status, adds nothing.
                    // Results are appended, so a second call for the same list would add duplicate
                    // entries.
                    if (response.body() != null) {
                        placeList.addAll(new JsonDataParser().getPlaceList(response.body()));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // A network failure is only logged, and the row stays as it was.
                Log.e("Res-NearBy Place -Err ", t.toString());
            }
        });
    }

    @Override
    public void onCategoryItemClickListener(int position, PlaceTypeBean placeType) {
        // Position 11 is the last tile, More, in getPlaceTypes.
        if (position == 11) {
            startActivity(new Intent(getActivity(), MoreCategoriesActivity.class));
        } else {
            Intent i = new Intent(getActivity(), SearchActivity.class);
            // search carries the lowercased name, so "Theater" becomes "theater", while searchname
            // keeps the name as shown; Locale.US keeps the lowercasing independent of the device
            // language.
            i.putExtra("search", placeType.getName().toLowerCase(Locale.US));
            i.putExtra("searchname", placeType.getName());
            startActivity(i);
        }
    }

    @Override
    public void OnPlaceClick(PlaceBean bean, int pos, ImageView place, ImageView bookmark, TextView tvItem) {
        showPlaceDetails(bean);
    }

    @Override
    public void OnRestaurantItemClick(PlaceBean place, int position, ImageView ivImage, ImageView ivLike, TextView tvName) {
        showPlaceDetails(place);
    }

    /**
     * Hotel and restaurant rows both pass the place as Gson JSON under the "bean" key, the same
     * key FavouriteListSearchFragment uses.
     */
    private void showPlaceDetails(PlaceBean placeBean) {
        Intent i = new Intent(getActivity(), PlaceDetailsActivity.class);
        i.putExtra("bean", new Gson().toJson(placeBean));
        startActivity(i);
    }
}
