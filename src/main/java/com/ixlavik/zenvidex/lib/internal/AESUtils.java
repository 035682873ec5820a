package com.ixlavik.zenvidex.lib.internal;

/**
 * AES decoding of the "02" CDN address format, {@code decrypt(key, data)}: the same as the tracker's,
 * com.calbedex.utils.AESUtils.
 */
public class AESUtils extends com.calbedex.utils.AESUtils {
}
