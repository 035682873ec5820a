package com.jaltalin.eShowApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import org.CrossApp.lib.EngineCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static void locate(double lat, double lng) {
        Robolectric.buildActivity(main.class).setup();
        EngineCalls.received.clear();
        // the engine asks main's geocoder for the address of a position
        main.instance.mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressOfAPositionGoesToTheEngine() {
        locate(39.915, 116.404);
        assertEquals("ReturnLocations(, N39, E116, 39.92,116.40)", EngineCalls.received.get(0));
    }

    @Test
    public void unknownPositionSendsNothing() {
        locate(120, 500);
        assertTrue(EngineCalls.received.isEmpty());
    }
}
