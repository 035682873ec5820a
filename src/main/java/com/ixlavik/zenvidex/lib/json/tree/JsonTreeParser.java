package com.ixlavik.zenvidex.lib.json.tree;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** Parses JSON text into a tree of JsonTreeObject; null for text that is no JSON. */
public class JsonTreeParser {
    public Object parse(String json) {
        try {
            return new JsonTreeObject(JsonParser.parseString(json));
        } catch (JsonParseException e) {
            return null;
        }
    }
}
