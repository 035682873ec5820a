package com.zalrivio.lib.plugin.interfaces;

/** Mark of the plugins that follow the host's lifecycle. */
public interface LifecycleListener {
}
