package com.jaltalin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.eShowApp.AppProperTiesEx;
import com.jaltalin.eShowApp.JaltalinPayAcivity;
import com.jaltalin.eShowApp.SCShare;
import com.jaltalin.eShowApp.main;
import com.jaltalin.startpage.SCStartPageActivity;
import com.jaltalin.startpage.SCStartpage;
import com.jaltalin.thirdsdk.SdkManager;
import com.u776.eshow.android.JD.R;

import localserver.SdkServer;
import localserver.ShellRoutes;

import org.CrossApp.lib.CrossAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Collections;

/**
 * The program's start: Robolectric is the host. It creates the application, launches main, then plays the
 * engine's part: it calls the shell's static entry points as the C++ engine does and prints the answers.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static void show(String what, Object answer) {
        System.out.println("[start] " + what + " -> " + answer);
    }

    static void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        String server = ShellRoutes.install();
        show("application", RuntimeEnvironment.getApplication().getClass().getName());
        main activity = Robolectric.buildActivity(main.class).setup().get();
        runLooper();
        show("main started, engine view", CrossAppActivity.getContext().getWindow().getDecorView().findViewById(android.R.id.content));

        // the engine's calls
        LocalSdk.engineInit(main.instance);
        show("SdkManager.init -> IdsZenvidex, channel", SdkManager.CallPlatformMethod("getChannelId", ""));
        show("AppProperTiesEx.getAppProperValue(VersionName)", AppProperTiesEx.getAppProperValue("VersionName"));
        show("AppProperTiesEx.getAppProperValue(ResVerCode)", AppProperTiesEx.getAppProperValue("ResVerCode"));
        show("SdkManager.getDeviceModel", SdkManager.getDeviceModel());
        show("SdkManager.getPerformsInfo", SdkManager.getPerformsInfo());
        show("SdkManager.getOpenUDID", SdkManager.getOpenUDID());
        show("SdkManager.IsRunBackground", SdkManager.IsRunBackground());

        ShellRoutes.stsSecrets.put("1001", "sts-secret");
        SdkManager.initStatistics("1001", "sts-secret", server + "sts/", "", "");
        SCStatistics.sharedInstance().submitStatistics("login", Collections.singletonMap("uid", "u1"), false);
        for (int i = 0; i < 30 && SdkServer.received.stream().noneMatch(r -> r.path.startsWith("/sts/")); i++) {
            Thread.sleep(100);
        }
        SdkServer.received.stream().filter(r -> r.path.startsWith("/sts/"))
                .forEach(r -> show("statistics server got " + r.path, r.bodyText()));

        SCStartpage.sharedInstance().init(activity, new ColorDrawable(0xff336699), 0xffffffff);
        SCStartpage.sharedInstance().showStartPage();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        show("SCStartpage.showStartPage started", splash);
        SCStartPageActivity page = Robolectric.buildActivity(SCStartPageActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("splash finished after 2 s", page.isFinishing());

        main.instance.mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(39.915, 116.404)));
        runLooper();

        SCShare.sdk_doShareQZone("衣范儿", "http://game.example/share", "来玩", "http://game.example/i.png", "衣范儿");
        runLooper();

        SCShare.payServer = server;
        SCShare.eShowPay("6", "u1", "player", "10", "s1", "1", "9", "a1", "gift", "a gift", "g1");
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        show("SCShare.eShowPay started", cashier);
        JaltalinPayAcivity pay = Robolectric.buildActivity(JaltalinPayAcivity.class, cashier).setup().get();
        show("cashier shows", ((TextView) pay.findViewById(R.id.productName)).getText() + " "
                + ((TextView) pay.findViewById(R.id.needPrice)).getText());
        pay.findViewById(R.id.pay_zhifubao).performClick();
        for (int i = 0; i < 50 && !pay.isFinishing(); i++) {
            Thread.sleep(100);
        }
        runLooper();
        show("Alipay answered, cashier says", ShadowToast.getTextOfLatestToast());
        System.out.flush();
    }
}
