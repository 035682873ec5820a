/*
 * The SDK's version name and numeric version code, as compile-time constants.
 */
package com.calbedex.track.config;

public final class VersionConfig {

	public static final String VERSION = "1.0.0";

	public static final int VERSION_CODE = 1;
}
