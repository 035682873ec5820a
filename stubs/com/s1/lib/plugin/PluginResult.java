/*
 * Stand-in for the iDreamSky casual ("s1") game SDK plugin framework, which the unified login can use for
 * WeChat/QQ sign-in when a casual game ships it. This app ships the online SDK instead, so the casual SDK
 * has no plugins here: findPlugin finds none.
 */
package com.s1.lib.plugin;

public class PluginResult {
    public enum Status {
        OK, ERROR, CANCEL
    }

    private final Status status;
    private final Object message;

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return String.valueOf(message);
    }

    public Object getRawMessage() {
        return message;
    }
}
