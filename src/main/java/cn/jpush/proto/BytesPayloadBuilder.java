/*
 * Collects an optional payload for BytesPayload, through setPayload, by copying a message in
 * mergeFromMessage, or by reading tagged fields from an input stream in mergeFromStream. Bit 0x1
 * of its own bitField records whether payload was set, and buildPartial carries both the value and
 * that bit into a new message. The overrides a and b both parse through mergeFromStream, while c,
 * d and clone all return copyBuilder's duplicate.
 */
package cn.jpush.proto;

public final class BytesPayloadBuilder extends com.google.protobuf.jpush.i {

    private int bitField;

    BytesPayloadBuilder() {}

    public final BytesPayload buildPartial() {
        BytesPayload result = new BytesPayload(this, (byte) 0);
        int fromBitField = bitField;
        int toBitField = 0;
        // Only the presence bit is conditional; payload is assigned every time, so an unset field
        // still hands the builder's initial c.a to the message.
        if (((fromBitField & 0x00000001) == 0x00000001)) {
            toBitField |= 0x00000001;
        }
        result.payload = payload;
        result.bitField = toBitField;
        return result;
    }
    public final BytesPayload build() {
        BytesPayload result = buildPartial();
        // isInitialized on BytesPayload returns true for every instance, so build hands back
        // buildPartial's result.
        if (!result.isInitialized()) {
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

    private BytesPayloadBuilder copyBuilder() {
        // Freezes the current state through buildPartial and merges it into a fresh builder, so
        // the copy has the same payload and presence bit.
        return new BytesPayloadBuilder().mergeFromMessage(buildPartial());
    }

    private BytesPayloadBuilder mergeFromStream(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        while (true) {
            // A tag of 0 returns the builder; any tag other than 10 goes to input.b, and a false
            // result from it also returns.
            int  tag = input.a();
            switch (tag) {
                case 0:
                    

                    return this;
                // Listed before case 10, but as in any Java switch it runs only for tags that no
                // case matches.
                default: {
                    if (!input.b(tag)) {
                        
                        return this;
                    }
                    break;

                }
                // Tag 10 is (1 << 3) | 2 in protobuf's wire format: field 1, length-delimited. A
                // repeated field 1 replaces the earlier payload.
                case 10: {

                    bitField |= 0x00000001;
                    payload = input.d();
                    break;
                }
            }
        }
    }
    private com.google.protobuf.jpush.c payload = com.google.protobuf.jpush.c.a;
    public final BytesPayloadBuilder mergeFromMessage(BytesPayload other) {
        // Merging the shared default instance changes nothing; for any other message only a set
        // payload overwrites this builder's value.
        if (other == BytesPayload.getDefaultInstance()) return this;
        if (other.hasPayload()) {
            setPayload(other.getPayload());
        }
        return this;
    }

    public final BytesPayloadBuilder setPayload(com.google.protobuf.jpush.c value) {
        // Null is rejected before the bit changes, so a failed call leaves the builder as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000001;
        payload = value;
        return this;
    }

}
