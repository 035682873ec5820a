package com.zalrivio.android.wechath5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrivio.android.PayHost;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

import localserver.PayPluginRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat H5 (1001): a signed server order opens WeChat by its deep link; back in the game the order is queried. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayPluginH5Test {
    private PayHost host;
    private AbstractPaymentPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_wechat_h5", WechatPayPluginH5.class.getName());
        PayHost.install("com.tencent.mm", 0);
        plugin = (AbstractPaymentPlugin) PluginManager2.getInstance(null).getPlugin("pay_wechat_h5");
    }

    /** Pays: returns the order no. of the deep link WeChat was opened with. */
    private String openWechat() throws Exception {
        plugin.onCall(host, host.order("1001", 6f));
        Intent wechat = null;
        for (int i = 0; i < 300 && wechat == null; i++) {
            host.idle();
            wechat = shadowOf(host).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("WeChat opened", wechat);
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        String link = wechat.getDataString();
        return link.substring(link.indexOf("prepayid=") + "prepayid=".length());
    }

    @Test
    public void unpaidOrderIsAnErrorWhenTheGameResumes() throws Exception {
        openWechat();
        plugin.onResume(host);
        PluginResult result = host.awaitResult(2);
        assertEquals(PluginResult.Status.ERROR, result.getStatus());
        assertEquals("微信支付失败", result.getMessage());
    }

    @Test
    public void paidOrderIsOk() throws Exception {
        String orderNo = openWechat();
        PayPluginRoutes.setPaid(orderNo);
        plugin.onResume(host);
        PluginResult result = host.awaitResult(2);
        assertEquals(PluginResult.Status.OK, result.getStatus());
        assertEquals(orderNo, result.getMessage());
    }
}
