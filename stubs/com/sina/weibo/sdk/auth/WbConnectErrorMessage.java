/*
 * Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, 4.x). Only the members the app calls.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
