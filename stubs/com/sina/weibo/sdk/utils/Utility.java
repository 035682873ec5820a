/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, 4.x). Only the members the app calls.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
