package com.zalrivio.analytics;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay lib's event tracker, started by the app: the first start is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    @Test
    public void firstStartIsKeptOnTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        EventTracker.init(app, "eshow", "1000");
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("eshow_first_open", null));
    }
}
