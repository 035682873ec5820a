/*
 * A message with an optional long timestamp as field 1, an optional nested ConfigInfo as field 2
 * and an optional long sequence as field 3, present when bits 0x01, 0x02 and 0x04 of bitField are
 * set. a and c emit only present fields, and c caches its result after the first call, so the
 * fields must be settled beforehand. Instances come from TimedConfigRecordBuilder through the
 * package-visible constructor, or from the shared default instance.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public
final class Report extends h {

    private static final Report defaultInstance;

    static {
        defaultInstance = new Report();
        defaultInstance.timestampMs = 0L;
        // The default detail is ConfigInfo's own default instance rather than null.
        defaultInstance.detail = ConfigInfo.getDefaultInstance();
        defaultInstance.sequence = 0L;
    }

    long timestampMs;
    ConfigInfo detail;
    long sequence;
    int bitField;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    private Report() {
    }

    /**
     * The builder argument is not read; fields are assigned after construction.
     */
    private Report(TimedConfigRecordBuilder builder) {
        super((byte) 0);
    }

    Report(TimedConfigRecordBuilder builder, byte ignored) {
        this(builder);
    }

    public static Report getDefaultInstance() {
        return defaultInstance;
    }

    public static TimedConfigRecordBuilder newBuilder(Report prototype) {
        return
                new TimedConfigRecordBuilder().mergeFrom(prototype);
    }


    @Override
    public final void a(e output)
            throws IOException {
        c();   // computes and caches the serialized size before writing
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, timestampMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, detail);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, sequence);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += e
                    .b(1, timestampMs);
        }
        // detail's contribution comes from e.b on the nested message and is cached with the rest,
        // so a later change inside detail does not alter the size this returns.
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += e
                    .b(2, detail);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += e
                    .b(3, sequence);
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

    public final boolean hasDetail() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    public final ConfigInfo getDetail() {
        return detail;
    }

    public final boolean hasSequence() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    public final long getSequence() {
        return sequence;
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // No field is required, so the first call records 1 and every call returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    public static TimedConfigRecordBuilder newBuilder() {
        return new TimedConfigRecordBuilder();
    }
}
