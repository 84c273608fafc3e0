// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// a plain map whose view lists the camera, the open info window and each marker's icon; no tiles are drawn.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;
    private final ArrayList<OnMapReadyCallback> mCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mMap = new GoogleMap(layout);
        ScrollView view = new ScrollView(getActivity());
        view.addView(layout);
        deliverMap();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mCallbacks.add(callback);
        if (mMap != null) {
            deliverMap();
        }
    }

    // onMapReady runs on the main thread once the view exists
    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : mCallbacks) {
                    callback.onMapReady(mMap);
                }
                mCallbacks.clear();
            }
        });
    }
}
