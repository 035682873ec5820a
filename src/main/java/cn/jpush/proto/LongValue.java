/*
 * Holds one optional 64-bit value as field 1, present when bit 0x1 of bitField is set.
 * LongValueBuilder fills value and bitField after creating the instance through the package-level
 * constructor, and the default instance keeps bitField 0 with value 0. Writing through a() calls
 * c() first so the size is cached, then emits field 1 only when present.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class LongValue extends com.google.protobuf.jpush.h {
  private LongValue() {}
  
  private static final LongValue defaultInstance;
  public static LongValue getDefaultInstance() { return defaultInstance; }
  
  public static LongValueBuilder toBuilder(LongValue prototype) { 
    return new LongValueBuilder().mergeFromMessage(prototype); 
  }
  public static  LongValueBuilder newBuilder() { return new LongValueBuilder(); }
  
  private LongValue(LongValueBuilder builder) {
    super((byte) 0);
  }
  
  // Package-level entry point used by the builder to reach the private constructor.
  LongValue(LongValueBuilder builder, byte unused) {
    this(builder);
  }
  
  int bitField;
  /**
   * Holds 0 when unset because buildPartial copies the builder's default; only hasValue tells a
   * stored 0 from an absent field.
   */
  long value;
  public final boolean hasValue() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  public final long getValue() { return value; }
  
  
  
  static {
    defaultInstance = new LongValue();
    defaultInstance.value = 0L;
    
  }
  
  
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    // Always ends up 1, so isInitialized is true for every instance.
    memoizedIsInitialized = 1;
    return true;
  }
  
  // Writes the fields that are set to the output stream.
  @Override
  public final void a(com.google.protobuf.jpush.e output)
                      throws IOException {
    if (true) c();
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.a(1, value);
    }
  }
  
  /**
   * Cached on the first c() call and never reset, so value and bitField must be final by then.
   */
  private int memoizedSerializedSize = -1;
  // Computes the serialized size once and caches it.
  @Override
  public final int c() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    
    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.jpush.e
        .b(1, value);
    }
    memoizedSerializedSize = size;
    return size;
  }
  
}
