/*
 * Collects the three fields of a RecordHeader (a long timestamp and two c values) from setters,
 * from another RecordHeader, or from tagged fields read off a d stream. Each field's presence is
 * tracked in bitField: bit 1 for timestamp, 2 for nameBytes/source, 4 for dataBytes/target.
 * buildPartial copies the values and those bits into a new RecordHeader, and build adds an
 * isInitialized check on top of it.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class RecordHeaderBuilder extends i {
    /**
     * Presence mask; a bit is set only when its field was assigned, so an unset field still holds
     * its initial value.
     */
    private int bitField;
    private c dataBytes = c.a;
    private c nameBytes = c.a;
    private long timestamp;

    RecordHeaderBuilder() {
    }

    /**
     * Tags follow the protobuf wire format (field number shifted left 3, plus wire type): 8 is
     * field 1 as a varint, 18 and 26 are fields 2 and 3 length-delimited, and tag 0 ends the loop.
     */
    private RecordHeaderBuilder parseFields(d input, g registry) {
        while (true) {
            int tag = input.a();
            if (tag != 0) {
                if (tag != 8) {
                    if (tag != 18) {
                        switch (tag) {
                            case 26:
                                this.bitField |= 4;
                                this.dataBytes = input.d();
                                break;
                            default:
                                // Other tags keep the loop going only while input.b(tag) returns
                                // true; false returns the builder with the fields read so far.
                                if (input.b(tag)) {
                                    break;
                                } else {
                                    return this;
                                }
                        }
                    } else {
                        this.bitField |= 2;
                        this.nameBytes = input.d();
                    }
                } else {
                    this.bitField |= 1;
                    this.timestamp = input.b();
                }
            } else {
                return this;
            }
        }
    }

    private RecordHeaderBuilder copyBuilder() {
        // The copy goes through a partial build, so it holds the current values and presence bits
        // without an initialization check.
        return new RecordHeaderBuilder().mergeFromMessage(buildPartial());
    }

    public final RecordHeader build() {
        RecordHeader buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw new m();
    }

    public final RecordHeaderBuilder setTimestamp(long timestamp) {
        this.bitField |= 1;
        this.timestamp = timestamp;
        return this;
    }

    public final RecordHeaderBuilder mergeFromMessage(RecordHeader recordHeader) {
        // Merging the default instance changes nothing; otherwise only fields whose has-flag is
        // set overwrite this builder's.
        if (recordHeader == RecordHeader.getDefaultInstance()) {
            return this;
        }
        if (recordHeader.hasTimestamp()) {
            setTimestamp(recordHeader.getTimestamp());
        }
        if (recordHeader.hasSource()) {
            setNameBytes(recordHeader.getSource());
        }
        if (recordHeader.hasTarget()) {
            setDataBytes(recordHeader.getTarget());
        }
        return this;
    }

    public final RecordHeaderBuilder setNameBytes(c bytes) {
        // A null is rejected before bit 2 is set, so a failed call leaves the builder unchanged.
        if (bytes != null) {
            this.bitField |= 2;
            this.nameBytes = bytes;
            return this;
        }
        throw new NullPointerException();
    }

    @Override
    public final b a(d input, g registry) {
        return parseFields(input, registry);
    }

    public final RecordHeader buildPartial() {
        int resultBits;
        // Values are copied whether or not their bits are set. For example, bitField 5 gives
        // resultBits 5: timestamp and target are present, and source is copied but marked absent.
        RecordHeader recordHeader = new RecordHeader(this, (byte) 0);
        int fromBits = this.bitField;
        if ((fromBits & 1) == 1) {
            resultBits = 1;
        } else {
            resultBits = 0;
        }
        recordHeader.timestamp = this.timestamp;
        if ((fromBits & 2) == 2) {
            resultBits |= 2;
        }
        recordHeader.source = this.nameBytes;
        if ((fromBits & 4) == 4) {
            resultBits |= 4;
        }
        recordHeader.target = this.dataBytes;
        recordHeader.bitField = resultBits;
        return recordHeader;
    }

    public final RecordHeaderBuilder setDataBytes(c bytes) {
        if (bytes != null) {
            this.bitField |= 4;
            this.dataBytes = bytes;
            return this;
        }
        throw new NullPointerException();
    }

    @Override
    public final l b(d input, g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final i c() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final b d() {
        return copyBuilder();
    }
}
