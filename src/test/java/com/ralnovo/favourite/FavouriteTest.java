/*
 * Robolectric tests of the favourite flow, each starting from the details screen of the second
 * hotel on home. One checks that the heart adds and removes exactly one database record and
 * redraws itself. The other marks the place, then checks that the home row, the favourites list
 * and the favourites map all show it, including after a rotation. It also checks that unmarking it
 * from its details empties the list on return.
 */
package com.ralnovo.favourite;

import static com.ralnovo.Screens.follow;
import static com.ralnovo.Screens.infoWindow;
import static com.ralnovo.Screens.markers;
import static com.ralnovo.Screens.page;
import static com.ralnovo.Screens.row;
import static com.ralnovo.Screens.startedPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.Screens;
import com.ralnovo.database.DatabaseHandler;
import com.ralnovo.home.MainActivity;
import com.ralnovo.place_details.PlaceDetailsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    private MainActivity home;
    private PlaceDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        home = Screens.home();
        // Row 1 is the second hotel, whose name and distance the first test then reads in details.
        row((RecyclerView) home.findViewById(R.id.rvHotels), 1).performClick();
        details = follow(home, PlaceDetailsActivity.class);
    }

    /**
     * Returns the drawable resource the heart image was created from, so tests can compare it with
     * ic_heart or ic_heart_empty.
     */
    private static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pauses and resumes the screen, then runs queued main-thread work, as when a screen on top of
     * it closes. Anything done on resume has run before the next assertion.
     */
    private static void comeBackTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void heartInDetailsMarksAndUnmarksTheFavourite() {
        assertEquals("Navrang Residency", ((TextView) details.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1.8 km", ((TextView) details.findViewById(R.id.tvKm)).getText().toString());
        // Opened here only to read what the heart taps write.
        DatabaseHandler db = new DatabaseHandler(details);
        details.findViewById(R.id.ivLike).performClick();
        // One tap stores exactly one record, the shown place, findable by its ID.
        assertEquals(1, db.getAllPlaces().size());
        assertEquals("Navrang Residency", db.getAllPlaces().get(0).getName());
        assertTrue(db.isRecordExist(db.getAllPlaces().get(0).getPlaceID()));
        assertEquals(R.drawable.ic_heart, heart(details.getWindow().getDecorView()));

        // A second tap removes the record, and the heart empties again.
        details.findViewById(R.id.ivLike).performClick();
        assertEquals(0, db.getAllPlaces().size());
        assertEquals(R.drawable.ic_heart_empty, heart(details.getWindow().getDecorView()));
    }

    @Test
    public void favouritesListAndMapShowTheMarkedPlace() throws Exception {
        details.findViewById(R.id.ivLike).performClick();
        details.finish();
        comeBackTo(home);
        RecyclerView hotels = home.findViewById(R.id.rvHotels);
        // Back on home, only the marked hotel's row shows a filled heart, and row 0 stays empty.
        assertEquals(R.drawable.ic_heart, heart(row(hotels, 1)));
        assertEquals(R.drawable.ic_heart_empty, heart(row(hotels, 0)));

        ((BottomNavigationView) home.findViewById(R.id.bnve)).setSelectedItemId(R.id.btmnav_fav);
        FavouriteActivity favourites = follow(home, FavouriteActivity.class);
        // Page 0's view is itself the RecyclerView.
        RecyclerView list = (RecyclerView) page(favourites, 0).getView();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Navrang Residency", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());

        ((CheckBox) favourites.findViewById(R.id.chkMapList)).setChecked(true);
        // The map page is found through the fragment manager's pager tag, so it is found even if
        // it was never shown before.
        Fragment mapPage = page(favourites, 1);
        assertEquals(1, markers(mapPage).size());
        // Tapping the marker opens its info window, and tapping the window starts details for that
        // place.
        markers(mapPage).get(0).performClick();
        infoWindow(mapPage).performClick();
        assertEquals("Navrang Residency", startedPlace(favourites));

        // made again from its saved state, the map page shows before its map is ready
        FavouriteActivity rotated = Screens.rotate(favourites);
        // The rebuilt map page may come up before its map is ready, so the test waits for the
        // single marker to appear.
        Start.waitUntil(() -> markers(page(rotated, 1)).size() == 1);
        // The list view is looked up again in the new screen, because the old screen's views are
        // gone.
        list = (RecyclerView) page(rotated, 0).getView();
        favourites = rotated;

        // Unmarking from the favourite's own details screen and returning must leave the rebuilt
        // favourites list empty.
        row(list, 0).performClick();
        follow(favourites, PlaceDetailsActivity.class).findViewById(R.id.ivLike).performClick();
        comeBackTo(favourites);
        assertFalse(list.getAdapter().getItemCount() > 0);
    }
}
