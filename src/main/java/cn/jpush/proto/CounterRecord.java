/*
 * Holds a message with two optional fields, an int count as field 1 and a long timestamp as field
 * 2. Each field has a presence bit, and the class computes and writes its encoded form. Instances
 * come from CounterRecordBuilder.buildPartial, which fills the package-private fields directly,
 * while newBuilder(prototype) merges a record's set fields into a fresh builder. c() caches the
 * size on its first call, and a(output) calls c() before writing, so changing a field after either
 * call leaves a stale size.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class CounterRecord
  extends com.google.protobuf.jpush.h
{
  private static final CounterRecord defaultInstance;
  /**
   * Presence bits: 0x1 marks count and 0x2 marks timestamp. A field whose bit is clear is neither
   * sized nor written, even if its value is nonzero, and a set field with value 0 is still
   * encoded.
   */
  int bitField;
  int count;
  long timestamp;
  
  private CounterRecord()
  {
  }
  
  private CounterRecord(CounterRecordBuilder builder)
  {
    super((byte) 0);
  }
  
  // Package-private entry point used by the builder
  CounterRecord(CounterRecordBuilder builder, byte marker)
  {
    this(builder);
  }
  
  public static CounterRecord getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static CounterRecordBuilder newBuilder(CounterRecord prototype)
  {
    return CounterRecordBuilder.create().mergeFrom(prototype);
  }
  
  public static CounterRecordBuilder newBuilder()
  {
    return CounterRecordBuilder.create();
  }
  
  public final boolean hasCount()
  {
    return (this.bitField & 0x1) == 1;
  }
  
  public final int getCount()
  {
    return this.count;
  }
  
  public final boolean hasTimestamp()
  {
    return (this.bitField & 0x2) == 2;
  }
  
  public final long getTimestamp()
  {
    return this.timestamp;
  }
  
  private void initFields()
  {
    this.count = 0;
    this.timestamp = 0L;
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * No field is required, so the memo only ever moves from -1 to 1 and every call returns true.
   */
  public final boolean isInitialized()
  {
    byte isInitialized = this.memoizedIsInitialized;
    if (isInitialized != -1) { return isInitialized == 1; }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  private int memoizedSerializedSize = -1;
  
  // Serialized size in bytes
  @Override
  public final int c() {
    int size = this.memoizedSerializedSize;
    if (size != -1) { return size; }
    size = 0;
    
    if ((this.bitField & 0x1) == 1)
    {
      size += com.google.protobuf.jpush.e.c(1, this.count);
    }
    if ((this.bitField & 0x2) == 2)
    {
      size += com.google.protobuf.jpush.e.b(2, this.timestamp);
    }
    this.memoizedSerializedSize = size;
    return size;
  }
  
  // Writes the set fields to the output stream
  @Override
  public final void a(com.google.protobuf.jpush.e output)
    throws IOException
  {
    c();
    if ((this.bitField & 0x1) == 1)
    {
      output.a(1, this.count);
    }
    if ((this.bitField & 0x2) == 2)
    {
      output.a(2, this.timestamp);
    }
  }
  
  /**
   * The default instance keeps bitField 0, so both has-methods return false and c() returns 0.
   */
  static
  {
    defaultInstance = new CounterRecord();
    defaultInstance.initFields();
  }
}
