/*
 * Builds a LongValue from setValue, from another LongValue in mergeFromMessage, or from field 1
 * read off an input stream in mergeFrom. Bit 0x1 of bitField records that value was given, and
 * buildPartial copies both the value and that bit into the new message. The overrides a and b
 * parse through mergeFrom, while c, d and clone all return copyBuilder's duplicate.
 */
package cn.jpush.proto;

public final class LongValueBuilder extends com.google.protobuf.jpush.i {
  LongValueBuilder() {}
  
 
  public final LongValue buildPartial() {
    LongValue result = new LongValue(this, (byte) 0);
    int fromBitField = bitField;
    int toBitField = 0;
    // Only the bit is conditional; value is copied even when unset, so such a message reads 0 with
    // hasValue false.
    if (((fromBitField & 0x00000001) == 0x00000001)) {
      toBitField |= 0x00000001;
    }
    result.value = value;
    result.bitField = toBitField;
    return result;
  }
  
  
  public final LongValue build() {
    LongValue result = buildPartial();
    if (!result.isInitialized()) {
      throw new com.google.protobuf.jpush.m();
    }
    return result;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
  }
  
  @Override
  public final com.google.protobuf.jpush.l b(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFrom(input, extensionRegistry);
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
  
  private LongValueBuilder copyBuilder() {
    // Round-trips through a built message, so the copy has the same value and presence bit.
    return new LongValueBuilder().mergeFromMessage(buildPartial());
  }
  
  private LongValueBuilder mergeFrom(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
        while (true) {
          // Reading stops at tag 0, or when input.b returns false for a tag other than 8.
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
          // Tag 8 is (1 << 3) | 0: field 1 as a varint. A later occurrence overwrites an earlier
          // one.
          case 8: {
            
            bitField |= 0x00000001;
            value = input.b();
            break;
          }
        }
      }
  }
  private int bitField;
  private long value ;
  public final LongValueBuilder mergeFromMessage(LongValue other) {
    // Merging the default instance, or a message without the field, leaves this builder unchanged.
    if (other == LongValue.getDefaultInstance()) return this;
    if (other.hasValue()) {
      setValue(other.getValue());
    }
    return this;
  }
  
  public final LongValueBuilder setValue(long value) {
    bitField |= 0x00000001;
    this.value = value;
    return this;
  }
  
}
