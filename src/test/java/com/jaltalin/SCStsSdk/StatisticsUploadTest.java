package com.jaltalin.SCStsSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalin.base.SCFileManager;
import com.jaltalin.eShowApp.main;
import com.jaltalin.LocalSdk;
import com.jaltalin.thirdsdk.SdkManager;

import localserver.SdkServer;
import localserver.ShellRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {
    private ActivityController<main> controller;

    @Before
    public void startAndInit() throws Exception {
        String server = ShellRoutes.install();
        ShellRoutes.stsSecrets.put("1001", "sts-secret");
        controller = Robolectric.buildActivity(main.class).setup();
        LocalSdk.engineInit(controller.get());
        // the engine's call (the statistics sdk keeps its first setup for the process)
        SdkManager.initStatistics("1001", "sts-secret", server + "sts/", "", "");
    }

    private static List<String> bodiesWith(String data, int atLeast) throws InterruptedException {
        List<String> got = null;
        for (int i = 0; i < 60; i++) {
            got = SdkServer.received.stream().filter(r -> r.path.equals("/sts/event") && r.bodyText().endsWith("&data=" + data))
                    .map(SdkServer.Request::bodyText).collect(Collectors.toList());
            if (got.size() >= atLeast) {
                break;
            }
            Thread.sleep(100);
        }
        return got;
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void submittedEventIsPostedWithItsAccessToken() throws Exception {
        SCStatistics.sharedInstance().submitStatistics("event", Collections.singletonMap("step", "login"), false);
        List<String> posts = bodiesWith("{\"step\":\"login\"}", 1);
        assertEquals("access_token=1001_" + md5("sts-secret{\"step\":\"login\"}") + "&data={\"step\":\"login\"}", posts.get(0));
    }

    @Test
    public void pauseKeepsUnsentEventsOnDiskAndResumeSendsThem() throws Exception {
        controller.pause();
        SCStatistics.sharedInstance().submitStatistics("event", "{\"step\":\"paused\"}", false);
        SdkManager.onPause(); // a second pause while away: the queue goes to scCach
        String cache = SCStsGlobal.SAVE_FILE_PATH + "scCach";
        assertEquals(Collections.singletonList("event|split|{\"step\":\"paused\"}|split|" + SCStsGlobal.URL + "event"),
                SCFileManager.sharedInstance().readFile(cache));
        controller.resume();
        assertTrue(SCFileManager.sharedInstance().readFile(cache).isEmpty());
        assertEquals(1, bodiesWith("{\"step\":\"paused\"}", 1).size());
    }

    @Test
    public void refusedEventIsSentAgain() throws Exception {
        ShellRoutes.stsSecrets.remove("1001");
        SCStatistics.sharedInstance().submitStatistics("event", "{\"step\":\"refused\"}", false);
        assertEquals(2, bodiesWith("{\"step\":\"refused\"}", 2).size());
        ShellRoutes.stsSecrets.put("1001", "sts-secret");
    }
}
