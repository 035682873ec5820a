// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.h is
// GeneratedMessageLite (with AbstractMessageLite and MessageLite folded in); bytes go through e.
package com.google.protobuf.jpush;

import java.io.IOException;

public abstract class h {
    protected h() {
    }

    protected h(byte unused) {
    }

    // writeTo
    public abstract void a(e output) throws IOException;

    // getSerializedSize
    public abstract int c();

    // toByteArray
    public final byte[] ae() {
        try {
            byte[] result = new byte[c()];
            e output = e.a(result);
            a(output);
            output.a();
            return result;
        } catch (IOException x) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", x);
        }
    }
}
