/*
 * Robolectric tests that use screens reached from the home drawer as a user would. One checks that
 * the radius saved in Settings changes how many places the Nearby list shows. Others check that
 * Contact Us starts a mail intent and that the FAQ shows each question followed by its answer.
 * Screens.follow checks each started intent's target class before building that screen.
 */
package com.ralnovo;

import static com.ralnovo.Screens.follow;
import static com.ralnovo.Screens.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnovo.contact_us.ContactUsActivity;
import com.ralnovo.faq.FaqActivity;
import com.ralnovo.home.MainActivity;
import com.ralnovo.search_activity.PlaceListAdapter;
import com.ralnovo.search_activity.PlaceListSearchFragment;
import com.ralnovo.search_activity.SearchActivity;
import com.ralnovo.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Start;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Test
    public void radiusSetInSettingsIsTheRadiusNearbySearches() throws Exception {
        // Resets the static list, so the later count check can only be met by this run's search.
        PlaceListSearchFragment.NearByPlaceList = new ArrayList<>();
        MainActivity home = Screens.home();
        DuoMenuView menu = (DuoMenuView) ((DuoDrawerLayout) home.findViewById(R.id.drawer)).getMenuView();
        // Child 5 is Settings: child 0 is the menu header, followed by Home, Nearby, Favourites,
        // Contact Us and Settings.
        menu.getChildAt(5).performClick();
        SettingsActivity settings = follow(home, SettingsActivity.class);
        EditText radius = settings.findViewById(R.id.edtRadius);
        // The field opens with the saved radius, 5000 here.
        assertEquals("5000", radius.getText().toString());
        // An empty field and a value with units must both be rejected: the text reverts to the
        // saved radius and the screen stays open.
        for (String wrong : new String[]{"", "1 km"}) {
            radius.setText(wrong);
            settings.findViewById(R.id.btnSave).performClick();
            assertEquals("5000", radius.getText().toString());
            assertFalse(settings.isFinishing());
        }
        radius.setText("1000");
        settings.findViewById(R.id.btnSave).performClick();
        // A whole number is accepted, and saving closes Settings.
        assertTrue(settings.isFinishing());

        // Child 2 is Nearby.
        menu.getChildAt(2).performClick();
        final RecyclerView list = follow(home, SearchActivity.class).findViewById(R.id.RvPlaceList);
        // The search answers asynchronously, so the test waits until the adapter holds the 5
        // places expected with the 1000 radius, then checks their order.
        Start.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Hotel Sabarmati Grand", "Manek Chowk Thali Kitchen", "Navrangpura Merchant Bank", "Lal Darwaja ATM",
                "Chai Kahani Cafe"), names(((PlaceListAdapter) list.getAdapter()).arrayList));
    }

    @Test
    public void contactUsWritesAMailToTheContactAddress() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.btnSendMail).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        // A mail is written by starting ACTION_SENDTO with a mailto: data URI.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@ralnovo.com", mail.getDataString());
    }

    @Test
    public void faqShowsTheQuestionsWithTheirAnswers() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        String shown = ((TextView) faq.findViewById(R.id.tvFaq)).getText().toString();
        assertTrue(shown.startsWith("What does Ralnovo show?\nHotels, restaurants"));
        assertTrue(shown.contains("How far does Nearby search?\nAs far as the radius in Settings, in metres."));
    }
}
