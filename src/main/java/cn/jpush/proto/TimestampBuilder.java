/*
 * Builds a TimestampMessage holding one long timestamp. The value is set by setTimestamp, by
 * mergeFromMessage, or by parseFields, which both the a and b overrides call. Bit 1 of bitField
 * records whether it was set, and buildPartial copies that bit and the value into a new message.
 * d, c and clone duplicate the builder through buildPartial and mergeFromMessage.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class TimestampBuilder extends i {
    private int bitField;
    private long timestamp;

    TimestampBuilder() {
    }

    private TimestampBuilder parseFields(d input, g registry) {
        while (true) {
            int tag = input.a();
            // Tag 8 is field 1 as a varint (1 << 3 | 0). A tag of 0 ends parsing.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.bitField |= 1;
                    this.timestamp = input.b();
                    continue;
                default:
                    // A false result from b(tag) stops parsing and keeps what was read.
                    if (!input.b(tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    private TimestampBuilder copyBuilder() {
        return new TimestampBuilder().mergeFromMessage(buildPartial());
    }

    public final TimestampMessage build() {
        TimestampMessage buildPartial = buildPartial();
        // isTimestampInitialized has no check that can fail, so the exception path here is not
        // reached from the shown code.
        if (buildPartial.isTimestampInitialized()) {
            return buildPartial;
        }
        throw new m();
    }

    public final TimestampBuilder setTimestamp(long timestamp) {
        this.bitField |= 1;
        this.timestamp = timestamp;
        return this;
    }

    public final TimestampBuilder mergeFromMessage(TimestampMessage message) {
        // This is an identity check: only the shared default is skipped, and another message with
        // an unset timestamp merges as a no-op.
        if (message == TimestampMessage.getDefaultInstance()) {
            return this;
        }
        if (message.hasTimestamp()) {
            setTimestamp(message.getTimestamp());
        }
        return this;
    }

    @Override
    public final b a(d input, g registry) {
        return parseFields(input, registry);
    }

    public final TimestampMessage buildPartial() {
        int resultBits;
        TimestampMessage message = new TimestampMessage(this, (byte) 0);
        int fromBits = this.bitField;
        if ((fromBits & 1) == 1) {
            resultBits = 1;
        } else {
            resultBits = 0;
        }
        // The value is copied even when bit 1 is clear, so an unset timestamp carries the
        // builder's default of 0.
        message.timestamp = this.timestamp;
        message.bitField = resultBits;
        return message;
    }

    @Override
    public final l b(d input, g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final b d() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final i c() {
        return copyBuilder();
    }
}
