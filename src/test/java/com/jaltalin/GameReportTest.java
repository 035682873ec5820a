package com.jaltalin;

import static org.junit.Assert.assertEquals;

import com.jaltalin.eShowApp.main;
import com.jaltalin.thirdsdk.SdkManager;

import localserver.SdkServer;
import localserver.ShellRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameReportTest {
    private static SdkServer.Request reportTo(String path) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (SdkServer.Request r : SdkServer.received) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void engineReportIsPostedOrFetched() throws Exception {
        String server = ShellRoutes.install();
        LocalSdk.engineInit(Robolectric.buildActivity(main.class).setup().get());
        SdkManager.scStatistics(server + "report/level", "uid=u1&level=3", true);
        SdkManager.scStatistics(server + "report/online", "uid=u1", false);
        SdkServer.Request post = reportTo("/report/level");
        assertEquals("POST", post.method);
        assertEquals("uid=u1&level=3", post.bodyText());
        assertEquals("uid=u1", reportTo("/report/online").query);
    }
}
