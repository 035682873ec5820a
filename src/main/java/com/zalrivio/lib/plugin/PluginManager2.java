package com.zalrivio.lib.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.miriren.android.frame.PaymentMethodRegistry;
import com.zalrivio.lib.plugin.interfaces.PaymentInterface;
import com.zalrivio.lib.plugin.interfaces.PluginListener;
import com.zalrivio.lib.utils.LogUtil;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * Finds the pay plugins by name. Entries come from the {@code <plugin name className version description/>}
 * elements of the pay config asset {@value #CONFIG} (read as the frame's PaymentMethodRegistry reads its method
 * list) and from the frame's run-time registrations; a plugin is made (as base.plugin.PluginManager makes the
 * SDK's plugins) and initialized on first use.
 */
public class PluginManager2 {
    private static final String TAG = "PluginManager2";
    public static final String CONFIG = "miriren/resouce/ixlavik_plugins_config.xml";

    private static PluginManager2 sInstance;

    private Context mContext;
    private final LinkedHashMap<String, PluginEntry> mEntries = new LinkedHashMap<String, PluginEntry>();
    private final LinkedHashMap<String, Object> mPlugins = new LinkedHashMap<String, Object>();

    private PluginManager2() {
    }

    /** The one manager; the first call with a context loads the config (later calls may pass null). */
    public static synchronized PluginManager2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginManager2();
        }
        if (sInstance.mContext == null && context != null) {
            sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sInstance.loadConfig();
        }
        return sInstance;
    }

    private void loadConfig() {
        String text = PaymentMethodRegistry.PaymentMethodParser.loadConfigText(mContext, CONFIG);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)),
                    new DefaultHandler() {
                        @Override
                        public void startElement(String uri, String localName, String qName, Attributes a) {
                            if ("plugin".equals(qName)) {
                                PluginEntry entry = new PluginEntry();
                                entry.name = a.getValue("name");
                                entry.className = a.getValue("className");
                                entry.version = a.getValue("version");
                                entry.description = a.getValue("description");
                                register(entry);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtil.e(TAG, CONFIG + " can not be parsed: " + e);
        }
    }

    public synchronized void register(PluginEntry entry) {
        if (entry != null && !TextUtils.isEmpty(entry.name) && !TextUtils.isEmpty(entry.className)) {
            mEntries.put(entry.name, entry);
        }
    }

    public synchronized PluginEntry getEntry(String name) {
        return name == null ? null : mEntries.get(name);
    }

    /** The entry of a plugin class. */
    public synchronized PluginEntry findEntry(String className) {
        for (PluginEntry entry : mEntries.values()) {
            if (entry.className.equals(className)) {
                return entry;
            }
        }
        return null;
    }

    public synchronized boolean contains(String name) {
        return getEntry(name) != null;
    }

    /** Whether the named plugin exists and can pay on this device. */
    public boolean isMethodSupported(String name) {
        Object plugin = getPlugin(name);
        return plugin instanceof PaymentInterface && ((PaymentInterface) plugin).isEnabled();
    }

    /** The named plugin, made and initialized on first use; null when unknown or its class can't be made. */
    public synchronized Object getPlugin(String name) {
        Object plugin = mPlugins.get(name);
        PluginEntry entry = getEntry(name);
        if (plugin == null && entry != null) {
            try {
                plugin = PluginManager.newInstance(entry.className);
                if (plugin instanceof Plugin) {
                    ((Plugin) plugin).initialize(mContext);
                }
                mPlugins.put(name, plugin);
            } catch (Exception e) {
                LogUtil.e(TAG, "can not make plugin " + name + " = " + entry.className + ": " + e);
                plugin = null;
            }
        }
        return plugin;
    }

    /** The plugins made so far that implement the listener type. */
    public synchronized Collection<PluginListener> getListeners(Class<?> type) {
        ArrayList<PluginListener> listeners = new ArrayList<PluginListener>();
        for (Object plugin : mPlugins.values()) {
            if (type.isInstance(plugin) && plugin instanceof PluginListener) {
                listeners.add((PluginListener) plugin);
            }
        }
        return listeners;
    }
}
