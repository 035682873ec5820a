package com.ixlavik.zenvidex.lib.a.a;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** JsonParser (obfuscated Gson name): parses text into y (objects) or plain values. */
public class aa {
    public Object a(String json) {
        try {
            return y.wrap(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            throw new af(e.getMessage());
        }
    }
}
