// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.c is
// ByteString; it hands on to protobuf-javalite's com.google.protobuf.ByteString.
package com.google.protobuf.jpush;

import com.google.protobuf.ByteString;

public final class c {
    public static final c a = new c(ByteString.EMPTY);

    final ByteString bytes;

    c(ByteString bytes) {
        this.bytes = bytes;
    }

    // copyFromUtf8
    public static c a(String text) {
        return new c(ByteString.copyFromUtf8(text));
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof c && bytes.equals(((c) other).bytes);
    }

    @Override
    public final int hashCode() {
        return bytes.hashCode();
    }
}
