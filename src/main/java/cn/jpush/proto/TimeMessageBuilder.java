/*
 * Collects code and timestamp for a TimeMessage, either from another TimeMessage through mergeFrom
 * or from a stream through mergeFromStream, which a and b both call. buildPartial copies the
 * values and the set presence bits into a new message. build also runs isInitialized and throws m
 * on failure. newCopy, used by c, clone and d, rebuilds a separate builder from buildPartial and
 * mergeFrom.
 */
package cn.jpush.proto;

public final  class  TimeMessageBuilder
         extends com.google.protobuf.jpush.i {
  
  // Construct using TimeMessage.newBuilder()
  TimeMessageBuilder() {}
  
  private int bitField;
  
  private int code;
  
  private long timestamp;
  
  private  TimeMessageBuilder mergeFromStream(
      final com.google.protobuf.jpush.d input,
      final com.google.protobuf.jpush.g extensionRegistry) {
    while (true) {
      // Tag 0 ends the merge; 8 and 16 are varint fields 1 and 2 (field<<3|0). Other tags go to
      // input.b, and a false result ends the merge. A repeated tag keeps the last value read.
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
        code = input.c();
        break;
        case 16:
        bitField |= 0x00000002;
        timestamp = input.b();
        break;
      }
    }
  }
  
  private  TimeMessageBuilder newCopy() {
    return ( new  TimeMessageBuilder() ).mergeFrom(buildPartial());
  }
  
  public final  TimeMessage build() {
    
    // build adds only the isInitialized check on top of buildPartial.
    TimeMessage result = buildPartial();
    if (!result.isInitialized()) {
      throw new com.google.protobuf.jpush.m();
    }
    return result;
  }
  
  public final  TimeMessageBuilder mergeFrom(TimeMessage other) {
    // Merging the default instance is a no-op, caught by identity before any has-method is
    // checked.
    if (other == TimeMessage.getDefaultInstance()) return this;
    if (other.hasCode()) {
      // This builder has no setters, so bits and values are assigned in place; an explicit 0 in
      // the other message still sets bit 0x1.
      int value = other.getCode();
      bitField |= 0x00000001;
      code = value;
    }
    if (other.hasTimestamp()) {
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
  
  public final  TimeMessage buildPartial() {
    TimeMessage result = new TimeMessage(this, (byte) 0);
    int from_bitField = bitField;
    int to_bitField = 0;
    // Values are copied regardless, and only set bits carry over. A builder that merged only code
    // 4 yields bitField 0x1, getCode 4 and getTimestamp 0.
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.code = code;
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
