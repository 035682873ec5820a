package com.ixlavik.zenvidex.lib.a.a;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** Gson (obfuscated name), handing on to com.google.gson.Gson. */
public class k {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new af(e.getMessage());
        }
    }

    public <T> T a(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new af(e.getMessage());
        }
    }

    public String b(Object src) {
        return gson.toJson(src);
    }
}
