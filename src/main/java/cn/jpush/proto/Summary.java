/*
 * A message with an optional long durationMs as field 1 and two optional ints, count as field 2
 * and code as field 3, present when bits 0x01, 0x02 and 0x04 of bitField are set.
 * SummaryBuilder.buildPartial constructs it and assigns the package-private fields. a and c emit
 * only present fields, and c caches its result after the first call, so the fields must not change
 * afterwards.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public
final class Summary extends h {

    long durationMs;
    /**
     * Declared before count, but code is field 3 with bit 0x04, while count is field 2 with bit
     * 0x02.
     */
    int code;
    int count;
    private static final Summary defaultInstance;

    static {
        defaultInstance = new Summary();
        defaultInstance.durationMs = 0L;
        defaultInstance.count = 0;
        defaultInstance.code = 0;
    }
    int bitField;
    private int memoizedSerializedSize = -1;
    /**
     * Has no initializer; both constructors set it to -1.
     */
    private byte memoizedIsInitialized;

    private Summary(SummaryBuilder builder) {
        super((byte) 0);
        memoizedIsInitialized = -1;
    }

    Summary(SummaryBuilder builder, byte ignored) {
        this(builder);
    }

    @Override
    public final void a(e output)
            throws IOException {
        c();   // computes and caches the serialized size before writing
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, durationMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, count);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, code);
        }
    }

    public static SummaryBuilder newBuilder() {
        return new SummaryBuilder();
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
                    .b(1, durationMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += e
                    .c(2, count);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += e
                    .c(3, code);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final boolean hasDurationMs() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public final long getDurationMs() {
        return durationMs;
    }

    public final boolean hasCount() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasCode() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    public final int getCode() {
        return code;
    }

    /**
     * Private constructor used only by the static block for the default instance.
     */
    private Summary() {
        memoizedIsInitialized = -1;
    }

    public static Summary getDefaultInstance() {
        return defaultInstance;
    }

    public static SummaryBuilder newBuilder(Summary prototype) {
        return
                new SummaryBuilder().mergeFrom(prototype);
    }


}
