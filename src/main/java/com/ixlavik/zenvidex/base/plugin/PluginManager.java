package com.ixlavik.zenvidex.base.plugin;

import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.lib.internal.ResourceLoader;
import com.zalrivio.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Loads the sdk's plugins by label from the registry asset {@value #PLUGIN_REGISTRY}
 * (a JSON object label → plugin class, read through ResourceLoader) and finds them again by label or interface.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    public static final String PLUGIN_REGISTRY = "ids_zenvidex_plugins.txt";

    private static PluginManager sInstance;

    private Context mContext;
    private final LinkedHashMap<String, PluginInterface> mPlugins = new LinkedHashMap<String, PluginInterface>();

    private PluginManager(Context context) {
        mContext = context;
    }

    /** The one manager; the first call (later calls may pass null) gives it the context. */
    public static synchronized PluginManager getDefault(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager(null);
        }
        if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sInstance;
    }

    /** Creates every plugin the registry names; false when the registry is missing, bad, or names a class that can't be made. */
    public synchronized boolean loadAllPlugins() {
        ResourceLoader loader = ResourceLoader.getDefault(mContext);
        JSONObject registry;
        try {
            registry = new JSONObject(loader.readFile(PLUGIN_REGISTRY));
        } catch (JSONException e) {
            LogUtil.e(TAG, "bad plugin registry " + PLUGIN_REGISTRY + ": " + e.getMessage());
            return false;
        }
        loader.loadPluginConfig(PLUGIN_REGISTRY);
        for (Iterator<String> it = registry.keys(); it.hasNext(); ) {
            String label = it.next();
            if (mPlugins.containsKey(label)) {
                continue;
            }
            String className = loader.getPluginConfig(PLUGIN_REGISTRY, label);
            PluginInterface plugin = createPlugin(className);
            if (plugin == null) {
                return false;
            }
            mPlugins.put(label, plugin);
            LogUtil.d(TAG, "loaded plugin " + label + " = " + className);
        }
        return true;
    }

    /** The class's static getInstance(), else its no-arg constructor. */
    public static Object newInstance(String className) throws Exception {
        Class<?> clazz = Class.forName(className);
        Object instance = null;
        try {
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers())) {
                getInstance.setAccessible(true);
                instance = getInstance.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // no singleton: the no-arg constructor
        }
        if (instance == null) {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        }
        return instance;
    }

    private PluginInterface createPlugin(String className) {
        try {
            Object instance = newInstance(className);
            if (instance instanceof Plugin) {
                ((Plugin) instance).attach(mContext, null, className);
            }
            return (PluginInterface) instance;
        } catch (Throwable e) {
            LogUtil.e(TAG, "can not create plugin " + className, e);
            return null;
        }
    }

    /** The loaded plugin of that label, or null. */
    public PluginInterface findPlugin(String label) {
        return mPlugins.get(label);
    }

    /** The loaded plugins that implement the given interface. */
    public ArrayList<PluginInterface> findAllPlugins(Class<?> type) {
        ArrayList<PluginInterface> result = new ArrayList<PluginInterface>();
        for (PluginInterface plugin : mPlugins.values()) {
            if (type.isInstance(plugin)) {
                result.add(plugin);
            }
        }
        return result;
    }
}
