package com.ralnovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.ralnovo.home.MainActivity;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.retrofit.ApiInterface;
import com.ralnovo.retrofit.RestClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import start.Start;

/**
 * Moves between the app's screens as a user does, and reads what they show.
 */
public class Screens {
    /**
     * Kept between placesFail(true) and placesFail(false) so that the second call can stop it.
     */
    private static HttpServer failingServer;

    /** The home screen of a phone near the stand-in's places, once its hotel and restaurant rows are filled. */
    public static MainActivity home() throws Exception {
        Start.boot();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hotels = home.findViewById(R.id.rvHotels);
        final RecyclerView restaurants = home.findViewById(R.id.rvRestaurants);
        // Both lists load from the network, so callers get a screen whose rows can already be
        // clicked.
        Start.waitUntil(() -> hotels.getAdapter().getItemCount() > 0 && restaurants.getAdapter().getItemCount() > 0);
        return home;
    }

    /** The screen that the last action started, after checking which it is. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the next started intent; a second call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the target from that same intent, so its extras reach onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String startedPlace(Activity from) {
        return new Gson().fromJson(shadowOf(from).getNextStartedActivity().getStringExtra("bean"), PlaceBean.class).getName();
    }

    // the page as the fragment manager holds it, also after the screen is made again from its saved state
    public static Fragment page(Activity activity, int position) {
        // The tag has the form FragmentPagerAdapter gives its pages: the container ID, then the
        // position.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The screen as a rotation brings it back: its state saved, the old one destroyed, a new one made from that state. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T activity) {
        Bundle state = new Bundle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause and stop come before the state is saved and destroy comes after it, as in a
        // configuration change.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnSaveInstanceState(activity, state);
        instrumentation.callActivityOnDestroy(activity);
        return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** While failing, the app's Places calls go to a server that answers each with HTTP 500; after it, to the stand-in again. */
    public static void placesFail(boolean failing) throws Exception {
        ApiInterface api = null;
        if (failing) {
            // Port 0 lets the system pick a free port; the base URL below reads back the one
            // chosen.
            failingServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failingServer.createContext("/", exchange -> {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failingServer.start();
            api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + failingServer.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        } else {
            failingServer.stop(0);
        }
        // Passing null as the target works only because the field is static.
        Field field = RestClient.class.getDeclaredField("apiInterface");
        field.setAccessible(true);
        field.set(null, api);
    }

    public static View row(RecyclerView list, int position) {
        // Only rows already laid out have a holder; any other position gives null, and this line
        // then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static List<String> names(List<PlaceBean> places) {
        List<String> names = new ArrayList<>();
        for (PlaceBean place : places) {
            names.add(place.getName());
        }
        return names;
    }

    // the stand-in map's view: the camera, the info window, then one icon a marker
    private static ViewGroup map(Fragment mapPage) {
        SupportMapFragment map = (SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map);
        return (ViewGroup) ((ViewGroup) map.getView()).getChildAt(0);
    }

    public static List<View> markers(Fragment mapPage) {
        List<View> markers = new ArrayList<>();
        // Starting at 2 skips the camera and info window children.
        for (int i = 2; i < map(mapPage).getChildCount(); i++) {
            markers.add(map(mapPage).getChildAt(i));
        }
        return markers;
    }

    public static View infoWindow(Fragment mapPage) {
        // Child 1 holds the info window, and its first child is the window's own view.
        return ((ViewGroup) map(mapPage).getChildAt(1)).getChildAt(0);
    }
}
