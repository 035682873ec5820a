/*
 * Holds a list of long values, all sent as field 1 with one entry per element;
 * RepeatedLongMessageBuilder assigns values directly after construction. The default instance
 * holds the immutable empty list. a() calls c() to cache the size, then writes each element in
 * list order. c() sums the size e.a reports for each element plus one tag byte per element.
 */
package cn.jpush.proto;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class RepeatedLongMessage extends com.google.protobuf.jpush.h {
  private RepeatedLongMessage() {}
  
  private static final RepeatedLongMessage defaultInstance;
  public static RepeatedLongMessage getDefaultInstance() { return defaultInstance; }
  
  public static RepeatedLongMessageBuilder toBuilder(RepeatedLongMessage prototype) { 
    return new RepeatedLongMessageBuilder().mergeFromMessage(prototype); 
  }
  public static  RepeatedLongMessageBuilder newBuilder() { return new RepeatedLongMessageBuilder(); }
  
  private RepeatedLongMessage(RepeatedLongMessageBuilder builder) {
    super((byte) 0);
  }
  
  // Package-level entry point used by the builder to reach the private constructor.
  RepeatedLongMessage(RepeatedLongMessageBuilder builder, byte unused) {
    this(builder);
  }
  
  /**
   * Set by the builder's buildPartial, which shares the same list with the builder rather than
   * copying it here.
   */
  List<Long> values;
  
  
  
  static {
    defaultInstance = new RepeatedLongMessage();
    defaultInstance. values = Collections.emptyList();
    
  }
  
  
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;
    
    // Always ends up 1, so isInitialized returns true for every instance.
    memoizedIsInitialized = 1;
    return true;
  }
  
  // Writes every value as field 1 to the output stream.
  @Override
  public final void a(com.google.protobuf.jpush.e output)
                      throws IOException {
    if (true) c();
    // Writes unpacked, one tagged entry per element, matching the per-element tag byte counted in
    // c().
    for (int i = 0; i < values.size(); i ++) {
      output.a(1, values.get(i));
    }
  }
  
  private int memoizedSerializedSize = -1;
  // Computes the serialized size once and caches it.
  @Override
  public final int c() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;
    
    size = 0;
    {
      int dataSize = 0;
      for (int i = 0; i < values.size(); i ++) {
        dataSize += com.google.protobuf.jpush.e
          .a(values.get(i));
      }
      size += dataSize;
      // Field 1's varint tag, (1 << 3) | 0 = 8, fits one byte, hence one extra byte per element;
      // three values that e.a sizes as 1, 2 and 1 give 4 + 3 = 7.
      size += 1 * values.size();
    }
    memoizedSerializedSize = size;
    return size;
  }
  
}
