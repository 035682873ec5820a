package com.ixlavik.zenvidex.lib.json.tree;

import com.google.gson.JsonElement;

/** A node of a parsed JSON tree. */
public class JsonTreeObject {
    private final JsonElement element;

    JsonTreeObject(JsonElement element) {
        this.element = element;
    }

    public boolean has(String key) {
        return element.isJsonObject() && element.getAsJsonObject().has(key);
    }

    /** The member as a node, or null when absent. */
    public JsonTreeObject get(String key) {
        JsonElement child = element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
        return child == null || child.isJsonNull() ? null : new JsonTreeObject(child);
    }

    public String getAsString() {
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
