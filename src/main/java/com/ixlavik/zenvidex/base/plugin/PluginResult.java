package com.ixlavik.zenvidex.base.plugin;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result a plugin hands to its PluginResultHandler: a status and a raw message.
 */
public class PluginResult {
    public static final int MESSAGE_TYPE_NULL = 0;
    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;
    public static final int MESSAGE_TYPE_JSON_ARRAY = 3;

    public enum Status {
        OK, ERROR, CANCEL, WAIT, TOKEN_EXIPRED
    }

    private final Status status;
    private final Object message;

    public PluginResult(Status status) {
        this(status, (Object) null);
    }

    public PluginResult(Status status, String message) {
        this(status, (Object) message);
    }

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Object getRawMessage() {
        return message;
    }

    /** The raw message as text: strings as they are, JSON as its text, other objects through Gson. */
    public String getMessage() {
        if (message == null || message instanceof String || message instanceof JSONObject
                || message instanceof JSONArray || message instanceof com.google.gson.JsonObject) {
            return message == null ? null : message.toString();
        }
        try {
            return new Gson().toJson(message);
        } catch (RuntimeException e) {
            return String.valueOf(message);
        }
    }

    public int getMessageType() {
        if (message == null) {
            return MESSAGE_TYPE_NULL;
        }
        if (message instanceof String) {
            return MESSAGE_TYPE_STRING;
        }
        if (message instanceof JSONArray || message instanceof java.util.Collection) {
            return MESSAGE_TYPE_JSON_ARRAY;
        }
        return MESSAGE_TYPE_JSON;
    }

    @Override
    public String toString() {
        return "PluginResult{status=" + status + ", message=" + getMessage() + "}";
    }
}
