package cn.jpush.proto;

import java.io.IOException;

// detail (5) of ReportMessage. No caller in the tree names a field of it, so it holds none:
// fields read from the wire are skipped, as protobuf-lite skips unknown fields.
public final class Detail extends com.google.protobuf.jpush.h {
    private Detail() {}

    Detail(DetailBuilder builder) {
        super((byte) 0);
    }

    private static final Detail defaultInstance = new Detail();
    public static Detail getDefaultInstance() { return defaultInstance; }

    public static DetailBuilder newBuilder() {
        return new DetailBuilder();
    }

    public static DetailBuilder toBuilder(Detail prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final void a(com.google.protobuf.jpush.e output) throws IOException {
    }

    @Override
    public final int c() {
        return 0;
    }
}
