package com.ixlavik.zenvidex.lib.json.core;

import com.google.gson.Gson;

/** Maps JSON text onto an object of the given class. */
public class JsonMapper {
    public <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
