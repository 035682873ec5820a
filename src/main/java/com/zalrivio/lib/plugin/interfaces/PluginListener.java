package com.zalrivio.lib.plugin.interfaces;

/** A plugin PluginManager2 hands to the frame by the listener type it implements. */
public interface PluginListener extends LifecycleListener {
}
