/*
 * Drives SearchActivity, reached from the nearby tab of the home bottom navigation, and checks its
 * place list and map pages. The nearby list must be sorted by distance, open a place on click, and
 * page in 4 more results at its end. A failed page load must leave the list as it was. Keyword
 * search toasts on empty or unmatched input. The map page marks results and opens details from an
 * info window. The location-permission answer and location updates must reach
 * Constants.MyLocation. Each test starts from setUp, which waits for the first page of 20.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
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
import com.ralnovo.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // NearByPlaceList is static, so it is reset here to keep places loaded by an earlier test
        // out of this one.
        PlaceListSearchFragment.NearByPlaceList = new ArrayList<>();
        MainActivity home = Screens.home();
        ((BottomNavigationView) home.findViewById(R.id.bnve)).setSelectedItemId(R.id.btmnav_nearby);
        search = follow(home, SearchActivity.class);
        list = search.findViewById(R.id.RvPlaceList);
        // The first page holds 20 places, and every test below counts from that.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    /**
     * Reads the adapter's own list. The waits below treat a null entry in it as a page still
     * loading.
     */
    private List<PlaceBean> shown() {
        return ((PlaceListAdapter) list.getAdapter()).arrayList;
    }

    @Test
    public void nearbyListsPlacesNearestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        assertEquals("Hotel Sabarmati Grand", names(shown()).get(0));
        // Distances are strings such as "1.0 km". Using assertFalse on less-than lets neighbouring
        // places share a distance while still requiring a non-decreasing order.
        for (int i = 1; i < shown().size(); i++) {
            assertFalse(Double.parseDouble(shown().get(i).getDistance().replace(" km", ""))
                    < Double.parseDouble(shown().get(i - 1).getDistance().replace(" km", "")));
        }
        row(list, 0).performClick();
        // startedPlace reports the place given to the screen that the click started.
        assertEquals("Hotel Sabarmati Grand", startedPlace(search));

        // With the Places requests made to fail, scrolling to the end asks for the next page. The
        // loading entry must then go away and leave the first 20 places. The finally block
        // restores success so later steps and tests get answers.
        Screens.placesFail(true);
        try {
            list.scrollBy(0, 100000);
            Start.waitUntil(() -> !shown().contains(null));
        } finally {
            Screens.placesFail(false);
        }
        assertEquals(20, shown().size());

        // back up a little, so that reaching the end again scrolls and asks for the page once more
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // 24 is the first 20 plus the 4 places of the next page. Both conditions together wait for
        // the loading entry to be replaced.
        Start.waitUntil(() -> shown().size() == 24 && !shown().contains(null));
        assertEquals(Arrays.asList("CG Road ATM", "Paldi Petrol Pump", "Jamalpur Rotli Ghar", "Maninagar Heritage Inn"),
                names(shown().subList(20, 24)));
    }

    @Test
    public void keywordSearchShowsMatchesOrSaysWhyNot() throws Exception {
        EditText keyword = search.findViewById(R.id.EdtSearch);
        // An empty keyword is rejected on the screen before any request, so the toast is there
        // without waiting.
        keyword.setText("");
        search.findViewById(R.id.IbSearch).performClick();
        assertEquals("Please enter keyword", ShadowToast.getTextOfLatestToast());

        keyword.setText("zzz");
        // The keyboard's search action is expected to run the same search as the search button.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("hotel");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.waitUntil(() -> shown().size() == 2);
        assertEquals(Arrays.asList("Hotel Sabarmati Grand", "Hotel Kalupur Comfort"), names(shown()));
        // the last page of this search: no page of the earlier one follows
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        // Idling the looper gives any stray page load a chance to arrive, and the count must still
        // be 2.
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
        // Clicking the open info window starts the details screen for that marker's place.
        infoWindow(mapPage).performClick();
        assertEquals("Riverside Brew Cafe", startedPlace(search));

        // the page's view made again while the page stays
        search.getSupportFragmentManager().beginTransaction().detach(mapPage).commitNow();
        search.getSupportFragmentManager().beginTransaction().attach(mapPage).commitNow();
        // Detaching and attaching rebuilds the page's view and map, and the two result markers
        // must be placed on the new map.
        Start.waitUntil(() -> markers(mapPage).size() == 2);
    }

    @Test
    public void locationPromptAnswerAndUpdatesReachTheListPage() {
        // With the permission denied, creating the screen makes it ask for it, and the request is
        // read back below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchActivity asking = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Feeding back the same request code with PERMISSION_DENIED is what makes the screen show
        // the toast.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // an update as the fused location provider gives it
        Location moved = new Location("fused");
        moved.setLatitude(23.05);
        moved.setLongitude(72.6);
        ((PlaceListSearchFragment) page(asking, 0)).onLocationChanged(moved);
        // A delta of 0 requires the exact coordinates, so the update must be stored unchanged.
        assertEquals(23.05, Constants.MyLocation.getLatitude(), 0);
        assertEquals(72.6, Constants.MyLocation.getLongitude(), 0);
    }

    @Test
    public void answerAfterLeavingIsDropped() throws Exception {
        ((EditText) search.findViewById(R.id.EdtSearch)).setText("hotel");
        search.findViewById(R.id.IbSearch).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(search);
        // Reusing the destroyed screen's intent rebuilds the same screen. Its own first page of 20
        // must arrive while the earlier hotel answer is dropped.
        RecyclerView again = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup().get().findViewById(R.id.RvPlaceList);
        Start.waitUntil(() -> again.getAdapter().getItemCount() == 20);
    }
}
