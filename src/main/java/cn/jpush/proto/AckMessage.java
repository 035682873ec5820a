/*
 * Holds an integer code and a byte payload of type c. Each field has its own presence bit in
 * bitField, and only fields whose bit is set are written. Instances come from
 * AckMessageBuilder.build, which fills the package-private fields directly, or from the shared
 * default instance, whose bitField is 0. c() sums the sizes of the present fields once and caches
 * the total in memoizedSerializedSize. a() calls c() before writing anything, so the cache is
 * filled first, and a field changed after that point leaves the cached size stale.
 */
package cn.jpush.proto;

import java.io.IOException;

public final  class  AckMessage 
         extends com.google.protobuf.jpush.h
         {
  
  // Use AckMessage.newBuilder() to construct.
  private  AckMessage() {}
  
  private  AckMessage(AckMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Used by AckMessageBuilder.build().
  AckMessage(AckMessageBuilder builder, byte dummy) {
    this(builder);
  }
  
  private static final  AckMessage defaultInstance;
  static {
    // The default instance keeps bitField at 0, so hasCode and hasData report false on it even
    // though code and data hold values.
    defaultInstance = new  AckMessage();
    
    defaultInstance.code = 0;
    defaultInstance.data = com.google.protobuf.jpush.c.a;
  }
  
  public static  AckMessage getDefaultInstance() {
    return defaultInstance;
  }
  
  public static  AckMessageBuilder toBuilder(
       AckMessage other) {
    // mergeFrom returns early for the default instance, so toBuilder(getDefaultInstance()) yields
    // an empty builder.
    return (new  AckMessageBuilder()).mergeFrom(other);
  }
  
  public static  AckMessageBuilder newBuilder() {
    return new  AckMessageBuilder();
  }
  
  int bitField;
  int code;
  com.google.protobuf.jpush.c data;
  
  private byte memoizedIsInitialized = -1;
  
  // Writes the set fields to the output stream.
  @Override
  public final  void a(com.google.protobuf.jpush.e output)
                      throws IOException {
    c();
    // Bit 0x1 marks field 1 (code) and bit 0x2 marks field 2 (data); a field whose bit is clear is
    // skipped entirely rather than written as zero.
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, code);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      output.a(2, data);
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
    // -1 marks the size as not yet computed; 0 cannot serve as the marker because a message with
    // no fields set really has size 0.
    if (size != -1) return size;
    
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.jpush.e
        .c(1, code);
    }
    if (((bitField & 0x00000002) == 0x00000002)) {
      size += com.google.protobuf.jpush.e
        .b(2, data);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
  public final  int getCode() {
    return code;
  }
  
  public final  boolean hasData() {
    return ((bitField & 0x00000002) == 0x00000002);
  }
  
  public final  com.google.protobuf.jpush.c getData() {
    return data;
  }
  
}
