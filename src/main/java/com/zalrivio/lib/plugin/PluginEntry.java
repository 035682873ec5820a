package com.zalrivio.lib.plugin;

/** A pay plugin known by name: the class PluginManager2 makes for it. */
public class PluginEntry {
    public String className;
    public String name;
    public String version;
    public String description;
}
