/*
 * Collects the five Sample fields with a presence mask in the same bit layout Sample uses, then
 * copies them into a new Sample in buildPartial. Values come from mergeFrom(Sample), which copies
 * only present fields, or from the private stream parser. That parser is reached through the
 * overrides a and b and reads tags until tag 0 or until the handler for unlisted tags returns
 * false. c, d and clone each return a new builder filled from buildPartial. There are no setters,
 * so a builder is filled only by merging.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public final class SampleBuilder extends i {

    private long timestampMs;
    private c payload;
    private int type;
    private long endMs;
    private long startMs;
    /**
     * Bits 0x01 timestampMs, 0x02 type, 0x04 startMs, 0x08 endMs and 0x10 payload; buildPartial
     * copies them one to one.
     */
    private int bitField;

    SampleBuilder() {
        // Starts payload at c.a, the value the default Sample holds.
        payload = c.a;
    }

    /**
     * Tag values are field number shifted left three bits plus wire type, so 8, 16, 24 and 32 are
     * fields 1 to 4 and 42 is field 5 length-delimited. A repeated tag overwrites the earlier
     * value, and extensionRegistry is not read.
     */
    private SampleBuilder mergeFrom(d input,
                                    g extensionRegistry) {

        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unlisted tags go to input.b; a false result ends parsing with the values
                    // read so far.
                    if (!input.b(tag)) {
                        return this;
                    }

                    break;
                }
                case 8: {
                    bitField |= 0x00000001;
                    timestampMs = input.b();

                    break;
                }
                case 16: {
                    bitField |= 0x00000002;
                    type = input.c();

                    break;
                }
                case 24: {
                    bitField |= 0x00000004;
                    startMs = input.b();

                    break;
                }
                case 32: {
                    bitField |= 0x00000008;
                    endMs = input.b();

                    break;
                }
                case 42: {
                    bitField |= 0x00000010;
                    payload = input.d();

                    break;
                }
            }
        }
    }

    private SampleBuilder copyBuilder() {
        return
                new SampleBuilder().mergeFrom(
                        buildPartial());
    }

    @Override
    public
    final b a(
              d input,
              g extensionRegistry) {
        return mergeFrom(input,
                extensionRegistry);
    }


    @Override
    public final b d() {
        return copyBuilder();
    }

    @Override
    public final i c() {
        return
                copyBuilder();
    }

    @Override
    public
    final l b(
              d input,
              g extensionRegistry) {
        return mergeFrom(input,
                extensionRegistry);
    }


    @Override
    public final Object clone() {
        return
                copyBuilder();
    }


    public final SampleBuilder mergeFrom(Sample other) {
        // The default instance is skipped by identity, so merging it changes nothing.
        if (other == Sample.getDefaultInstance()) return this;
        if (other.hasTimestampMs()) {
            bitField |= 0x00000001;
            timestampMs = other.getTimestampMs();
        }
        if (other.hasType()) {
            bitField |= 0x00000002;
            type = other.getType();
        }
        if (other.hasStartMs()) {
            bitField |= 0x00000004;
            startMs = other.getStartMs();
        }
        if (other.hasEndMs()) {
            bitField |= 0x00000008;
            endMs = other.getEndMs();
        }
        if (other.hasPayload()) {
            c otherPayload = other.getPayload();
            // A null payload throws after the four scalar fields have already been merged, leaving
            // the builder partly updated.
            if (otherPayload == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000010;
            payload = otherPayload;
        }
        return this;
    }


    public final Sample buildPartial() {

        Sample result = new Sample(this, (byte) 0);
        // Values are copied regardless of their bits; only the mask decides which fields Sample
        // later writes and counts.
        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }
        result.timestampMs = timestampMs;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }
        result.type = type;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
            to_bitField |= 0x00000004;
        }
        result.startMs = startMs;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
            to_bitField |= 0x00000008;
        }
        result.endMs = endMs;
        if (((from_bitField & 0x00000010) == 0x00000010)) {
            to_bitField |= 0x00000010;
        }
        result.payload = payload;
        result.bitField = to_bitField;
        return result;
    }


}
