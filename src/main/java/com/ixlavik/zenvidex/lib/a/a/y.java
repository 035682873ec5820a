package com.ixlavik.zenvidex.lib.a.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** JsonObject (obfuscated Gson name), handing on to com.google.gson.JsonObject. */
public class y {
    private final JsonObject object;

    public y() {
        this(new JsonObject());
    }

    y(JsonObject object) {
        this.object = object;
    }

    public void a(String property, String value) {
        object.addProperty(property, value);
    }

    public void a(String property, Number value) {
        object.addProperty(property, value);
    }

    public boolean a(String property) {
        return object.has(property);
    }

    /** The member: an object as y, a primitive as its text, null when absent. */
    public Object b(String property) {
        return wrap(object.get(property));
    }

    static Object wrap(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return new y(element.getAsJsonObject());
        }
        return element.isJsonPrimitive() ? element.getAsString() : element;
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
