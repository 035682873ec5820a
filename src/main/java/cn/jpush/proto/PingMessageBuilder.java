/*
 * Collects id and timestamp for a PingMessage from setId, from another PingMessage through
 * mergeFrom, or from a stream through mergeFromStream, which a and b both delegate to.
 * buildPartial copies the values and the set presence bits into a new message. build adds the
 * isInitialized check and throws m if that check fails. newCopy, behind c, clone and d, makes a
 * new builder from buildPartial, so the copy does not follow later changes to this one.
 */
package cn.jpush.proto;

public final  class  PingMessageBuilder
         extends com.google.protobuf.jpush.i {
  
  // Construct using PingMessage.newBuilder()
  PingMessageBuilder() {}
  
  private int bitField;
  
  private long id;
  
  private long timestamp;
  
  private  PingMessageBuilder mergeFromStream(
      final com.google.protobuf.jpush.d input,
      final com.google.protobuf.jpush.g extensionRegistry) {
    while (true) {
      // Tags 8 and 16 are fields 1 and 2 with varint wire type (field<<3|0). Tag 0 ends the merge.
      // Other tags go to input.b, and a false result ends the merge; repeated tags keep the last
      // value read.
      int tag = input.a();
      switch (tag) {
        case 0: return this;
        default: {
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
        case 8:
        bitField |= 0x00000001;
        id = input.b();
        break;
        case 16:
        bitField |= 0x00000002;
        timestamp = input.b();
        break;
      }
    }
  }
  
  private  PingMessageBuilder newCopy() {
    return ( new  PingMessageBuilder() ).mergeFrom(buildPartial());
  }
  
  public final  PingMessage build() {
    
    // build differs from buildPartial only by this isInitialized check.
    PingMessage result = buildPartial();
    if (!result.isInitialized()) {
      throw new com.google.protobuf.jpush.m();
    }
    return result;
  }
  
  public final  PingMessageBuilder setId(long value) {
    // Setting the bit means an explicit 0 counts as present and gets written, unlike an id that
    // was never set.
    bitField |= 0x00000001;
    id = value;
    
    return this;
  }
  
  public final  PingMessageBuilder mergeFrom(PingMessage other) {
    // Merging the shared default instance is a no-op, caught here by identity before any field is
    // inspected.
    if (other == PingMessage.getDefaultInstance()) return this;
    if (other.hasId()) {
      setId(other.getId());
    }
    if (other.hasTimestamp()) {
      // timestamp has no setter in this builder, so its bit and value are assigned directly.
      long value = other.getTimestamp();
      bitField |= 0x00000002;
      timestamp = value;
    }
    return this;
  }
  
  @Override
  public final  com.google.protobuf.jpush.b a(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFromStream(input, extensionRegistry);
  }
  
  public final  PingMessage buildPartial() {
    PingMessage result = new PingMessage(this, (byte) 0);
    int from_bitField = bitField;
    int to_bitField = 0;
    // Values are copied unconditionally, and only set bits carry over. For example, after setId(5)
    // alone the result has bitField 0x1, getId 5 and getTimestamp 0.
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.id = id;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.timestamp = timestamp;
    result.bitField = to_bitField;
    
    return result;
  }
  
  @Override
  public final  com.google.protobuf.jpush.l b(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFromStream(input, extensionRegistry);
  }
  
  @Override
  public final  com.google.protobuf.jpush.i c() {
    return newCopy();
  }
  
  @Override
  public final  Object clone() {
    return newCopy();
  }
  
  @Override
  public final  com.google.protobuf.jpush.b d() {
    return newCopy();
  }
  
}
