package com.ralnovo.search_activity;

import static com.ralnovo.Screens.follow;
import static com.ralnovo.Screens.infoWindow;
import static com.ralnovo.Screens.markers;
import static com.ralnovo.Screens.names;
import static com.ralnovo.Screens.page;
import static com.ralnovo.Screens.row;
import static com.ralnovo.Screens.startedPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnovo.R;
import com.ralnovo.Screens;
import com.ralnovo.home.MainActivity;
import com.ralnovo.home.PlaceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        PlaceListSearchFragment.NearByPlaceList = new ArrayList<>();
        MainActivity home = Screens.home();
        ((BottomNavigationView) home.findViewById(R.id.bnve)).setSelectedItemId(R.id.btmnav_nearby);
        search = follow(home, SearchActivity.class);
        list = search.findViewById(R.id.RvPlaceList);
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    private List<PlaceBean> shown() {
        return ((PlaceListAdapter) list.getAdapter()).arrayList;
    }

    @Test
    public void nearbyListsPlacesNearestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        assertEquals("Hotel Sabarmati Grand", names(shown()).get(0));
        for (int i = 1; i < shown().size(); i++) {
            assertFalse(Double.parseDouble(shown().get(i).getDistance().replace(" km", ""))
                    < Double.parseDouble(shown().get(i - 1).getDistance().replace(" km", "")));
        }
        row(list, 0).performClick();
        assertEquals("Hotel Sabarmati Grand", startedPlace(search));

        list.scrollBy(0, 100000);
        Start.waitUntil(() -> shown().size() == 24 && !shown().contains(null));
        assertEquals(Arrays.asList("CG Road ATM", "Paldi Petrol Pump", "Jamalpur Rotli Ghar", "Maninagar Heritage Inn"),
                names(shown().subList(20, 24)));
    }

    @Test
    public void keywordSearchShowsMatchesOrSaysWhyNot() throws Exception {
        EditText keyword = search.findViewById(R.id.EdtSearch);
        keyword.setText("");
        search.findViewById(R.id.IbSearch).performClick();
        assertEquals("Please enter keyword", ShadowToast.getTextOfLatestToast());

        keyword.setText("zzz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("hotel");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> shown().size() == 2);
        assertEquals(Arrays.asList("Hotel Sabarmati Grand", "Hotel Kalupur Comfort"), names(shown()));
        // the last page of this search: no page of the earlier one follows
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shown().size());
    }

    @Test
    public void mapPageMarksTheResultsAndOpensDetails() throws Exception {
        EditText keyword = search.findViewById(R.id.EdtSearch);
        keyword.setText("cafe");
        search.findViewById(R.id.IbSearch).performClick();
        Start.waitUntil(() -> shown().size() == 2);

        ((CheckBox) search.findViewById(R.id.chkMapList)).setChecked(true);
        Fragment mapPage = page(search, 1);
        assertEquals(2, markers(mapPage).size());
        markers(mapPage).get(1).performClick();
        infoWindow(mapPage).performClick();
        assertEquals("Riverside Brew Cafe", startedPlace(search));
    }
}
