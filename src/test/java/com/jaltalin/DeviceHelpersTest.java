package com.jaltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jaltalin.base.OpenUDID_manager;
import com.jaltalin.eShowApp.AppProperTiesEx;
import com.jaltalin.eShowApp.main;
import com.jaltalin.thirdsdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    private main startMain() throws Exception {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        LocalSdk.engineInit(activity);
        return activity;
    }

    @Test
    public void engineQueriesGetDeviceAndAppFacts() throws Exception {
        startMain();
        assertEquals(10, SdkManager.getPerformsInfo().split("\\|split\\|").length);
        assertTrue(SdkManager.getDeviceModel().length() > 0);
        assertEquals("1.0", AppProperTiesEx.getAppProperValue("VersionName"));
        assertEquals("1", AppProperTiesEx.getAppProperValue("ResVerCode"));
        assertEquals("", AppProperTiesEx.getAppProperValue("Channel"));
        SdkManager.ShowToastMsg("网络异常");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUdidIsKeptForTheNextStart() throws Exception {
        startMain();
        Field cached = SdkManager.class.getDeclaredField("openUDID");
        cached.setAccessible(true);
        cached.set(null, null);
        String first = SdkManager.getOpenUDID();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(first, app.getSharedPreferences("openudid_prefs", 0).getString("openudid", null));

        cached.set(null, null); // the next start: the application reads the stored id back
        OpenUDID_manager.sync(app);
        assertEquals(first, SdkManager.getOpenUDID());
    }

    @Test
    public void installOpenUrlAndPickPictureOpenTheSystemScreens() throws Exception {
        main activity = startMain();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        ShadowActivity shadow = shadowOf(activity);
        SdkManager.InstallApk(apk.getPath());
        Intent install = shadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        SdkManager.OpenUrl("http://game.example/notice");
        assertEquals("http://game.example/notice", shadow.getNextStartedActivity().getDataString());
        SdkManager.SelectPicture();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(5910, pick.requestCode);
    }
}
