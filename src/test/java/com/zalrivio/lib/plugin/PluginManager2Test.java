package com.zalrivio.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrivio.android.PayHost;
import com.zalrivio.android.alipay.AlipayPlugin;
import com.zalrivio.android.wechath5.WechatPayPluginH5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay plugins are found by name: entries of the shipped pay config, made and initialized on first use. */
@RunWith(RobolectricTestRunner.class)
public class PluginManager2Test {

    @Test
    public void shippedConfigNamesThePayPlugins() throws Exception {
        PayHost host = PayHost.start("pay_test", AlipayPlugin.class.getName());
        PluginManager2 manager = PluginManager2.getInstance(host);
        assertEquals(WechatPayPluginH5.class.getName(), manager.getEntry("pay_wechat_h5").className);
        Object plugin = manager.getPlugin("pay_wechat_h5");
        assertTrue(plugin instanceof WechatPayPluginH5);
        assertTrue(((Plugin) plugin).isInitialized());
        assertTrue(plugin == manager.getPlugin("pay_wechat_h5"));
    }

    @Test
    public void unknownOrBrokenPluginsAreNotMade() throws Exception {
        PayHost host = PayHost.start("pay_broken", "com.zalrivio.android.NoSuchPlugin");
        PluginManager2 manager = PluginManager2.getInstance(host);
        assertTrue(manager.contains("pay_broken"));
        assertNull(manager.getPlugin("pay_broken"));
        assertFalse(manager.isMethodSupported("pay_broken"));
        assertFalse(manager.contains("pay_nothing"));
    }
}
