/*
 * Assembles a Record through setters, by merging another Record, or by reading fields 1 to 5 from
 * an input stream. Each setter or parsed tag sets the matching bitField bit, and buildPartial
 * copies every value into the Record while passing on only the bits that were set, so unset fields
 * carry the builder's initial defaults. Methods a and b parse through mergeFromStream; c, d and
 * clone return a builder copied from buildPartial's output. The three byte-string setters reject
 * null.
 */
package cn.jpush.proto;

public final class RecordBuilder extends com.google.protobuf.jpush.i {

    /**
     * Bits 0x1 to 0x10 mark timestamp, key, value, count and extra, in that order.
     */
    private int bitField;

    RecordBuilder() {}

    public final Record buildPartial() {
        Record result = new Record(this, (byte) 0);
        // Each bit is tested separately, so the Record gets exactly the builder's presence flags;
        // after only setKeyBytes and setCount, bitField 0x0A passes on as 0x0A.
        int fromBitField = bitField;
        int toBitField = 0;
        if (((fromBitField & 0x00000001) == 0x00000001)) {
            toBitField |= 0x00000001;
        }
        result.timestamp = timestamp;
        if (((fromBitField & 0x00000002) == 0x00000002)) {
            toBitField |= 0x00000002;
        }
        result.key = key;
        if (((fromBitField & 0x00000004) == 0x00000004)) {
            toBitField |= 0x00000004;
        }
        result.value = value;
        if (((fromBitField & 0x00000008) == 0x00000008)) {
            toBitField |= 0x00000008;
        }
        result.count = count;
        if (((fromBitField & 0x00000010) == 0x00000010)) {
            toBitField |= 0x00000010;
        }
        result.extra = extra;
        result.bitField = toBitField;
        return result;
    }
    public final Record build() {
        Record result = buildPartial();
        if (!result.isInitialized()) {
            // Record.isInitialized returns true for every instance, so build hands back
            // buildPartial's result.
            throw new com.google.protobuf.jpush.m();
        }
        return result;
    }

    @Override
    public final com.google.protobuf.jpush.b a(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.l b(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.i c() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final com.google.protobuf.jpush.b d() {
        return copyBuilder();
    }

    private RecordBuilder copyBuilder() {
        // The new builder starts empty and mergeFromMessage copies only the set fields, so the
        // presence bits carry over exactly.
        return new RecordBuilder().mergeFromMessage(buildPartial());
    }

    private RecordBuilder mergeFromStream(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        while (true) {
            // Tag 0, or a false result from input.b on an unlisted tag, returns the builder;
            // listed tags loop on to the next one.
            int tag = input.a();
            switch (tag) {
                case 0:
                    

                    return this;
                default: {
                    if (!input.b(tag)) {
                        
                        return this;
                    }
                    break;

                }
                // Tags are (field << 3) | wire type: 8 is field 1 varint, 18, 26 and 42 are fields
                // 2, 3 and 5 length-delimited, and 32 is field 4 varint. A repeated field replaces
                // the earlier value.
                case 8: {

                    bitField |= 0x00000001;
                    timestamp = input.b();
                    break;
                }
                case 18: {

                    bitField |= 0x00000002;
                    key = input.d();
                    break;
                }
                case 26: {

                    bitField |= 0x00000004;
                    value = input.d();
                    break;
                }
                case 32: {

                    bitField |= 0x00000008;
                    count = input.c();
                    break;
                }
                case 42: {

                    bitField |= 0x00000010;
                    extra = input.d();
                    break;
                }
            }
        }
    }
    private long timestamp ;
    public final RecordBuilder mergeFromMessage(Record other) {
        // The default instance returns early; for others each set field overwrites the builder's
        // value and unset ones leave it as is, so merging a Record with only count 3 into a
        // builder holding timestamp 5 gives timestamp 5 and count 3.
        if (other == Record.getDefaultInstance()) return this;
        if (other.hasTimestamp()) {
            setTimestamp(other.getTimestamp());
        }
        if (other.hasKey()) {
            setKeyBytes(other.getKey());
        }
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        if (other.hasExtra()) {
            setExtra(other.getExtra());
        }
        return this;
    }

    public final RecordBuilder setTimestamp(long value) {
        bitField |= 0x00000001;
        timestamp = value;
        return this;
    }

    private com.google.protobuf.jpush.c key=com.google.protobuf.jpush.c.a;
    /**
     * Sets field 2, key. Null is rejected before the bit changes, so a failed call leaves the
     * builder as it was.
     */
    public final RecordBuilder setKeyBytes(com.google.protobuf.jpush.c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000002;
        key = value;
        return this;
    }

    private com.google.protobuf.jpush.c value = com.google.protobuf.jpush.c.a;
    /**
     * The parameter shadows the field, hence this.value on assignment.
     */
    public final RecordBuilder setValue(com.google.protobuf.jpush.c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000004;
        this.value = value;
        return this;
    }

    private int count ;
    public final RecordBuilder setCount(int value) {
        bitField |= 0x00000008;
        count = value;
        return this;
    }

    private com.google.protobuf.jpush.c extra = com.google.protobuf.jpush.c.a;
    /**
     * Same null rule as the other byte-string setters: a null leaves both extra and the bit
     * unchanged.
     */
    public final RecordBuilder setExtra(com.google.protobuf.jpush.c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000010;
        extra = value;
        return this;
    }

}
