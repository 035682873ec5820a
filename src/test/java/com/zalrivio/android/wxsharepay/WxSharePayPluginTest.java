package com.zalrivio.android.wxsharepay;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrivio.android.PayHost;
import com.zalrivio.lib.plugin.PluginManager2;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.interfaces.AbstractPaymentPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** WeChat share-pay (1004/1005): the order's pay page is shared to WeChat for a friend to pay. */
@RunWith(RobolectricTestRunner.class)
public class WxSharePayPluginTest {
    private PayHost host;
    private AbstractPaymentPlugin plugin;

    @Before
    public void setUp() throws Exception {
        host = PayHost.start("pay_wxshare", WxSharePayPlugin.class.getName());
        PayHost.install(WXAPIFactory.WECHAT_PACKAGE, 0x22000001);
        plugin = (AbstractPaymentPlugin) PluginManager2.getInstance(null).getPlugin("pay_wxshare");
    }

    private HashMap<String, Object> order(String url) {
        HashMap<String, Object> p = host.order("1005", 6f);
        HashMap<String, Object> page = new HashMap<>();
        page.put("wxshare_url", url);
        page.put("wxshare_title", "帮我付款");
        page.put("wxshare_description", "60 coins");
        p.put("result.payment", page);
        return p;
    }

    @Test
    public void payPageIsSharedToAFriend() throws Exception {
        int sent = WXAPIFactory.sent.size();
        HashMap<String, Object> p = order("http://127.0.0.1/pay/share?order=O1");
        plugin.onCall(host, p);
        for (int i = 0; i < 500 && WXAPIFactory.sent.size() <= sent; i++) { // the share goes out from its own thread
            host.idle();
            Thread.sleep(10);
        }
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(sent);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://127.0.0.1/pay/share?order=O1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(p.get("order.id"), host.awaitResult(1).getMessage());
    }

    @Test
    public void withoutAPayPageNothingIsShared() throws Exception {
        int sent = WXAPIFactory.sent.size();
        plugin.onCall(host, order(""));
        assertEquals(PluginResult.Status.CANCEL, host.awaitResult(1).getStatus());
        assertEquals(sent, WXAPIFactory.sent.size());
    }

    @Test
    public void orderWithoutItsPayPageIsNotShared() throws Exception {
        int sent = WXAPIFactory.sent.size();
        plugin.onCall(host, host.order("1005", 6f));
        assertEquals(PluginResult.Status.CANCEL, host.awaitResult(1).getStatus());
        assertEquals(sent, WXAPIFactory.sent.size());
    }
}
