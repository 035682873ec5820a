package com.ixlavik.zenvidex.lib.internal;

/**
 * The Proguard reserved method mark interface. That would not be obfuscated by
 * Proguard work.
 *
 *
 */
public interface ProguardMethod {
}
