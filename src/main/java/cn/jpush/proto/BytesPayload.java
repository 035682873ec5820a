/*
 * Holds one optional byte-string field, field number 1, whose presence is bit 0x1 of bitField.
 * BytesPayloadBuilder creates instances through the package-level constructor and then assigns
 * payload and bitField directly. The shared default instance keeps bitField 0 and payload c.a.
 * Writing through a() first calls c() so the size is computed and cached, then passes field 1 to
 * the output only when its bit is set.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class BytesPayload extends com.google.protobuf.jpush.h {

    /**
     * Assigned by buildPartial whether or not the field was set, so hasPayload, not this value,
     * tells whether it was given.
     */
    com.google.protobuf.jpush.c payload;
    /**
     * Only bit 0x1 is read; it marks payload as present.
     */
    int bitField;

    /**
     * -1 means not yet computed; the first isInitialized call stores 1, so every instance reports
     * itself initialized.
     */
    private byte memoizedIsInitialized = -1;
    public static BytesPayload getDefaultInstance() {
        return defaultInstance;
    }

    private static final BytesPayload defaultInstance = new BytesPayload();

    static {
        // bitField stays 0 here, so hasPayload is false for the default instance and a() writes
        // nothing for it.
        defaultInstance.payload = com.google.protobuf.jpush.c.a;
    }

    public static BytesPayloadBuilder toBuilder(BytesPayload prototype) {
        return new BytesPayloadBuilder().mergeFromMessage(prototype);
    }


    public static BytesPayloadBuilder newBuilder() {
        return new BytesPayloadBuilder();
    }

    private BytesPayload() {}
    private BytesPayload(BytesPayloadBuilder builder) {
        super((byte) 0);
    }

    // Package-level entry point used by the builder to reach the private constructor.
    BytesPayload(BytesPayloadBuilder builder, byte unused) {
        this(builder);
    }

    // Writes the fields that are set to the output stream.
    @Override
    public final void a(com.google.protobuf.jpush.e output)
            throws IOException {
        // Calling c() first fills memoizedSerializedSize before any bytes go to the output.
        if (true) c();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, payload);
        }
    }

    /**
     * -1 marks the size as not yet computed; once set it is never recomputed, so payload and
     * bitField must not change after the first c() call.
     */
    private int memoizedSerializedSize = -1;
    public final boolean hasPayload() {
        return ((bitField & 0x00000001) == 0x00000001);
    }
    
    // Computes the serialized size once and caches it.
    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        
        
        size = 0;
        // With the bit clear the size stays 0, so a message without payload caches a size of 0.
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.jpush.e.b(1, payload);
        }
        memoizedSerializedSize = size;
        return size;
    }
    public final com.google.protobuf.jpush.c getPayload() {
        return payload;
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

}
