// The app's start under Robolectric, its host here (run: mvn test -Dtest=Start): it starts the Places stand-in,
// grants the location permission and gives the device a location near the stand-in's data, as a user's phone would,
// launches MainActivity, waits until the home lists are filled, saves a screenshot to target/ and prints the names shown.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnovo.R;
import com.ralnovo.home.HotelAdapter;
import com.ralnovo.home.MainActivity;
import com.ralnovo.home.PlaceBean;
import com.ralnovo.home.RestaurantsAdapter;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import places.PlacesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static final double DEVICE_LATITUDE = 23.0230;
    public static final double DEVICE_LONGITUDE = 72.5720;

    /**
     * What a user's phone gives the app: the Places service (the stand-in), the location permission and a location.
     */
    public static void boot() {
        PlacesServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(DEVICE_LATITUDE);
        location.setLongitude(DEVICE_LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the main looper, where the app's network answers arrive, until the condition holds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void start() throws Exception {
        boot();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView hotels = activity.findViewById(R.id.rvHotels);
        final RecyclerView restaurants = activity.findViewById(R.id.rvRestaurants);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hotels.getAdapter().getItemCount() > 0 && restaurants.getAdapter().getItemCount() > 0;
            }
        });
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        for (PlaceBean place : ((HotelAdapter) hotels.getAdapter()).arrayList) {
            System.out.println("Hotel: " + place.getName() + ", " + place.getDistance());
        }
        for (PlaceBean place : ((RestaurantsAdapter) restaurants.getAdapter()).arrayList) {
            System.out.println("Restaurant: " + place.getName() + ", " + place.getDistance());
        }
    }
}
