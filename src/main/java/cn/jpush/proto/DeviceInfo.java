/*
 * Holds four optional fields, three of type c and one int count, with presence recorded in bits: 1
 * for name, 2 for value, 4 for count, 8 for extra. DeviceInfoBuilder.buildPartial fills the
 * package-private fields and mask directly. a(e) calls c(), which computes and caches the total
 * size, then passes each present field to output in field-number order. The static
 * defaultInstance, with c.a fields, count 0 and no bits, is the empty message that builders
 * recognise by identity.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class DeviceInfo extends h {
    private static final DeviceInfo defaultInstance;
    int bits;
    c name;
    c value;
    int count;
    c extra;
    private byte memoizedIsInitialized;
    /**
     * Both constructors start this at -1. c() stores the computed total here and returns it on
     * later calls without recomputing, so the fields must be settled by the first call.
     */
    private int memoizedSize;

    static {
        defaultInstance = new DeviceInfo();
        defaultInstance.name = c.a;
        defaultInstance.value = c.a;
        defaultInstance.count = 0;
        defaultInstance.extra = c.a;
    }

    private DeviceInfo(DeviceInfoBuilder builder) {
        super((byte) 0);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    DeviceInfo(DeviceInfoBuilder builder, byte unused) {
        this(builder);
    }

    private DeviceInfo() {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    public static DeviceInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static DeviceInfoBuilder newBuilder(DeviceInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static DeviceInfoBuilder newBuilder() {
        return new DeviceInfoBuilder();
    }

    @Override
    public final void a(e output) throws IOException {
        c();
        if ((bits & 1) == 1) {
            output.a(1, name);
        }
        if ((bits & 2) == 2) {
            output.a(2, value);
        }
        if ((bits & 4) == 4) {
            // count is field 3 and the only int. Its size comes from e.c rather than e.b, matching
            // tag 24 (field 3, wire type 0) in the builder.
            output.a(3, count);
        }
        if ((bits & 8) == 8) {
            output.a(4, extra);
        }
    }

    public final boolean hasName() {
        return (bits & 1) == 1;
    }

    @Override
    public final int c() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bits & 1) == 1) {
            size += e.b(1, name);
        }
        if ((bits & 2) == 2) {
            size += e.b(2, value);
        }
        if ((bits & 4) == 4) {
            size += e.c(3, count);
        }
        if ((bits & 8) == 8) {
            size += e.b(4, extra);
        }
        memoizedSize = size;
        return size;
    }

    public final c getName() {
        return name;
    }

    public final boolean hasValue() {
        return (bits & 2) == 2;
    }

    public final c getValue() {
        return value;
    }

    public final boolean hasCount() {
        return (bits & 4) == 4;
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasExtra() {
        return (bits & 8) == 8;
    }

    public final c getExtra() {
        return extra;
    }

    /**
     * Nothing is checked: the first call caches 1 and every call returns true.
     */
    public final boolean isValid() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        memoizedIsInitialized = 1;
        return true;
    }
}
