package com.zalrivio.lib.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrivio.android.PayHost;
import com.zalrivio.android.alipay.AlipayPlugin;

import localserver.PayPluginRoutes;
import localserver.PayRoutes;
import localserver.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay events (Count) go to the server's user/behavior; an event the server didn't take is kept and sent later. */
@RunWith(RobolectricTestRunner.class)
public class CountTest {
    private PayHost host;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_alipay", AlipayPlugin.class.getName());
        Count.init(host, "1.0", PayHost.APP_ID, "10086");
    }

    private boolean received(String event) throws InterruptedException {
        for (int i = 0; i < 300 && !PayPluginRoutes.events.contains(event); i++) {
            host.idle();
            Thread.sleep(10);
        }
        return PayPluginRoutes.events.contains(event);
    }

    @Test
    public void payClickIsReportedToUserBehavior() throws Exception {
        Count.onActionReportEventOne("coin60", Count.DSKY_SDK_ALIPAY_CLICK, "1000");
        assertTrue(PayPluginRoutes.events.toString(), received(Count.DSKY_SDK_ALIPAY_CLICK + "|coin60|1000"));
    }

    @Test
    public void eventTheServerRefusedIsSentAtTheNextStart() throws Exception {
        storeRefusedEvent();
        Count.init(host, "1.0", PayHost.APP_ID, "10086");
        assertTrue(PayPluginRoutes.events.toString(), received(Count.DSKY_SDK_ALIPAY_CANCEL + "|coin30|1000"));
    }

    @Test
    public void eventSentLaterKeepsTheStoredOne() throws Exception {
        storeRefusedEvent();
        Count.onActionReportEventOne("coin60", Count.DSKY_SDK_ALIPAY_CLICK, "1000");
        assertTrue(received(Count.DSKY_SDK_ALIPAY_CLICK + "|coin60|1000"));
        String stored = stored();
        for (int i = 0; i < 50 && stored.contains("coin30"); i++) {
            host.idle();
            Thread.sleep(10);
            stored = stored();
        }
        assertTrue(stored, stored.contains(Count.DSKY_SDK_ALIPAY_CANCEL + "|coin30|1000"));
    }

    @Test
    public void postedTextKeepsItsChineseCharacters() throws Exception {
        SdkServer.route("/stat/pay", r -> "{}");
        HttpClientHelper2.baseUrl = SdkServer.baseUrl();
        HttpClientHelper2.request("stat/pay", false, "POST", "product=钻石");
        SdkServer.Request posted = null;
        for (SdkServer.Request r : SdkServer.received) {
            posted = r.path.equals("/stat/pay") ? r : posted;
        }
        assertEquals("product=钻石", posted.bodyText());
    }

    /** The server refuses an event, which is then kept on the device; the server takes events again after. */
    private void storeRefusedEvent() throws Exception {
        SdkServer.route("/user/behavior", r -> {
            throw new SdkServer.Refused(500, "down");
        });
        Count.onActionReportEventOne("coin30", Count.DSKY_SDK_ALIPAY_CANCEL, "1000");
        String stored = "";
        for (int i = 0; i < 300 && !stored.contains("coin30"); i++) {
            host.idle();
            Thread.sleep(10);
            stored = stored();
        }
        assertTrue(stored, stored.contains(Count.DSKY_SDK_ALIPAY_CANCEL + "|coin30|1000"));
        PayRoutes.install();
    }

    private String stored() {
        return CountStore.getInstance(host).prefs.getString("statistics_event", "");
    }
}
