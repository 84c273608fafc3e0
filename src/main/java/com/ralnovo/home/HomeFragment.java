/*
 * Hosts a two-page ViewPager, with a place list at index 0 and a map at index 1, and lets a
 * checkbox switch between them: checked shows the map, unchecked shows the list. The pager is also
 * stored in the static viewPager field, so code outside this fragment can reach the same pager.
 */
package com.ralnovo.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.R;

public class HomeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private TextView mTvToolbarTitle;
    private ImageView mBtnToolbarSearch;
    private CheckBox mChkMapList;
    private ViewPager mViewPager;
    public static ViewPager viewPager;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HomeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        viewPager = view.findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        // With only two pages, this keeps both page fragments attached while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        // Keeps the soft keyboard hidden when this screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mChkMapList.setOnCheckedChangeListener(this);
        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Insertion order sets the page indices that onCheckedChanged relies on: 0 for
        // PlaceDisplayFragment and 1 for MapViewFragment.
        adapter.addFragment(new PlaceDisplayFragment(), "1. PlaceDisplay");
        adapter.addFragment(new MapViewFragment(), "2. Place On Map");
        viewPager.setAdapter(adapter);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
        mChkMapList = view.findViewById(R.id.chkMapList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean IsChecked) {
        if (IsChecked) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
