/*
 * Collects two byte fields, two int fields and a long expiry, then turns them into a
 * RecordMessage. Values come from the setters, from mergeFromMessage, or from parseFields, which
 * both the a and b overrides call. Each field sets one bit in bitField, and buildPartial copies
 * those bits and all values into a new message. build adds the isRecordInitialized check. d, c and
 * clone copy the builder by merging a partial build into a fresh builder.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class RecordBuilder2 extends i {
    /**
     * Bits 1, 2, 4, 8 and 16 mark name, data, level, mode and expireTime as set, in field-number
     * order.
     */
    private int bitField;
    /**
     * Both byte fields start at c.a, the same value the default message holds.
     */
    private c dataBytes = c.a;
    private long expireTime;
    private int level;
    private int mode;
    private c nameBytes = c.a;

    RecordBuilder2() {
    }

    private RecordBuilder2 parseFields(d input, g registry) {
        while (true) {
            // Tags follow the protobuf key layout (field << 3 | wire type). 10 and 18 are
            // length-delimited fields 1 and 2; 24, 32 and 40 are fields 3 to 5 as varints; 0 ends
            // parsing.
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.bitField |= 1;
                    this.nameBytes = input.d();
                    continue;
                case 18:
                    this.bitField |= 2;
                    this.dataBytes = input.d();
                    continue;
                case 24:
                    this.bitField |= 4;
                    this.level = input.c();
                    continue;
                case 32:
                    this.bitField |= 8;
                    this.mode = input.c();
                    continue;
                case 40:
                    this.bitField |= 16;
                    this.expireTime = input.b();
                    continue;
                default:
                    // A false result from b(tag) stops parsing and returns the fields read so far.
                    if (!input.b(tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    private RecordBuilder2 copyBuilder() {
        return new RecordBuilder2().mergeFromMessage(buildPartial());
    }

    public final RecordMessage build() {
        RecordMessage buildPartial = buildPartial();
        if (buildPartial.isRecordInitialized()) {
            return buildPartial;
        }
        throw new m();
    }

    public final RecordBuilder2 setLevel(int level) {
        this.bitField |= 4;
        this.level = level;
        return this;
    }

    public final RecordBuilder2 mergeFromMessage(RecordMessage message) {
        // This is an identity check, so only the shared default is skipped. Other messages merge
        // field by field, and only fields whose presence bit is set are merged.
        if (message == RecordMessage.getDefaultInstance()) {
            return this;
        }
        if (message.hasNameBytes()) {
            setNameBytes(message.getNameBytes());
        }
        if (message.hasDataBytes()) {
            setDataBytes(message.getDataBytes());
        }
        if (message.hasLevel()) {
            setLevel(message.getLevel());
        }
        if (message.hasMode()) {
            setMode(message.getMode());
        }
        if (message.hasExpireTime()) {
            // There is no setter for expireTime, so the bit and value are set inline, in the same
            // order a setter would use.
            long mergedExpireTime = message.getExpireTime();
            this.bitField |= 16;
            this.expireTime = mergedExpireTime;
        }
        return this;
    }

    public final RecordBuilder2 setNameBytes(c bytes) {
        // Null is rejected before the bit changes, so a failed call leaves the builder as it was.
        if (bytes != null) {
            this.bitField |= 1;
            this.nameBytes = bytes;
            return this;
        }
        throw new NullPointerException();
    }

    public final RecordBuilder2 setDataBytes(c bytes) {
        if (bytes != null) {
            this.bitField |= 2;
            this.dataBytes = bytes;
            return this;
        }
        throw new NullPointerException();
    }

    public final RecordBuilder2 setMode(int mode) {
        this.bitField |= 8;
        this.mode = mode;
        return this;
    }

    @Override
    public final b a(d input, g registry) {
        return parseFields(input, registry);
    }

    public final RecordMessage buildPartial() {
        int resultBits;
        RecordMessage message = new RecordMessage(this, (byte) 0);
        int fromBits = this.bitField;
        if ((fromBits & 1) == 1) {
            resultBits = 1;
        } else {
            resultBits = 0;
        }
        // Values are copied even when their bit is clear. Unset fields therefore carry the builder
        // defaults, and the message's hasX methods depend only on bitField.
        message.nameBytes = this.nameBytes;
        if ((fromBits & 2) == 2) {
            resultBits |= 2;
        }
        message.dataBytes = this.dataBytes;
        if ((fromBits & 4) == 4) {
            resultBits |= 4;
        }
        message.level = this.level;
        if ((fromBits & 8) == 8) {
            resultBits |= 8;
        }
        message.mode = this.mode;
        if ((fromBits & 16) == 16) {
            resultBits |= 16;
        }
        message.expireTime = this.expireTime;
        message.bitField = resultBits;
        return message;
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
