/*
 * Drives the more-categories screen through Robolectric, reaching it by clicking row 11 of the
 * home place-type list. The first test expects a category with no nearby places to raise a toast.
 * It expects a category with places to switch the pager to its map page, where each marker's info
 * window names a place, and it checks the markers again after the screen is rebuilt by rotation.
 * The second test destroys one screen with a search pending, then expects a new screen's search to
 * still reach the map page. Start.waitUntil keeps running the main looper, where answers arrive,
 * until each condition holds.
 */
package com.ralnovo.more_categories;

import static com.ralnovo.Screens.follow;
import static com.ralnovo.Screens.infoWindow;
import static com.ralnovo.Screens.markers;
import static com.ralnovo.Screens.page;
import static com.ralnovo.Screens.row;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.Screens;
import com.ralnovo.home.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class MoreCategoriesActivityTest {

    /**
     * Scrolling first brings an off-screen position into the RecyclerView's laid-out children, and
     * idling the main looper lets that layout run before the row is looked up. The name check
     * makes sure a click lands on the category the caller means.
     */
    private static View category(RecyclerView categories, int position, String name) {
        categories.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        assertEquals(name, ((TextView) row(categories, position).findViewById(R.id.tvCatName)).getText().toString());
        return row(categories, position);
    }

    @Test
    public void categoryClickMarksItsNearbyPlacesOnTheMap() throws Exception {
        MainActivity home = Screens.home();
        row((RecyclerView) home.findViewById(R.id.rvPlaceTypes), 11).performClick();
        MoreCategoriesActivity more = follow(home, MoreCategoriesActivity.class);
        RecyclerView categories = more.findViewById(R.id.rvCategories);
        // 23 items means positions 0 to 22, so Zoo at 22 is the last category.
        assertEquals(23, categories.getAdapter().getItemCount());

        category(categories, 22, "Zoo").performClick();
        // The test expects Zoo to produce this toast rather than a page switch, so the page is
        // still 0 when Gas Station is clicked.
        Start.waitUntil(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        category(categories, 12, "Gas Station").performClick();
        // viewPager is a static field read through the class, so it is the pager of whichever
        // screen set it last.
        Start.waitUntil(() -> MoreCategoriesActivity.viewPager.getCurrentItem() == 1);
        Fragment mapPage = page(more, 1);
        List<String> marked = new ArrayList<>();
        // Each click opens that marker's info window, so reading the window right after the click
        // pairs the name with that marker, in marker order.
        for (View marker : markers(mapPage)) {
            marker.performClick();
            marked.add(((TextView) infoWindow(mapPage).findViewById(R.id.tvPlaceName)).getText().toString());
        }
        assertEquals(Arrays.asList("Ashram Road Fuel Station", "Paldi Petrol Pump"), marked);

        // made again from its saved state, the map page shows before its map is ready
        MoreCategoriesActivity rotated = Screens.rotate(more);
        // After rotation the map page is rebuilt, and the markers must be placed once its map is
        // delivered.
        Start.waitUntil(() -> markers(page(rotated, 1)).size() == 2);
    }

    @Test
    public void answerAfterLeavingIsDropped() throws Exception {
        Screens.home();
        MoreCategoriesActivity more = Robolectric.buildActivity(MoreCategoriesActivity.class).setup().get();
        category((RecyclerView) more.findViewById(R.id.rvCategories), 22, "Zoo").performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(more);

        MoreCategoriesActivity again = Robolectric.buildActivity(MoreCategoriesActivity.class).setup().get();
        category((RecyclerView) again.findViewById(R.id.rvCategories), 12, "Gas Station").performClick();
        Start.waitUntil(() -> MoreCategoriesActivity.viewPager.getCurrentItem() == 1);
    }
}
