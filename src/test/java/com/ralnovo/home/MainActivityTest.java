/*
 * Robolectric tests of the home screen once Screens.home has waited for hotel and restaurant rows.
 * They cover the rows, categories and drawer header it shows, and which screen each tap starts.
 * They also cover the map page's markers and info window, including after a rotation, an HTTP 500
 * answer, or destroying the screen before an answer arrives. Finally they check HomeFragment's
 * pager after its view is made again.
 */
package com.ralnovo.home;

import static com.ralnovo.Screens.follow;
import static com.ralnovo.Screens.infoWindow;
import static com.ralnovo.Screens.markers;
import static com.ralnovo.Screens.names;
import static com.ralnovo.Screens.page;
import static com.ralnovo.Screens.row;
import static com.ralnovo.Screens.startedPlace;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.Screens;
import com.ralnovo.more_categories.MoreCategoriesActivity;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.utils.SessionManager;

import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home;
    private RecyclerView hotels;
    private RecyclerView restaurants;
    private RecyclerView categories;

    @Before
    public void setUp() throws Exception {
        home = Screens.home();
        hotels = home.findViewById(R.id.rvHotels);
        restaurants = home.findViewById(R.id.rvRestaurants);
        categories = home.findViewById(R.id.rvPlaceTypes);
    }

    @Test
    public void homeShowsNearbyHotelsRestaurantsCategoriesAndHeader() {
        // Five hotels and five restaurants, in the order their adapters hold them.
        assertEquals(Arrays.asList("Hotel Sabarmati Grand", "Navrang Residency", "Riverfront Inn", "Hotel Kalupur Comfort",
                "Maninagar Heritage Inn"), names(((HotelAdapter) hotels.getAdapter()).arrayList));
        assertEquals(Arrays.asList("Gujarati Rasoi Ghar", "Manek Chowk Thali Kitchen", "Tandoor Tales", "Sabarmati Spice Kitchen",
                "Jamalpur Rotli Ghar"), names(((RestaurantsAdapter) restaurants.getAdapter()).arrayList));
        assertEquals("Hotel Sabarmati Grand", ((TextView) row(hotels, 0).findViewById(R.id.tvName)).getText().toString());
        // Distance is shown as kilometres with one decimal, e.g. "0.2 km".
        assertEquals("0.2 km", ((TextView) row(hotels, 0).findViewById(R.id.tvKm)).getText().toString());

        // Twelve category tiles: ATM first, and a final More tile at index 11.
        assertEquals(12, categories.getAdapter().getItemCount());
        assertEquals("ATM", ((TextView) row(categories, 0).findViewById(R.id.tvCatName)).getText().toString());
        assertEquals("More", ((TextView) row(categories, 11).findViewById(R.id.tvCatName)).getText().toString());

        assertEquals("Ralnovo", ((TextView) home.findViewById(R.id.duo_view_header_text_title)).getText().toString());
        assertEquals("Smart Local Guide", ((TextView) home.findViewById(R.id.duo_view_header_text_sub_title)).getText().toString());
    }

    @Test
    public void categoryAndPlaceClicksOpenTheirScreens() {
        // A category tap starts the search screen with the lowercase type in "search" and the
        // display name in "searchname", e.g. "atm" and "ATM".
        row(categories, 0).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("atm", search.getStringExtra("search"));
        assertEquals("ATM", search.getStringExtra("searchname"));

        // The More tile opens the more-categories screen instead of a search.
        row(categories, 11).performClick();
        follow(home, MoreCategoriesActivity.class);

        // A place row starts details with the tapped place, for hotels and restaurants alike.
        row(hotels, 1).performClick();
        assertEquals("Navrang Residency", startedPlace(home));
        row(restaurants, 0).performClick();
        assertEquals("Gujarati Rasoi Ghar", startedPlace(home));
    }

    @Test
    public void mapPageMarksNearbyPlacesAndOpensDetails() throws Exception {
        ((CheckBox) home.findViewById(R.id.chkMapList)).setChecked(true);
        // Checking the toolbar box turns the pager to page 1, the map.
        final Fragment mapPage = page(home, 1);
        // the first page of the 24 places within the radius
        Start.waitUntil(() -> markers(mapPage).size() == 20);

        // The first marker's info window shows the name, the types joined with ", " and the
        // rating.
        markers(mapPage).get(0).performClick();
        assertEquals("Heritage Textile Museum", ((TextView) infoWindow(mapPage).findViewById(R.id.tvPlaceName)).getText().toString());
        assertEquals("museum, point_of_interest, establishment",
                ((TextView) infoWindow(mapPage).findViewById(R.id.tvPlaceType)).getText().toString());
        assertEquals("4.9", ((TextView) infoWindow(mapPage).findViewById(R.id.tvPlaceRating)).getText().toString());
        infoWindow(mapPage).performClick();
        assertEquals("Heritage Textile Museum", startedPlace(home));

        // made again from its saved state, the map page shows before its map is ready
        MainActivity rotated = Screens.rotate(home);
        // The new screen must redraw all 20 markers without the old screen's map.
        Start.waitUntil(() -> markers(page(rotated, 1)).size() == 20);
    }

    @Test
    public void mapPageSurvivesAnErrorAnswerAndLeavingBeforeTheAnswer() throws Exception {
        CheckBox map = home.findViewById(R.id.chkMapList);
        // Every Places call now gets HTTP 500. The finally block restores normal answers even if a
        // step throws, so later steps and tests are unaffected.
        Screens.placesFail(true);
        try {
            map.setChecked(true);
            // The real sleep gives the background call time to get its error answer, and idling
            // the main looper delivers it. Reaching the next line without a crash is what is
            // checked.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } finally {
            Screens.placesFail(false);
        }

        // Returns to the map after the error, then destroys the screen, so any answer comes after
        // the screen is gone.
        map.setChecked(false);
        map.setChecked(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
        // the answer is kept for the next visit
        Start.waitUntil(() -> new SessionManager(home).getNearByPlaceList().size() == 20);
    }

    @Test
    public void homeFragmentPagesShowInItsOwnPagerWhenItsViewIsMadeAgain() {
        FragmentManager manager = home.getSupportFragmentManager();
        // Adding, detaching and attaching a new HomeFragment builds its view twice.
        HomeFragment homeFragment = new HomeFragment();
        manager.beginTransaction().add(R.id.container, homeFragment).commitNow();
        manager.beginTransaction().detach(homeFragment).commitNow();
        manager.beginTransaction().attach(homeFragment).commitNow();
        ShadowLooper.idleMainLooper();
        // Two children mean both pages sit in the pager held by the static HomeFragment.viewPager
        // after the second view was made.
        assertEquals(2, HomeFragment.viewPager.getChildCount());
    }
}
