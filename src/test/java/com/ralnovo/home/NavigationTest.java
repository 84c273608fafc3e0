/*
 * Robolectric tests of home-screen navigation that don't wait for place data. They check that the
 * toolbar button opens and closes the drawer, and that each drawer option and bottom bar item
 * starts its screen, or none for Home. They also check that back moves from the map page to the
 * list before asking to exit.
 */
package com.ralnovo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.ralnovo.R;
import com.ralnovo.contact_us.ContactUsActivity;
import com.ralnovo.faq.FaqActivity;
import com.ralnovo.favourite.FavouriteActivity;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.settings.SettingsActivity;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private MainActivity home;

    @Before
    public void setUp() {
        // The same start-up as Screens.home, but without waiting for rows.
        Start.boot();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the next started intent from the shadow's queue, or null if none was started, which is
     * how Home is checked.
     */
    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void toolbarButtonTogglesTheDrawerAndEachOptionStartsItsScreen() {
        DuoDrawerLayout drawer = home.findViewById(R.id.drawer);
        DuoMenuView menu = (DuoMenuView) drawer.getMenuView();
        View button = home.findViewById(R.id.btnToolbarSearch);
        // The same button opens the drawer when it is closed and closes it when it is open.
        button.performClick();
        assertTrue(drawer.isDrawerOpen());
        button.performClick();
        assertFalse(drawer.isDrawerOpen());

        // Two parallel arrays in menu order. A null screen means Home, which starts nothing.
        Class<?>[] screens = {null, SearchActivity.class, FavouriteActivity.class, ContactUsActivity.class, SettingsActivity.class, FaqActivity.class};
        String[] titles = {"Home", "Nearby", "Favourites", "Contact Us", "Settings", "FAQ"};
        for (int i = 0; i < screens.length; i++) {
            // The drawer is reopened before each option, and each tap must close it again.
            button.performClick();
            // the header comes first
            assertEquals(titles[i], ((TextView) menu.getChildAt(i + 1)).getText().toString());
            menu.getChildAt(i + 1).performClick();
            Intent intent = started();
            if (screens[i] == null) {
                assertNull(intent);
            } else {
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            }
            if (screens[i] == SearchActivity.class) {
                // Nearby from the drawer passes an empty search, unlike a category tap.
                assertEquals("", intent.getStringExtra("search"));
            }
            assertFalse(drawer.isDrawerOpen());
        }
    }

    @Test
    public void bottomBarStartsNearbyAndFavourites() {
        BottomNavigationView bar = home.findViewById(R.id.bnve);
        bar.setSelectedItemId(R.id.btmnav_nearby);
        Intent nearby = started();
        assertEquals(SearchActivity.class.getName(), nearby.getComponent().getClassName());
        // The bottom bar's Nearby also passes an empty search.
        assertEquals("", nearby.getStringExtra("search"));
        bar.setSelectedItemId(R.id.btmnav_fav);
        assertEquals(FavouriteActivity.class.getName(), started().getComponent().getClassName());
        // Home is the screen already shown, so selecting it starts nothing.
        bar.setSelectedItemId(R.id.btmnav_home);
        assertNull(started());
    }

    @Test
    public void backOnTheMapShowsTheListThenAsksBeforeExit() {
        // viewPager is static on MainActivity, so the test turns it to the map directly.
        MainActivity.viewPager.setCurrentItem(1);
        // From the map, back returns to the list instead of leaving.
        home.onBackPressed();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        // From the list, back asks for confirmation with a dialog.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button keeps the screen, and idling the looper lets the click run before
        // the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
