/*
 * Holds six optional fields: type, code, timestamp, data, a nested Detail and flags. Presence bits
 * 0x1 through 0x20 in bitField match field numbers 1 through 6. ReportMessageBuilder.buildPartial
 * fills the package-private fields and bits, and the shared default instance has every field at
 * its default with no bits set. a() writes the present fields in field-number order after calling
 * c(), which sums their sizes once and caches the total in memoizedSerializedSize. Any field
 * change after caching leaves that total stale.
 */
package cn.jpush.proto;

import java.io.IOException;

public final  class  ReportMessage 
         extends com.google.protobuf.jpush.h
         {
  
  // Use ReportMessage.newBuilder() to construct.
  private  ReportMessage() {}
  
  private  ReportMessage(ReportMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Used by ReportMessageBuilder.buildPartial().
  ReportMessage(ReportMessageBuilder builder, byte dummy) {
    this(builder);
  }
  
  private static final  ReportMessage defaultInstance;
  static {
    // The default instance points detail at Detail's own default instance rather than null, and
    // bitField stays 0, so every has-method reports false on it.
    defaultInstance = new  ReportMessage();
    
    defaultInstance.type = 0;
    defaultInstance.code = 0;
    defaultInstance.timestamp = 0L;
    defaultInstance.data = com.google.protobuf.jpush.c.a;
    defaultInstance.detail = Detail.getDefaultInstance();
    defaultInstance.flags = 0;
  }
  
  public static  ReportMessage getDefaultInstance() {
    return defaultInstance;
  }
  
  public static  ReportMessageBuilder toBuilder(
       ReportMessage other) {
    return (new  ReportMessageBuilder()).mergeFrom(other);
  }
  
  public static  ReportMessageBuilder newBuilder() {
    return new  ReportMessageBuilder();
  }
  
  int bitField;
  int type;
  int code;
  long timestamp;
  com.google.protobuf.jpush.c data;
  Detail detail;
  int flags;
  
  private byte memoizedIsInitialized = -1;
  /**
   * Returns true on every call and caches 1 after the first; neither the nested Detail nor any
   * other field is checked here.
   */
  public final  boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    memoizedIsInitialized = 1;
    return true;
  }
  
  // Writes the set fields to the output stream.
  @Override
  public final  void a(com.google.protobuf.jpush.e output)
                      throws IOException {
    c();
    // Each bit maps to one field number. For example, bitField 0x14 writes only field 3
    // (timestamp, bit 0x4) and field 5 (detail, bit 0x10).
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, type);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, code);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      output.a(3, timestamp);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      output.a(4, data);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      output.a(5, detail);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      output.a(6, flags);
    }
  }
  
  public final  boolean hasType() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  
  private int memoizedSerializedSize = -1;
  // Returns the serialized size, computed once and cached.
  @Override
  public final  int c() {
    int size = memoizedSerializedSize;
    // -1 is the uncomputed marker, because a message with no bits set has a real size of 0.
    if (size != -1) return size;
    
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.jpush.e
        .c(1, type);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.jpush.e
        .c(2, code);
    }
    if (((bitField & 0x00000004) == 0x00000004)) {
      size += com.google.protobuf.jpush.e
        .b(3, timestamp);
    }
    if (((bitField & 0x00000008) == 0x00000008)) {
      size += com.google.protobuf.jpush.e
        .b(4, data);
    }
    if (((bitField & 0x00000010) == 0x00000010)) {
      size += com.google.protobuf.jpush.e
        .b(5, detail);
    }
    if (((bitField & 0x00000020) == 0x00000020)) {
      size += com.google.protobuf.jpush.e
        .c(6, flags);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public final  int getType() {
    return type;
  }
  
  public final  boolean hasCode() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  
  public final  int getCode() {
    return code;
  }
  
  public final  boolean hasTimestamp() {
    return ((bitField & 0x00000004) == 0x00000004);
  }
  
  public final  long getTimestamp() {
    return timestamp;
  }
  
  public final  boolean hasData() {
    return ((bitField & 0x00000008) == 0x00000008);
  }
  
  public final  com.google.protobuf.jpush.c getData() {
    return data;
  }
  
  public final  boolean hasDetail() {
    return ((bitField & 0x00000010) == 0x00000010);
  }
  
  /**
   * When hasDetail is false this still returns whatever detail holds; for messages from
   * ReportMessageBuilder that is the builder's starting value, Detail's default instance.
   */
  public final  Detail getDetail() {
    return detail;
  }
  
  public final  boolean hasFlags() {
    return ((bitField & 0x00000020) == 0x00000020);
  }
  
  /**
   * flags, like the other fields, reads 0 when unset; hasFlags is what tells an unset 0 from a set
   * 0.
   */
  public final  int getFlags() {
    return flags;
  }
  
}
