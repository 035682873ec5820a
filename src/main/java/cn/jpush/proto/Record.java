/*
 * Carries five optional fields: a long timestamp as field 1, byte strings key, value and extra as
 * fields 2, 3 and 5, and an int count as field 4. Each field has its own bitField bit, 0x1, 0x2,
 * 0x4, 0x8 and 0x10 in field order, and each has method tests just that bit. RecordBuilder assigns
 * the fields and bitField directly after construction, while the default instance keeps bitField 0
 * with zeros and c.a. a() calls c() so the size is cached, then writes the set fields in ascending
 * field number.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class Record extends com.google.protobuf.jpush.h {
    private Record() {}

    private static final Record defaultInstance;
    public static Record getDefaultInstance() { return defaultInstance; }

    public static RecordBuilder toBuilder(Record prototype) {
        return new RecordBuilder().mergeFromMessage(prototype);
    }

    public static RecordBuilder newBuilder() {
        return new RecordBuilder();
    }

    private Record(RecordBuilder builder) {
        super((byte) 0);
    }

    // Package-level entry point used by the builder to reach the private constructor.
    Record(RecordBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Bits above 0x10 are never read.
     */
    int bitField;
    /**
     * Assigned for every built record, set or not, so a 0 here may mean absent; hasTimestamp
     * decides.
     */
    long timestamp;
    public final boolean hasTimestamp() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public final long getTimestamp() { return timestamp; }

    com.google.protobuf.jpush.c key;
    public final boolean hasKey() {
        return ((bitField & 0x00000002) == 0x00000002);
    }


    public final com.google.protobuf.jpush.c getKey() {
        return key;
    }

    com.google.protobuf.jpush.c value;
    public final boolean hasValue() {
        return ((bitField & 0x00000004) == 0x00000004);
    }


    public final com.google.protobuf.jpush.c getValue() {
        return value;
    }

    /**
     * Field 4; getCount returns 0 when absent, the same as a stored 0, so check hasCount.
     */
    int count;
    public final boolean hasCount() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    public final int getCount() { return count; }

    com.google.protobuf.jpush.c extra;
    public final boolean hasExtra() {
        return ((bitField & 0x00000010) == 0x00000010);
    }


    public final com.google.protobuf.jpush.c getExtra() {
        return extra;
    }




    static {
        defaultInstance = new Record();
        defaultInstance.timestamp = 0L;
        defaultInstance.key = com.google.protobuf.jpush.c.a;
        defaultInstance.value = com.google.protobuf.jpush.c.a;
        defaultInstance.count = 0;
        defaultInstance.extra = com.google.protobuf.jpush.c.a;

    }


    /**
     * -1 means not computed; the first call stores 1, so every Record reports itself initialized.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }



    /**
     * Computed once; fields changed after the first c() call would leave this cached size out of
     * date.
     */
    private int memoizedSerializedSize = -1;
    // Computes the serialized size once and caches it.
    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        // Example: with only timestamp and count set, bitField is 0x9 and only the 0x1 and 0x8
        // branches add to size.
        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.jpush.e
                    .b(1, timestamp);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.jpush.e
                    .b(2, key);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.jpush.e
                    .b(3, value);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.jpush.e
                    .c(4, count);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.jpush.e
                    .b(5, extra);
        }
        memoizedSerializedSize = size;
        return size;
    }



    // Writes the fields that are set to the output stream.
    @Override
    public final void a(com.google.protobuf.jpush.e output)
            throws IOException {
        // Called before writing so memoizedSerializedSize is filled for the same fields written
        // below.
        if (true) c();
        // Fields go out in ascending field number, 1 through 5, each only when its bit is set.
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, timestamp);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, key);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, value);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.a(4, count);
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            output.a(5, extra);
        }
    }


}
