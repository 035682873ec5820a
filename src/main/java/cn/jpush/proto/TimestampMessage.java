/*
 * Holds a single long timestamp with a presence bit, written as protobuf field 1 only when that
 * bit is set. c() computes the size once and caches it, and a(e) calls c() before writing. The
 * shared default instance has bitField 0, so hasTimestamp returns false on it.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final class TimestampMessage extends h {
    private static final TimestampMessage DEFAULT_INSTANCE = new TimestampMessage();
    int bitField;
    /**
     * A value of -1 means the size has not been computed. After the first c() call the stored
     * value is returned unchanged.
     */
    private int memoizedSerializedSize = -1;
    long timestamp;

    private TimestampMessage() {
    }

    private TimestampMessage(TimestampBuilder builder) {
        super((byte) 0);
    }

    /* synthetic */ TimestampMessage(TimestampBuilder builder, byte b) {
        this(builder);
    }

    public static TimestampMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimestampBuilder newBuilder(TimestampMessage message) {
        return new TimestampBuilder().mergeFromMessage(message);
    }

    public static TimestampBuilder newBuilder() {
        return new TimestampBuilder();
    }

    @Override
    public final void a(e output) throws IOException {
        int present;
        c();
        if ((this.bitField & 1) == 1) {
            present = 1;
        } else {
            present = 0;
        }
        if (present != 0) {
            output.a(1, this.timestamp);
        }
    }

    public final boolean hasTimestamp() {
        if ((this.bitField & 1) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final int c() {
        int present;
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        if ((this.bitField & 1) == 1) {
            present = 1;
        } else {
            present = 0;
        }
        int total = 0;
        if (present != 0) {
            // With the bit clear, the size stays 0 and nothing is written.
            total = 0 + e.b(1, this.timestamp);
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    private byte memoizedIsInitialized = -1;

    public final boolean isTimestampInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            if (b != 1) {
                return false;
            }
            return true;
        }
        // Nothing stores a value other than 1 here, so this returns true on every call.
        this.memoizedIsInitialized = 1;
        return true;
    }

    static {
        // This runs after DEFAULT_INSTANCE is constructed, and its bitField stays 0.
        DEFAULT_INSTANCE.timestamp = 0;
    }
}
