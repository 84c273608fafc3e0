/*
 * Lists category names from a string array resource in a fast-scrolling RecyclerView. When a name
 * is tapped, it asks the Places web service through RestClient for places of that type around the
 * current location. The parsed answer replaces the static NearByPlaceList. A non-empty answer
 * turns MoreCategoriesActivity's static pager to its second page, and an empty one shows a short
 * toast.
 */
package com.ralnovo.more_categories;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.gson.JsonElement;
import com.ralnovo.R;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.retrofit.RestClient;
import com.ralnovo.utils.Constants;
import com.ralnovo.utils.CustomUtils;
import com.ralnovo.utils.JsonDataParser;

import java.util.ArrayList;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreCatDisplayFragment extends Fragment implements MoreCategoryAdapter.OnCategoryItemClickListener {
    /**
     * Static and replaced on each parsed answer, so readers must fetch it again rather than keep
     * an old reference. It starts as an empty list.
     */
    public static ArrayList<PlaceBean> NearByPlaceList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_categories, container, false);
        ArrayList<CategoryTypeBean> categories = new ArrayList<>();
        // Each display name becomes a bean, and the bean derives its Places type from the name.
        for (String name : getResources().getStringArray(R.array.moreCategories)) {
            categories.add(new CategoryTypeBean(name));
        }
        MoreCategoryAdapter adapter = new MoreCategoryAdapter(categories, getActivity());
        // Registers this fragment so taps reach onCategoryItemClickListener.
        adapter.setOnCategoryClickListener(this);
        RecyclerView rvCategories = view.findViewById(R.id.rvCategories);
        rvCategories.setAdapter(adapter);
        ((FastScroller) view.findViewById(R.id.fastScroller)).setRecyclerView(rvCategories);
        return view;
    }

    @Override
    public void onCategoryItemClickListener(int position, CategoryTypeBean category) {
        // Constants.MyLocation is a static set elsewhere. Without it the search has no centre, so
        // the tap is ignored with no message.
        if (Constants.MyLocation == null) {
            return;
        }
        // The location is sent as "lat,lng" text, e.g. "23.0225,72.5714", together with the fixed
        // Constants.PROXIMITY_RADIUS and the type derived from the tapped name.
        Call<JsonElement> call = RestClient.get().getPlaces(Constants.MyLocation.getLatitude() + "," + Constants.MyLocation.getLongitude(),
                Constants.PROXIMITY_RADIUS, category.getType(), "true", Constants.KEY);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // The answer arrives later, on the main thread. If the fragment has lost its
                // activity by then, the answer is dropped, because the pager switch and the toast
                // both need that activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Retrofit gives a null body for an error status, so an error answer leaves
                    // the previous list and page unchanged.
                    if (response.body() != null) {
                        NearByPlaceList = new JsonDataParser().getPlaceList(response.body());
                        if (NearByPlaceList.size() > 0) {
                            // Turns to the second page only when there is something to show.
                            MoreCategoriesActivity.viewPager.setCurrentItem(1);
                        } else {
                            CustomUtils.ShortToast(getActivity(), "No result found");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. NearByPlaceList keeps its old value because
                    // the assignment never ran.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Network failures are only logged, and the user sees no message.
                Log.e("Res-NearBy Place -Err ", t.toString());
            }
        });
    }
}
