package com.jaltalin.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.jaltalin.eShowApp.main;
import com.u776.eshow.android.JD.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashShowsThePictureForTwoSeconds() {
        main game = Robolectric.buildActivity(main.class).setup().get();
        Drawable picture = new ColorDrawable(0xff336699);
        SCStartpage.sharedInstance().init(game, picture, 0xff000000);
        SCStartpage.sharedInstance().showStartPage();
        Intent started = shadowOf(game).getNextStartedActivity();
        SCStartPageActivity splash = Robolectric.buildActivity(SCStartPageActivity.class, started).setup().get();
        assertSame(picture, ((ImageView) splash.findViewById(R.id.scstartpage_imageview)).getDrawable());
        assertEquals(0xff000000, ((ColorDrawable) splash.findViewById(R.id.scstartpage_relative_layout).getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
    }
}
