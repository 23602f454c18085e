/*
 * Checks that one simulated GPS fix from the shadowed LocationManager updates HhjApplication's
 * static coordinates, posts exactly one "action_refresh_orders" event and is uploaded as the seed
 * rider's latitude and longitude. An anonymous EventBus subscriber counts the refresh events. It
 * is registered before each test and unregistered after it, so the count starts at zero and no
 * subscriber outlives the test. Position and event are checked right after the main looper idles;
 * the upload is awaited because it answers on another thread.
 */
package com.ixvinex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvinex.stubs.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** A fix from the device's LocationManager reaches HhjApplication and the backend. */
public class HhjApplicationLocationTest extends AppTest {
    private int refreshes;
    private final Object subscriber = new Object() {
        @Subscriber(tag = "action_refresh_orders")
        private void onRefresh(String event) {
            refreshes++;
        }
    };

    @Before
    public void setUp() {
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    @Test
    public void fixUpdatesPositionRefreshesOrdersAndUploads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(31.2304, HhjApplication.lat, 0);
        assertEquals(121.4737, HhjApplication.lng, 0);
        assertEquals(1, refreshes);
        // The field is polled until it appears, since the upload ends off the main thread; the
        // backend keeps the values as strings such as "31.2304".
        await(() -> backend.getRider(BackendServer.SEED_MOBILE).getString("latitude") != null);
        assertEquals("31.2304", backend.getRider(BackendServer.SEED_MOBILE).getString("latitude"));
        assertEquals("121.4737", backend.getRider(BackendServer.SEED_MOBILE).getString("longitude"));
    }
}
