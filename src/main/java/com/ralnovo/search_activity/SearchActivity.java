/*
 * A base screen with a toolbar and a two-page ViewPager, a list page and a map page, switched by a
 * checkbox in the toolbar. Subclasses override addPages to supply their own pair of pages.
 * onCreate calls addPages before the pager gets the adapter.
 */
package com.ralnovo.search_activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.home.ViewPagerAdapter;

public class SearchActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(Html.fromHtml(getResources().getString(R.string.toolbar_title)));
        // The toolbar's search button is hidden on this screen.
        findViewById(R.id.btnToolbarSearch).setVisibility(View.GONE);
        ((CheckBox) findViewById(R.id.chkMapList)).setOnCheckedChangeListener(this);
        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The adapter is filled before the pager receives it, so the pager sees the full page
        // count from the start.
        addPages(adapter);
        viewPager.setAdapter(adapter);
    }

    protected void addPages(ViewPagerAdapter adapter) {
        adapter.addFragment(new PlaceListSearchFragment(), "1. Place List");
        adapter.addFragment(new PlaceMapView(), "2. Place On Map");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean IsChecked) {
        // Checked means the map, page index 1, which is the second page addPages adds. Unchecked
        // returns to page 0, the list.
        if (IsChecked) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }
}
