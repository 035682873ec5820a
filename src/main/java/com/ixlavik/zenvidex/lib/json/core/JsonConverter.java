package com.ixlavik.zenvidex.lib.json.core;

import com.google.gson.Gson;

/** Turns an object into JSON text. */
public class JsonConverter {
    public String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
