package com.ixlavik.zenvidex.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;

import localserver.CoreRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/** The plugin registry the program ships, and a registry that is bad. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void shippedRegistryLoadsItsPluginsTest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CoreRoutes.pointSdkAt(app);
        IdsZenvidexCache.get(app);
        PluginManager manager = PluginManager.getDefault(app);
        assertTrue(manager.loadAllPlugins());
        PluginInterface skynet = manager.findPlugin("skynet");
        assertTrue(String.valueOf(skynet), skynet instanceof InitializeInterface);
        assertNotNull(skynet.getApplicationContext());
        assertEquals(Collections.singletonList(skynet), manager.findAllPlugins(InitializeInterface.class));
        assertNull(manager.findPlugin("ad"));
    }

    @Test
    public void badRegistryIsRefusedTest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IdsZenvidexCache.get(app);
        Field field = ResourceLoader.class.getDeclaredField("mFileStrings");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> files = (Map<String, String>) field.get(ResourceLoader.getDefault(app));
        PluginManager manager = PluginManager.getDefault(app);
        String shipped = ResourceLoader.getDefault(app).readFile(PluginManager.PLUGIN_REGISTRY);
        try {
            files.put(PluginManager.PLUGIN_REGISTRY, "{\"skynet\":");
            assertFalse(manager.loadAllPlugins());
            files.put(PluginManager.PLUGIN_REGISTRY, "{\"ghost\":\"com.ixlavik.zenvidex.impl.GhostPlugin\"}");
            assertFalse(manager.loadAllPlugins());
            assertNull(manager.findPlugin("ghost"));
        } finally {
            files.put(PluginManager.PLUGIN_REGISTRY, shipped);
        }
    }
}
