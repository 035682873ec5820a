/*
 * Holds a message with two optional long values, startTime as field 1 and endTime as field 2, each
 * with a presence bit, and computes and writes its encoded form. SpanRecordBuilder.buildPartial
 * fills the package-private fields, and newBuilder(prototype) goes the other way by merging the
 * set fields into a fresh builder. The size from c() is cached after its first call, and a(output)
 * calls c() before writing, so fields changed afterwards would leave a stale size.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class SpanRecord
  extends com.google.protobuf.jpush.h
{
  private static final SpanRecord defaultInstance;
  /**
   * 0x1 marks startTime and 0x2 marks endTime. Only fields whose bit is set are sized and written,
   * whatever their value.
   */
  int bitField;
  long startTime;
  long endTime;
  
  private SpanRecord()
  {
  }
  
  private SpanRecord(SpanRecordBuilder builder)
  {
    super((byte) 0);
  }
  
  // Package-private entry point used by the builder
  SpanRecord(SpanRecordBuilder builder, byte marker)
  {
    this(builder);
  }
  
  public static SpanRecord getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static SpanRecordBuilder newBuilder(SpanRecord prototype)
  {
    return SpanRecordBuilder.create().mergeFrom(prototype);
  }
  
  public static SpanRecordBuilder newBuilder()
  {
    return SpanRecordBuilder.create();
  }
  
  public final boolean hasStartTime()
  {
    return (this.bitField & 0x1) == 1;
  }
  
  public final long getStartTime()
  {
    return this.startTime;
  }
  
  public final boolean hasEndTime()
  {
    return (this.bitField & 0x2) == 2;
  }
  
  public final long getEndTime()
  {
    return this.endTime;
  }
  
  private void initFields()
  {
    this.startTime = 0L;
    this.endTime = 0L;
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * No field is required, so the memo only ever becomes 1 and this always returns true.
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
      size += com.google.protobuf.jpush.e.b(1, this.startTime);
    }
    if ((this.bitField & 0x2) == 2)
    {
      size += com.google.protobuf.jpush.e.b(2, this.endTime);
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
      output.a(1, this.startTime);
    }
    if ((this.bitField & 0x2) == 2)
    {
      output.a(2, this.endTime);
    }
  }
  
  /**
   * The default instance has bitField 0, so it reports neither field and c() returns 0.
   */
  static
  {
    defaultInstance = new SpanRecord();
    defaultInstance.initFields();
  }
}
