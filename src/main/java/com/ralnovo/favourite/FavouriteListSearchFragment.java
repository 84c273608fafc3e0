/*
 * Lists the stored favourite places in a RecyclerView built in code. The list is reloaded from
 * DatabaseHandler on every resume, so changes made on other screens show on return. Tapping a row
 * opens PlaceDetailsActivity with the place as Gson JSON under the "bean" extra.
 */
package com.ralnovo.favourite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnovo.database.DatabaseHandler;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.place_details.PlaceDetailsActivity;

import java.util.ArrayList;

public class FavouriteListSearchFragment extends Fragment implements FavouriteListAdapter.OnPlaceItemClickListener {
    /**
     * Public and static, so it is shared by every instance and readable from other classes;
     * onResume replaces it with a fresh list each time.
     */
    public static ArrayList<PlaceBean> NearByPlaceList = new ArrayList<>();
    private RecyclerView RvPlaceList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RvPlaceList = new RecyclerView(getActivity());
        RvPlaceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        return RvPlaceList;
    }

    @Override
    public void onResume() {
        super.onResume();
        NearByPlaceList = new DatabaseHandler(getActivity()).getAllPlaces();
        FavouriteListAdapter adapter = new FavouriteListAdapter(getActivity(), NearByPlaceList);
        adapter.setOnPlaceClickListener(this);
        RvPlaceList.setAdapter(adapter);
    }

    @Override
    public void OnPlaceClick(PlaceBean bean, int pos, ImageView bookmark, TextView tvItem) {
        Intent i = new Intent(getActivity(), PlaceDetailsActivity.class);
        i.putExtra("bean", new Gson().toJson(bean));
        startActivity(i);
    }
}
