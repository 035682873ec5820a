package cn.jpush.proto;

import java.io.IOException;

// crashInfo (12) of ClientMessage. No caller in the tree names a field of it, so it holds none:
// fields read from the wire are skipped, as protobuf-lite skips unknown fields.
public final class CrashMessage extends com.google.protobuf.jpush.h {
    private CrashMessage() {}

    CrashMessage(CrashMessageBuilder builder) {
        super((byte) 0);
    }

    private static final CrashMessage defaultInstance = new CrashMessage();
    public static CrashMessage getDefaultInstance() { return defaultInstance; }

    public static CrashMessageBuilder newBuilder() {
        return new CrashMessageBuilder();
    }

    public static CrashMessageBuilder newBuilder(CrashMessage prototype) {
        return newBuilder().mergeFromMessage(prototype);
    }

    @Override
    public final void a(com.google.protobuf.jpush.e output) throws IOException {
    }

    @Override
    public final int c() {
        return 0;
    }
}
