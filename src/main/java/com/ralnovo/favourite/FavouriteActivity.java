package com.ralnovo.favourite;

import com.ralnovo.home.ViewPagerAdapter;
import com.ralnovo.search_activity.SearchActivity;

/**
 * The search screen's toolbar and list/map pages, showing the favourite places.
 */
public class FavouriteActivity extends SearchActivity {

    @Override
    protected void addPages(ViewPagerAdapter adapter) {
        adapter.addFragment(new FavouriteListSearchFragment(), "1. Favourite List");
        adapter.addFragment(new FavouriteMapView(), "2. Favourite On Map");
    }
}
