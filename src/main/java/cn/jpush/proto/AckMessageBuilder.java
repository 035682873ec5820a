/*
 * Gathers code and data for an AckMessage, either from another AckMessage through mergeFrom or
 * from a stream through mergeFromStream, which the overridden a and b both call. build snapshots
 * the current values into a new AckMessage and carries over only the presence bits that are set.
 * newCopy, used by c, clone and d, makes a fresh builder from build plus mergeFrom, so the copy is
 * a separate builder holding the same values.
 */
package cn.jpush.proto;

public final  class  AckMessageBuilder
         extends com.google.protobuf.jpush.i {
  
  // Construct using AckMessage.newBuilder()
  AckMessageBuilder() {}
  
  private int bitField;
  
  private int code;
  
  /**
   * Starts at c.a, the value the default AckMessage holds, so a message built with field 2 unset
   * carries the same data as the default.
   */
  private com.google.protobuf.jpush.c data = com.google.protobuf.jpush.c.a;
  
  private  AckMessageBuilder mergeFromStream(
      final com.google.protobuf.jpush.d input,
      final com.google.protobuf.jpush.g extensionRegistry) {
    while (true) {
      // The value in tag selects a branch. 0 ends the merge. 8 is field 1 with varint wire type
      // (1<<3|0), and 18 is field 2, length-delimited (2<<3|2). Any other tag goes to input.b: a
      // false result ends the merge and a true one continues the loop.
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
        // A later occurrence of the same tag overwrites the earlier value; for example, code 3
        // followed by code 5 leaves 5 with bit 0x1 set.
        bitField |= 0x00000001;
        code = input.c();
        break;
        case 18:
        bitField |= 0x00000002;
        data = input.d();
        break;
      }
    }
  }
  
  private  AckMessageBuilder newCopy() {
    return ( new  AckMessageBuilder() ).mergeFrom(build());
  }
  
  public final  AckMessage build() {
    
    int from_bitField = bitField;
    int to_bitField = 0;
    // Values are copied whatever the bits say, but only set bits carry over. With only code set,
    // bitField becomes 0x1, so the result reports hasData false while data still holds c.a.
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    AckMessage result = new AckMessage(this, (byte) 0);
    result.code = code;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.data = data;
    result.bitField = to_bitField;
    
    return result;
  }
  
  public final  AckMessageBuilder mergeFrom(AckMessage other) {
    // The identity check against the default instance skips all field checks; that instance has no
    // bits set, so merging it would change nothing anyway.
    if (other == AckMessage.getDefaultInstance()) return this;
    if (other.hasCode()) {
      int value = other.getCode();
      bitField |= 0x00000001;
      code = value;
    }
    if (other.hasData()) {
      com.google.protobuf.jpush.c value = other.getData();
      // A present but null data value throws NullPointerException before bitField or data changes,
      // so the builder's field 2 stays as it was.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField |= 0x00000002;
      data = value;
    }
    return this;
  }
  
  @Override
  public final  com.google.protobuf.jpush.b a(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFromStream(input, extensionRegistry);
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
