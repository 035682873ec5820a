package com.ixlavik.zenvidex.lib.utils;

/**
 * The id of this installation, {@code getUdid(Context)}: the same as the tracker's, com.calbedex.utils.UDIDUtil.
 */
public class UDIDUtil extends com.calbedex.utils.UDIDUtil {
}
