package com.ixlavik.zenvidex.lib.a.a;

/** JsonSyntaxException (obfuscated Gson name). */
public class af extends RuntimeException {
    public af(String message) {
        super(message);
    }
}
