package com.zalrivio.lib.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalrivio.lib.internal.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BasicDialog's close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class BasicDialogTest {
    @Test
    public void closeButtonClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BasicDialog dialog = new BasicDialog(activity, new ResourceManager(activity), true, false);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.titleBar.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }
}
