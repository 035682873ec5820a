package com.jaltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.jaltalin.eShowApp.main;
import com.jaltalin.thirdsdk.SdkManager;

import org.CrossApp.lib.CrossAppGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineHostTest {
    @Test
    public void mainShowsTheEngineViewAndReportsItsDeepLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eshow://open?from=ad"));
        main activity = Robolectric.buildActivity(main.class, link).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CrossAppGLSurfaceView);
        assertEquals(activity, main.instance);
        assertTrue(AppsFlyerLib.deepLinks.contains("eshow://open?from=ad"));
    }

    @Test
    public void secondLaunchIntoTheTaskFinishesAsAndroidRequires() {
        ActivityController<main> second = Robolectric.buildActivity(main.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        main activity = second.create().get();
        assertTrue(activity.isFinishing());
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "mCalled")); // else Android throws SuperNotCalledException
    }

    @Test
    public void lifecycleKeepsTheScreenOnOnlyWhileShown() throws Exception {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        LocalSdk.engineInit(controller.get());
        controller.pause().stop();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.restart().start();
        flags = controller.get().getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void backAsksToExitAndQuitsOnYes() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        LocalSdk.engineInit(activity);
        SdkManager.SetExitShowText("提示", "确定退出游戏吗？", "确定", "取消");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backWithoutExitTextShowsNoDialog() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        LocalSdk.engineInit(activity);
        SdkManager.SetExitShowText("提示", "", "确定", "取消");
        ShadowAlertDialog.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
