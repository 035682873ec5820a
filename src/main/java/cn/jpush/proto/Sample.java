/*
 * A message of five optional fields: timestamp, type, start and end times as fields 1 to 4, and
 * payload as field 5. Each has its own presence bit in bitField, 0x01 to 0x10 in that order.
 * SampleBuilder.buildPartial constructs it and assigns the package-private fields directly. a and
 * c emit only fields with a set bit, and c caches its result. The default instance holds zeros and
 * c.a and is matched by identity in SampleBuilder.mergeFrom.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final
class Sample extends h {
    private static final Sample defaultInstance;
    long timestampMs;
    int type;
    long startMs;
    long endMs;
    int bitField;
    c payload;
    private int memoizedSerializedSize = -1;
    /**
     * Has no initializer; both constructors set it to -1.
     */
    private byte memoizedIsInitialized;

    private Sample(SampleBuilder builder) {
        super((byte) 0);
        memoizedIsInitialized = -1;
    }

    Sample(SampleBuilder builder, byte ignored) {
        this(builder);
    }


    @Override
    public final void a(e output)
            throws IOException {
        c();   // computes and caches the serialized size before writing
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, timestampMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, type);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, startMs);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.a(4, endMs);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            // Payload is field 5 here, whereas Event uses 5 for ids and 6 for payload.
            output.a(5, payload);
        }
    }

    public static SampleBuilder newBuilder() {
        return new SampleBuilder();
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed; the first result is stored and returned on later calls
        // without rereading the fields.
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += e
                    .b(1, timestampMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += e
                    .c(2, type);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += e
                    .b(3, startMs);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += e
                    .b(4, endMs);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += e
                    .b(5, payload);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final boolean hasTimestampMs() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public final boolean hasType() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    public final int getType() {
        return type;
    }

    public final boolean hasStartMs() {
        return ((bitField & 0x00000004) == 0x00000004);
    }


    public final long getStartMs() {
        return startMs;
    }

    public final boolean hasEndMs() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    public final long getEndMs() {
        return endMs;
    }


    public final boolean hasPayload() {
        return ((bitField & 0x00000010) == 0x00000010);
    }

    public final c getPayload() {
        return payload;
    }

    /**
     * Private constructor used only by the static block to make the default instance.
     */
    private Sample() {
        memoizedIsInitialized = -1;
    }

    public static Sample getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Passing the default instance returns an empty builder, since SampleBuilder.mergeFrom skips
     * it by identity.
     */
    public static SampleBuilder newBuilder(Sample prototype) {
        return
                new SampleBuilder().mergeFrom(prototype);
    }

    static {
        // This block sits at the end of the class but is its only static initializer, so
        // defaultInstance is set while the class initialises, before getDefaultInstance can return
        // it.
        defaultInstance = new Sample();
        defaultInstance.timestampMs = 0L;
        defaultInstance.type = 0;
        defaultInstance.startMs = 0L;
        defaultInstance.endMs = 0L;
        defaultInstance.payload = c.a;
    }


}
