/*
 * Holds an int code (field 1) and a long timestamp (field 2), each guarded by a presence bit in
 * bitField, and serializes only the present fields. TimeMessageBuilder.buildPartial fills the
 * package-private fields; getDefaultInstance returns a shared instance with no bits set.
 * isInitialized and c() memoize their results in fields starting at -1. a() calls c() before
 * writing, so the size is cached first and must not be invalidated by later field changes.
 */
package cn.jpush.proto;

import java.io.IOException;

public final  class  TimeMessage 
         extends com.google.protobuf.jpush.h
         {
  
  // Use TimeMessage.newBuilder() to construct.
  private  TimeMessage() {}
  
  private  TimeMessage(TimeMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Used by TimeMessageBuilder.buildPartial().
  TimeMessage(TimeMessageBuilder builder, byte dummy) {
    this(builder);
  }
  
  private static final  TimeMessage defaultInstance;
  static {
    // bitField is left at 0 on the default instance, so hasCode and hasTimestamp are false there
    // even though both values are zero.
    defaultInstance = new  TimeMessage();
    
    defaultInstance.code = 0;
    defaultInstance.timestamp = 0L;
  }
  
  public static  TimeMessage getDefaultInstance() {
    return defaultInstance;
  }
  
  public static  TimeMessageBuilder toBuilder(
       TimeMessage other) {
    return (new  TimeMessageBuilder()).mergeFrom(other);
  }
  
  public static  TimeMessageBuilder newBuilder() {
    return new  TimeMessageBuilder();
  }
  
  int bitField;
  int code;
  long timestamp;
  
  private byte memoizedIsInitialized = -1;
  /**
   * Returns true on every call; the first call caches 1 and later calls only read it, since no
   * field here is required.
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
    // Bit 0x1 guards code (field 1) and bit 0x2 guards timestamp (field 2); a field whose bit is
    // clear is omitted rather than written as zero.
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, code);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, timestamp);
    }
  }
  
  public final  boolean hasCode() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  
  private int memoizedSerializedSize = -1;
  // Returns the serialized size, computed once and cached.
  @Override
  public final  int c() {
    int size = memoizedSerializedSize;
    // -1 marks the size as uncomputed, since 0 is the real size of a message with no fields set.
    if (size != -1) return size;
    
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.jpush.e
        .c(1, code);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.jpush.e
        .b(2, timestamp);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public final  int getCode() {
    return code;
  }
  
  public final  boolean hasTimestamp() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  
  public final  long getTimestamp() {
    return timestamp;
  }
  
}
