/*
 * Shows the places from PlaceListSearchFragment.NearByPlaceList as labelled markers on a Google
 * map. The map arrives asynchronously through onMapReady and markers are drawn in
 * setUserVisibleHint, so they appear either when the fragment becomes visible after the map is
 * ready or when the map becomes ready while the fragment is already visible. Each marker is stored
 * with its PlaceBean in markersMapList, which the info window adapter uses to fill a card with
 * photo, name, types and rating; tapping that card opens the details screen with the place as
 * JSON.
 */
package com.ralnovo.search_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.google.maps.android.ui.IconGenerator;
import com.ralnovo.R;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.place_details.PlaceDetailsActivity;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomRatingBar;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class PlaceMapView extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {

    private GoogleMap mMap;
    /**
     * Links each drawn marker to its place for the info window and its click handler; entries are
     * added in addIcon and not removed in this class.
     */
    private Map<Marker, PlaceBean> markersMapList = new HashMap<>();

    public PlaceMapView() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mapview, container, false);
        // The map fragment is a child declared in the layout, so it is found through the child
        // fragment manager after inflation.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until the map is ready; onMapReady calls back here to cover that case.
        if (isVisibleToUser && getMap() != null) {
                if (PlaceListSearchFragment.NearByPlaceList.size() == 0) {

                } else {
                for (int i = 0; i < PlaceListSearchFragment.NearByPlaceList.size(); i++) {
                    PlaceBean bean = PlaceListSearchFragment.NearByPlaceList.get(i);
                    addIcon(bean.getName(), new LatLng(bean.getLatitude(), bean.getLongitude()), i, PlaceListSearchFragment.NearByPlaceList.get(i));
                }
                // Centers on the saved device location at zoom 12, not on the markers.
                getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude()), 12));
            }
        }
    }

    /**
     * Adds a titled marker and shows its info window.
     */
    private void addIcon(String title, LatLng latLng, int id) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(title);
        Marker marker = getMap().addMarker(markerOptions);
        marker.showInfoWindow();
    }

    /**
     * Draws the text as a bitmap: a padded white TextView is placed in an IconGenerator bubble of
     * the button color, and the rendered bitmap becomes the marker icon.
     */
    private void addIcon(String text, LatLng position, int id, PlaceBean placeBean) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
        textView.setPadding(15, 5, 15, 5);

        IconGenerator generator = new IconGenerator(getActivity());
        generator.setColor(getActivity().getResources().getColor(R.color.color_skip_btn));
        generator.setContentView(textView);

        Bitmap icon = generator.makeIcon();
        MarkerOptions markerOptions = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(icon));
        Marker marker = getMap().addMarker(markerOptions);

        markersMapList.put(marker, placeBean);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are attached only for a new map instance. If the fragment is already visible,
        // markers are drawn now, since the earlier visibility call found no map.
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
        // Returning false keeps the map's default behavior, which shows the info window and
        // centers the marker.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        PlaceBean placeBean = markersMapList.get(marker);
        Intent intent = new Intent(getActivity(), PlaceDetailsActivity.class);
        Gson gson = new Gson();
        String jsonInString = gson.toJson(placeBean);
        intent.putExtra("bean", jsonInString);
        startActivity(intent);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Null keeps the default window frame, so getInfoContents supplies only the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.info_window_layout, null);

        CustomRatingBar ratingBar = v.findViewById(R.id.ratingBar);
        ImageView ivPlace = v.findViewById(R.id.ivPlace);
        TextView tvPlaceName = v.findViewById(R.id.tvPlaceName);
        TextView tvPlaceType = v.findViewById(R.id.tvPlaceType);
        TextView tvPlaceRating = v.findViewById(R.id.tvPlaceRating);

        PlaceBean placeBean = markersMapList.get(marker);
        // Builds the photo URL from API_URL with a width of 100, the place's photo reference and
        // the key; Picasso loads it into the card.
        String uri = String.format("%sphoto?maxwidth=%s&photoreference=%s&key=%s", Constants.API_URL, "100", placeBean.getPhoto_reference(), Constants.KEY);
        Picasso.with(getActivity()).load(uri).into(ivPlace);
        tvPlaceName.setText(placeBean.getName());
        // Types print as a list like "[a, b]"; removing the brackets leaves "a, b".
        tvPlaceType.setText(placeBean.getTypes().toString().replace("[", "").replace("]", ""));
        tvPlaceRating.setText(String.valueOf(placeBean.getRating()));
        ratingBar.setScore((float)placeBean.getRating());

        return v;
    }
}
