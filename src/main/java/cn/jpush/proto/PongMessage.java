/*
 * Carries two long fields, id and timestamp, as fields 1 and 2, each guarded by a presence bit,
 * and serializes only the fields whose bit is set. PongMessageBuilder.buildPartial fills the
 * package-private fields; the shared default instance has no bits set. isInitialized and c() cache
 * their results in fields starting at -1. a() calls c() before writing so the size is cached
 * first, and fields must not change afterwards or that cached size is stale.
 */
package cn.jpush.proto;

import java.io.IOException;

public final  class  PongMessage 
         extends com.google.protobuf.jpush.h
         {
  
  // Use PongMessage.newBuilder() to construct.
  private  PongMessage() {}
  
  private  PongMessage(PongMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Used by PongMessageBuilder.buildPartial().
  PongMessage(PongMessageBuilder builder, byte dummy) {
    this(builder);
  }
  
  private static final  PongMessage defaultInstance;
  static {
    // The default instance leaves bitField at 0, so both has-methods report false on it even
    // though id and timestamp are 0L.
    defaultInstance = new  PongMessage();
    
    defaultInstance.id = 0L;
    defaultInstance.timestamp = 0L;
  }
  
  public static  PongMessage getDefaultInstance() {
    return defaultInstance;
  }
  
  public static  PongMessageBuilder toBuilder(
       PongMessage other) {
    return (new  PongMessageBuilder()).mergeFrom(other);
  }
  
  public static  PongMessageBuilder newBuilder() {
    return new  PongMessageBuilder();
  }
  
  int bitField;
  long id;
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
    // Bit 0x1 guards id (field 1) and bit 0x2 guards timestamp (field 2); a field with a clear bit
    // is left out of the output.
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, id);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, timestamp);
    }
  }
  
  public final  boolean hasId() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  
  private int memoizedSerializedSize = -1;
  // Returns the serialized size, computed once and cached.
  @Override
  public final  int c() {
    int size = memoizedSerializedSize;
    // -1 marks the size as uncomputed, because 0 is the genuine size when no field is set.
    if (size != -1) return size;
    
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.jpush.e
        .b(1, id);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.jpush.e
        .b(2, timestamp);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public final  long getId() {
    return id;
  }
  
  public final  boolean hasTimestamp() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  
  public final  long getTimestamp() {
    return timestamp;
  }
  
}
