/*
 * Shows nearby places as text-label markers on a Google map and opens a place's details when its
 * info window is tapped. The map arrives asynchronously: onMapReady installs the marker and
 * info-window listeners, then replays setUserVisibleHint if the page is already on screen. Loading
 * prefers the place list cached in SessionManager. Otherwise it asks the REST client for places
 * around Constants.MyLocation, caches the reply as JSON, and adds markers. markersMapList links
 * each marker to its PlaceBean, so the info-window renderer and the click handler can find the
 * place's data.
 */
package com.ralnovo.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.maps.android.ui.IconGenerator;
import com.ralnovo.R;
import com.ralnovo.place_details.PlaceDetailsActivity;
import com.ralnovo.retrofit.RestClient;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomRatingBar;
import com.ralnovo.utils.JsonDataParser;
import com.ralnovo.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MapViewFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {
    private GoogleMap mMap;
    private SessionManager sm;

    /**
     * Filled only by addIcon. Every lookup in getInfoContents and onInfoWindowClick depends on a
     * marker having been added through it.
     */
    private Map<Marker, PlaceBean> markersMapList = new HashMap<Marker, PlaceBean>();
    public ArrayList<PlaceBean> NearByPlaceList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = new SessionManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapview, container, false);
        // Also set here because setUserVisibleHint only reaches sm once the map exists, and the
        // map is only requested from this view.
        sm = new SessionManager(getActivity());

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously; until onMapReady runs, getMap() returns null and no places
        // are loaded.
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the map is ready. Such calls do nothing, and onMapReady
        // calls it again once mMap is set.
        if (isVisibleToUser && getMap() != null) {
            try {
                if (sm.getNearByPlaceList().size() > 0) {
                    getNearByPlacesListFromLocal();
                } else {
                    // The session cache is empty or reports a size of zero, so the fragment
                    // fetches places around the last known location.
                    getNearByPlacesList(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getNearByPlacesListFromLocal() {
        try {
            NearByPlaceList = new ArrayList<>();
            NearByPlaceList = sm.getNearByPlaceList();
            if (NearByPlaceList != null && NearByPlaceList.size() > 0) {
                for (int i = 0; i < NearByPlaceList.size(); i++) {
                    PlaceBean bean = NearByPlaceList.get(i);
                    addIcon(bean.getName(), new LatLng(bean.getLatitude(), bean.getLongitude()), i, NearByPlaceList.get(i));
                }
                // Zoom 12 centred on the user's own location, not on the markers.
                getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude()), 12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The place name is drawn as white text on a coloured bubble made by IconGenerator, and that
     * bitmap becomes the marker icon.
     */
    private void addIcon(String text, LatLng latLng, int id, PlaceBean placeBean) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
        textView.setPadding(15, 5, 15, 5);
        IconGenerator generator = new IconGenerator(getActivity());
        generator.setColor(getActivity().getResources().getColor(R.color.color_skip_btn));

        generator.setContentView(textView);
        Bitmap myBitmap = generator.makeIcon();
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(myBitmap));
        Marker marker = getMap().addMarker(markerOptions);
        markersMapList.put(marker, placeBean);
    }


    private void getNearByPlacesList(double Latitude, double Longitude) {

        // The location is sent as one "lat,lng" string; for example 12.9 and 77.6 become
        // "12.9,77.6".
        Call<JsonElement> call = RestClient.get().getPlaces(Latitude + "," + Longitude, Constants.PROXIMITY_RADIUS, "", "true", Constants.KEY);

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.body() == null) {
                    // A reply with no body goes to onFailure, which only logs it, so no markers
                    // are added.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("Res-NearBy Place - ", response.body().toString());
                JsonDataParser jsonDataParser = new JsonDataParser();
                try {
                    NearByPlaceList = new ArrayList<>();
                    NearByPlaceList = jsonDataParser.getPlaceList(response.body());
                    Log.e("arraysize", "" + NearByPlaceList.size());
                    if (NearByPlaceList != null && NearByPlaceList.size() > 0) {
                        Gson gson = new Gson();
                        // The list is cached before the activity check, so a later visit can use
                        // it even if the fragment was detached when the reply arrived.
                        sm.setNearByPlaceJson(gson.toJson(NearByPlaceList));
                        // addIcon needs a live activity for its views and resources, so the
                        // fragment stops here if it has been detached.
                        if (getActivity() == null) {
                            return;
                        }
                        for (int i = 0; i < NearByPlaceList.size(); i++) {
                            PlaceBean bean = NearByPlaceList.get(i);
                            addIcon(bean.getName(), new LatLng(bean.getLatitude(), bean.getLongitude()), i, NearByPlaceList.get(i));
                        }
                        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude()), 12));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                Log.e("Res-NearBy Place -Err ", t.toString());

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are installed only when a different map instance arrives, so a repeated
        // callback does not re-register them or reload places.
        if (mMap != googleMap) {
            mMap = googleMap;
            mMap.setOnInfoWindowClickListener(this);
            mMap.setInfoWindowAdapter(this);
            mMap.setOnMarkerClickListener(this);
            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        }
    }

    protected GoogleMap getMap() {
        return mMap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behaviour: it centres on the marker and opens
        // its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The stored PlaceBean is sent to the details screen as a JSON string under "bean".
        PlaceBean placeBean = markersMapList.get(marker);
        Intent i = new Intent(getActivity(), PlaceDetailsActivity.class);
        Gson g = new Gson();
        String bean = g.toJson(placeBean);
        i.putExtra("bean", bean);
        startActivity(i);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default info-window frame and fills it with getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.info_window_layout, null);
        CustomRatingBar ratingBar = v.findViewById(R.id.ratingBar);
        ImageView ivPlace = v.findViewById(R.id.ivPlace);
        TextView tvPlaceName = v.findViewById(R.id.tvPlaceName);
        TextView tvPlaceType = v.findViewById(R.id.tvPlaceType);
        TextView tvPlaceRating = v.findViewById(R.id.tvPlaceRating);
        PlaceBean placeBean = markersMapList.get(marker);
        // The URL is built from the API base plus a photo query. A base of "B" and a reference "r"
        // give "Bphoto?maxwidth=100&photoreference=r&key=" followed by the key.
        String url = String.format("%sphoto?maxwidth=%s&photoreference=%s&key=%s", Constants.API_URL, "100", placeBean.getPhoto_reference(), Constants.KEY);
        Picasso.with(getActivity()).load(url).into(ivPlace);
        tvPlaceName.setText(placeBean.getName());
        // The types list's text form loses its brackets, so [cafe, food] shows as "cafe, food".
        tvPlaceType.setText(placeBean.getTypes().toString().replace("[", "").replace("]", ""));
        tvPlaceRating.setText(String.valueOf(placeBean.getRating()));
        // The same rating is shown both as a number and as the bar's score.
        ratingBar.setScore((float) placeBean.getRating());

        return v;
    }
}
