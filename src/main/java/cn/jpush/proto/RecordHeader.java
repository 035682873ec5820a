/*
 * Holds three optional fields: a long timestamp as field 1 and byte strings source and target as
 * fields 2 and 3, with presence bits 0x1, 0x2 and 0x4 in bitField. Code in the same package
 * assigns the fields and bitField after calling the package-level constructor, which takes a
 * RecordHeaderBuilder. The default instance keeps bitField 0 with timestamp 0 and both byte fields
 * c.a. a() calls c() first to fill the size cache, then writes the present fields in field order.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class RecordHeader extends com.google.protobuf.jpush.h {
    private RecordHeader() {}

    private static final RecordHeader defaultInstance;
    public static RecordHeader getDefaultInstance() { return defaultInstance; }

    public static RecordHeaderBuilder toBuilder(RecordHeader prototype) {
        return new RecordHeaderBuilder().mergeFromMessage(prototype);
    }

    public static RecordHeaderBuilder newBuilder() {
        return new RecordHeaderBuilder();
    }

    private RecordHeader(RecordHeaderBuilder builder) {
        super((byte) 0);
    }

    // Package-level entry point used by the builder to reach the private constructor.
    RecordHeader(RecordHeaderBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Only bits 0x1, 0x2 and 0x4 are read; each has method tests one of them.
     */
    int bitField;
    /**
     * Returned by getTimestamp even when absent; the default instance holds 0.
     */
    long timestamp;
    public final boolean hasTimestamp() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public final long getTimestamp() { return timestamp; }

    /**
     * The default instance holds c.a here; hasSource, not the value, tells whether the field was
     * given.
     */
    com.google.protobuf.jpush.c source;
    public final boolean hasSource() {
        return ((bitField & 0x00000002) == 0x00000002);
    }


    public final com.google.protobuf.jpush.c getSource() {
        return source;
    }

    com.google.protobuf.jpush.c target;
    public final boolean hasTarget() {
        return ((bitField & 0x00000004) == 0x00000004);
    }


    public final com.google.protobuf.jpush.c getTarget() {
        return target;
    }



    static {
        defaultInstance = new RecordHeader();
        defaultInstance.timestamp = 0L;
        defaultInstance.source = com.google.protobuf.jpush.c.a;
        defaultInstance.target = com.google.protobuf.jpush.c.a;

    }


    /**
     * -1 until the first call, then 1, so every header reports itself initialized.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    // Writes the fields that are set to the output stream.
    @Override
    public final void a(com.google.protobuf.jpush.e output)
            throws IOException {
        // Runs c() so the size is cached before anything is written to output.
        if (true) c();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, timestamp);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, source);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, target);
        }
    }

    /**
     * Filled on the first c() call; the fields must not change afterwards or the cached size no
     * longer matches them.
     */
    private int memoizedSerializedSize = -1;
    // Computes the serialized size once and caches it.
    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: with only source and target set, bitField is 0x6 and the timestamp branch adds
        // nothing.
        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.jpush.e
                    .b(1, timestamp);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.jpush.e
                    .b(2, source);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.jpush.e
                    .b(3, target);
        }
        memoizedSerializedSize = size;
        return size;
    }

}
