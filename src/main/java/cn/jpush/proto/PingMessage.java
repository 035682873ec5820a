/*
 * Carries two long fields, id and timestamp, as fields 1 and 2, each tracked by a presence bit,
 * and serializes only the present ones. PingMessageBuilder.buildPartial fills the package-private
 * fields; getDefaultInstance returns a shared instance with no bits set. isInitialized and c()
 * each memoize their result in a field that starts at -1. a() calls c() first so the size is
 * cached before any field is written.
 */
package cn.jpush.proto;

import java.io.IOException;

public final  class  PingMessage 
         extends com.google.protobuf.jpush.h
         {
  
  // Use PingMessage.newBuilder() to construct.
  private  PingMessage() {}
  
  private  PingMessage(PingMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Used by PingMessageBuilder.buildPartial().
  PingMessage(PingMessageBuilder builder, byte dummy) {
    this(builder);
  }
  
  private static final  PingMessage defaultInstance;
  static {
    // bitField stays 0 on the default instance, so hasId and hasTimestamp are false there even
    // though both values are 0L.
    defaultInstance = new  PingMessage();
    
    defaultInstance.id = 0L;
    defaultInstance.timestamp = 0L;
  }
  
  public static  PingMessage getDefaultInstance() {
    return defaultInstance;
  }
  
  public static  PingMessageBuilder toBuilder(
       PingMessage other) {
    return (new  PingMessageBuilder()).mergeFrom(other);
  }
  
  public static  PingMessageBuilder newBuilder() {
    return new  PingMessageBuilder();
  }
  
  int bitField;
  long id;
  long timestamp;
  
  private byte memoizedIsInitialized = -1;
  /**
   * Returns true on every call: the first call stores 1 in memoizedIsInitialized and later calls
   * read it back, because no field here is required.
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
    // Bit 0x1 guards id (field 1) and bit 0x2 guards timestamp (field 2); a clear bit means the
    // field is omitted, not written as 0.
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
    // -1 is the not-computed marker, since 0 is a real size for a message with no fields set.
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
