package com.zalrivio.android.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.zalrivio.android.PayHost;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

import localserver.PayPluginRoutes;
import localserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QQ wallet: a signed server order, mobile QQ pays it, its answer comes back through QQPayCallbackActivity. */
@RunWith(RobolectricTestRunner.class)
public class QQPluginTest {
    private PayHost host;
    private AbstractPaymentPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_qq", QQPlugin.class.getName());
        plugin = (AbstractPaymentPlugin) PluginManager2.getInstance(null).getPlugin("pay_qq");
    }

    @After
    public void unpaid() {
        OpenApiFactory.setPayAnswer(-1);
    }

    /** Pays through mobile QQ; returns the request QQ got after QQ's answer was handed back. */
    private PayApi payAndReturnFromQQ() throws Exception {
        int before = OpenApiFactory.requests.size();
        plugin.onCall(host, host.order("1002", 6f));
        for (int i = 0; i < 300 && OpenApiFactory.requests.size() == before; i++) {
            host.idle();
            Thread.sleep(10);
        }
        PayApi api = OpenApiFactory.requests.get(before);
        Robolectric.buildActivity(QQPayCallbackActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(api.callbackScheme + "://pay"))).create();
        return api;
    }

    @Test
    public void unpaidQQAnswerIsAnError() throws Exception {
        PayHost.install("com.tencent.mobileqq", 0);
        PayApi api = payAndReturnFromQQ();
        assertEquals("qwallet" + PayPluginRoutes.qqAppId, api.callbackScheme);
        assertEquals(PluginResult.Status.CREATED_ORDER, host.results.get(0).getStatus());
        assertEquals(PluginResult.Status.ERROR, host.awaitResult(2).getStatus());
    }

    @Test
    public void paidQQAnswerIsOkWithTheServerOrder() throws Exception {
        PayHost.install("com.tencent.mobileqq", 0);
        OpenApiFactory.setPayAnswer(0);
        PayApi api = payAndReturnFromQQ();
        PluginResult result = host.awaitResult(2);
        assertEquals(PluginResult.Status.OK, result.getStatus());
        assertEquals("T" + result.getMessage(), api.tokenId);
    }

    @Test
    public void withoutMobileQQNoOrderIsMade() throws Exception {
        int requests = SdkServer.received.size();
        plugin.onCall(host, host.order("1002", 6f));
        assertEquals(PluginResult.Status.ERROR, host.awaitResult(1).getStatus());
        for (int i = requests; i < SdkServer.received.size(); i++) {
            assertTrue(!SdkServer.received.get(i).path.endsWith("createOrder"));
        }
    }
}
