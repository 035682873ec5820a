package com.zalrivio.lib.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import com.zalrivio.lib.internal.ServerError;

/**
 * What a pay plugin (or the pay frame) hands to its PluginResultHandler: a status and a raw message
 * (text, a JsonObject, a ServerError or a bean).
 */
public class PluginResult {
    public static final int MESSAGE_TYPE_NULL = 0;
    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;

    public enum Status {
        OK, ERROR, CANCEL, WAIT, CREATED_ORDER
    }

    private final Status status;
    private Object message;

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

    /** A product's data as an OK result. */
    public static PluginResult from(Object product) {
        return new PluginResult(Status.OK, product);
    }

    public Status getStatus() {
        return status;
    }

    public Object getRawMessage() {
        return message;
    }

    public void setRawMessage(Object message) {
        this.message = message;
    }

    /** The message as text: strings as they are, JSON and server errors as their text, beans through Gson. */
    public String getMessage() {
        if (message == null || message instanceof String || message instanceof JsonElement
                || message instanceof ServerError) {
            return message == null ? null : message.toString();
        }
        return new Gson().toJson(message);
    }

    public int getMessageType() {
        if (message == null) {
            return MESSAGE_TYPE_NULL;
        }
        return message instanceof String ? MESSAGE_TYPE_STRING : MESSAGE_TYPE_JSON;
    }

    @Override
    public String toString() {
        return "PluginResult{status=" + status + ", message=" + getMessage() + "}";
    }
}
