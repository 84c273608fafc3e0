// Stand-in for the Google Maps Android API (play-services-maps), whose renderer needs the Google Play services app:
// keeps the markers as clickable icon views, shows the info window that the adapter gives, and the camera as text.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final LinearLayout mLayout;
    private final TextView mCameraView;
    private final FrameLayout mInfoWindowFrame;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap(LinearLayout layout) {
        mLayout = layout;
        mCameraView = new TextView(layout.getContext());
        mInfoWindowFrame = new FrameLayout(layout.getContext());
        layout.addView(mCameraView);
        layout.addView(mInfoWindowFrame);
    }

    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(mLayout.getContext());
        if (options.getIcon() != null) {
            icon.setImageBitmap(options.getIcon().getBitmap());
        }
        icon.setContentDescription(options.getTitle());
        final Marker marker = new Marker(this, icon, options.getTitle());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this stub, a listener returning false only opens the info window; the real
                // Maps API also moves the camera to centre the marker by default.
                if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        mLayout.addView(icon);
        return marker;
    }

    public void removeMarker(Marker marker) {
        mLayout.removeView(marker.getView());
    }

    public void showInfoWindow(final Marker marker) {
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView title = new TextView(mLayout.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        // The stub keeps the info window as a live view whose children can take clicks; the real
        // API draws it as an image, so only the whole window responds there.
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoWindowFrame.removeAllViews();
        mInfoWindowFrame.addView(window);
    }

    public void moveCamera(CameraUpdate update) {
        mCameraView.setText(update.target.latitude + "," + update.target.longitude + " zoom " + update.zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
