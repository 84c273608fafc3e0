/*
 * Runs a keyword search for places near the device and shows the results in a paged list. On
 * creation it asks for fine-location permission where needed, connects a Google API client and
 * takes one fused location fix, which it stores in Constants.MyLocation before stopping updates. A
 * search from the intent extra, the search button or the keyboard search action sends the keyword,
 * the stored radius and that location to the nearby-places endpoint. The parsed results replace
 * the static NearByPlaceList, which the map fragment also reads. Scrolling to the end fetches the
 * next page by token and appends it, and tapping a row opens the details screen.
 */
package com.ralnovo.search_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ralnovo.R;
import com.ralnovo.home.ItemOffsetDecoration;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.place_details.PlaceDetailsActivity;
import com.ralnovo.retrofit.RestClient;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomUtils;
import com.ralnovo.utils.JsonDataParser;
import com.ralnovo.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PlaceListSearchFragment extends Fragment implements
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, PlaceListAdapter.OnPlaceItemClickListener, PlaceListAdapter.OnLoadMoreListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION_CODE = 99;
    private TextView tvTitleFindNear;
    private EditText EdtSearch;
    private ImageButton IbSearch;
    private RecyclerView RvPlaceList;
    PlaceListAdapter placeListAdapter;
    /**
     * Static so PlaceMapView can place markers for the same results; each new search assigns a new
     * list object rather than clearing this one, so the adapter has to be rebuilt to see it.
     */
    public static ArrayList<PlaceBean> NearByPlaceList = new ArrayList<>();
    private GoogleMap mMap;
    double latitude, longitude;
    private LocationRequest locationRequest;
    private GoogleApiClient client;
    private Location lastlocation;
    private Marker currentLocationmMarker;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * keyword is the value sent to the API; searchname, when the intent carries it, is only what
     * the search box shows. searchname starts empty so the equals check in onCreateView has a
     * value to compare.
     */
    String keyword, searchname = "";
    /**
     * Empty means no further page exists; onLoadMore checks this before asking for more.
     */
    String next_page_token = "";
    /**
     * Search radius read once from SessionManager in onCreate and sent as a string parameter.
     */
    int radius;
    SessionManager sm;
    ProgressBar progressBar;

    public PlaceListSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = new SessionManager(getActivity());
        radius = sm.getRadius();

        // On API 23 and above the client is built only if fine location is already granted;
        // otherwise checkLocationPermission starts the request and onRequestPermissionsResult
        // builds the client later. Older versions grant at install, so the client is built
        // directly.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkLocationPermission()) {
                    bulidGoogleApiClient();
                }
            } else {
                bulidGoogleApiClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this fragment as both connection callback and failure listener, then connects;
     * onConnected runs once the client is ready.
     */
    protected synchronized void bulidGoogleApiClient() {
        client = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        client.connect();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placelist_search, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        tvTitleFindNear = view.findViewById(R.id.tvTitleFindNear);
        EdtSearch = view.findViewById(R.id.EdtSearch);
        IbSearch = view.findViewById(R.id.IbSearch);
        RvPlaceList = view.findViewById(R.id.RvPlaceList);
        tvTitleFindNear.setTypeface(CustomUtils.getFontTypeRegular(getActivity()));
        EdtSearch.setTypeface(CustomUtils.getFontTypeRegular(getActivity()));
        IbSearch.setOnClickListener(this);
        try {
            // The "search" extra starts a query at once, but only if a location was saved by an
            // earlier fix; otherwise the box is filled and the user must search again.
            if (getActivity().getIntent() != null) {
                if (getActivity().getIntent().hasExtra("search")) {
                    keyword = getActivity().getIntent().getStringExtra("search");
                    if (Constants.MyLocation != null) {
                        getNearByPlacesList(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude());
                    }
                }

                if (getActivity().getIntent().hasExtra("searchname")) {
                    searchname = getActivity().getIntent().getStringExtra("searchname");
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The display name takes priority over the raw keyword in the box.
        if(searchname.equals("")){
            EdtSearch.setText(keyword);
        }else {
            EdtSearch.setText(searchname);
        }

        // Binds the adapter to the current static list, which may still hold results from an
        // earlier search.
        BindAdapter();
        EdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action is consumed; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SearchPlace();
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }

    private void BindAdapter() {
        placeListAdapter = new PlaceListAdapter(getActivity(), NearByPlaceList, RvPlaceList);
        placeListAdapter.setOnPlaceClickListener(this);
        placeListAdapter.setOnLoadMoreListener(this);
        RvPlaceList.setAdapter(placeListAdapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(),
                R.dimen.Margin1dp);
        RvPlaceList.addItemDecoration(itemDecoration);
    }

    /**
     * Overridden with an empty body, so visibility hints are not passed on to the base Fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Handles the first fix only: it copies the coordinates into a new Location in
     * Constants.MyLocation, which searches here read, then removes itself from updates, so later
     * movement does not refresh the stored position.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e("Called = ", "onLocationChanged");
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        lastlocation = location;
        if (currentLocationmMarker != null) {
            currentLocationmMarker.remove();
        }
        Log.d("lat = ", "" + latitude);
        Log.d("long = ", "" + longitude);

        //save location in global....
        Location mylocation = new Location("");
        mylocation.setLatitude(latitude);
        mylocation.setLongitude(longitude);
        Constants.MyLocation = mylocation;

        if (client != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
        }
    }

    /**
     * Fetches nearby places matching the search keyword
     */
    private void getNearByPlacesList(double lat, double logn) {
        // Resets the list and page token before the request, so a failed or empty response leaves
        // an empty list and no further paging.
        progressBar.setVisibility(View.VISIBLE);
        NearByPlaceList = new ArrayList<>();
        next_page_token = "";
        Map<String, String> para = new HashMap<String, String>();
        // Location is sent as "lat,lng", for example 12.5 and 77.25 give "12.5,77.25"; the radius
        // is sent as its decimal string.
        para.put("location", lat + "," + logn);
        para.put("rankBy", "distance");
        para.put("keyword", keyword);
        para.put("radius", radius + "");
        para.put("sensor", "true");
        para.put("key", Constants.KEY);
        Call<JsonElement> call = RestClient.get().getNearByPlaces(para);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                progressBar.setVisibility(View.GONE);
                // Returns when the fragment is detached, since the toast and adapter need an
                // activity; the progress bar is hidden first either way.
                if (getActivity() == null) {
                    return;
                }
                try {
                    if (response.body() != null) {
                        JSONObject mainobj = new JSONObject(response.body().toString());
                        if (mainobj.getJSONArray("results").length() > 0) {
                            JsonDataParser parser = new JsonDataParser();
                            NearByPlaceList = new ArrayList<>();
                            // A token is saved only when present; it was cleared before the
                            // request, so its absence ends paging.
                            if (mainobj.has("next_page_token")) {
                                next_page_token = mainobj.getString("next_page_token");
                            }
                            NearByPlaceList = parser.getPlaceList(response.body());
                            Log.e("arraysize", NearByPlaceList.size() + "");
                            // A new adapter is bound because NearByPlaceList now refers to a new
                            // list object that the old adapter does not hold.
                            BindAdapter();
                            placeListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty results array keeps the empty list set before the call.
                            CustomUtils.ShortToast(getActivity(), "No result found");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable error) {
                Log.e("Res-NearBy Place -Err ", error.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Runs only when a next page exists and no load is in progress. The null entry is a
        // placeholder row the adapter shows as a loading item; each response path below removes it
        // again as the last element.
        if (!next_page_token.equals("") && !placeListAdapter.isLoading) {
            //add progress temporarily for load more data
            NearByPlaceList.add(null);
            placeListAdapter.notifyItemInserted(NearByPlaceList.size() - 1);
            //request the next page
            NearByPlacesLoadMore();
        }
    }

    /**
     * Call for get more Data
     */
    private void NearByPlacesLoadMore() {
        // Only the page token and key are sent for the next page.
        Call<JsonElement> call = RestClient.get().getNearByPlacesLoadMore(next_page_token, Constants.KEY);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // A null body is routed through onFailure so the placeholder row is removed and
                // loading is reset in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("Res-NearBy Place - ", response.body().toString());
                try {
                    JSONObject mainobj = new JSONObject(response.body().toString());
                    if (mainobj.getJSONArray("results").length() > 0) {
                        //remove progress item temp
                        NearByPlaceList.remove(NearByPlaceList.size() - 1);
                        placeListAdapter.notifyItemRemoved(NearByPlaceList.size());
                        JsonDataParser parser = new JsonDataParser();
                        if (mainobj.has("next_page_token")) {
                            next_page_token = mainobj.getString("next_page_token");
                        } else {
                            next_page_token = "";
                        }
                        NearByPlaceList.addAll(parser.getPlaceList(response.body()));
                        Log.e("arraysize", NearByPlaceList.size() + "");
                        placeListAdapter.notifyDataSetChanged();
                        // setLoaded lets the adapter trigger onLoadMore again.
                        placeListAdapter.setLoaded();
                    } else {
                        //remove progress item temp
                        NearByPlaceList.remove(NearByPlaceList.size() - 1);
                        placeListAdapter.notifyItemRemoved(NearByPlaceList.size());
                        placeListAdapter.setLoaded();
                        CustomUtils.ShortToast(getActivity(), "No result found");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable throwable) {
                Log.e("Res-NearBy Place -Err ", throwable.toString());

                //remove progress item temp
                NearByPlaceList.remove(NearByPlaceList.size() - 1);
                placeListAdapter.notifyItemRemoved(NearByPlaceList.size());
                placeListAdapter.setLoaded();
            }
        });
    }

    /**
     * Call when location permission access or denied by user.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                // The client is built only if none exists, so a repeated grant does not create a
                // second connection.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (client == null) {
                            bulidGoogleApiClient();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Method to Check Location Permission
     */
    public boolean checkLocationPermission() {
        // Returns true only when permission is already held; otherwise it starts the system
        // request and returns false, and the answer arrives in onRequestPermissionsResult. Both
        // rationale branches make the same request.
        boolean check = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_CODE);
            }
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Called when GoogleApi Client is connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for balanced-power updates with intervals in milliseconds; updates are requested
        // only if fine location is still granted, and onLocationChanged stops them after the first
        // fix.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(locationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.IbSearch:
                SearchPlace();
                break;
        }
    }

    private void SearchPlace() {
        // An empty box shows a prompt instead of searching; a search also needs a saved location,
        // otherwise nothing is sent.
        if (!EdtSearch.getText().toString().equals("")) {
            keyword = EdtSearch.getText().toString();
            try {
                if (Constants.MyLocation != null) {
                    getNearByPlacesList(Constants.MyLocation.getLatitude(), Constants.MyLocation.getLongitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Please enter keyword", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnPlaceClick(PlaceBean placeBean, int position, ImageView ivMainImage, TextView PlaceName) {
        // Each pair ties a shared view to its transition name so the details screen can animate
        // from the tapped row.
        Pair<View, String> imagePair = Pair.create(ivMainImage, ViewCompat.getTransitionName(ivMainImage));
        Pair<View, String> namePair = Pair.create(PlaceName, ViewCompat.getTransitionName(PlaceName));

        Log.e("Thumb : ", placeBean.getName());
        Gson gson = new Gson();
        // The place is passed as Gson JSON under "bean", the same key PlaceMapView uses.
        String json = gson.toJson(placeBean);
        Intent intent = new Intent(getActivity(), PlaceDetailsActivity.class);
        intent.putExtra("bean", json);
        // Shared-element transitions exist from API 21, so older versions start the activity
        // without options.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(getActivity(), imagePair, namePair);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

}
