package com.ixlavik.zenvidex.lib.internal;

/**
 * The Proguard reserved object mark interface. That would not be obfuscated by Proguard work.
 *
 */
public class ProguardObject {
}
