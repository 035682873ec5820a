package com.zalrivio.lib.dyload;

/** A loaded plugin apk: its pay plugin's main class. */
public class DyloadInfo {
    public String mainClassName;
    public ClassLoader classLoader;
}
