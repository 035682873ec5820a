/*
 * Holds a message with two optional long values, requestTime as field 1 and responseTime as field
 * 2, each tracked by a presence bit, and computes and writes its encoded form. Instances come from
 * PingRecordBuilder.buildPartial, which writes the package-private fields directly, and
 * newBuilder(prototype) merges a record's set fields into a new builder. c() caches the size on
 * its first call, and a(output) calls c() first, so a field changed after either call leaves a
 * stale size.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class PingRecord
  extends com.google.protobuf.jpush.h
{
  private static final PingRecord defaultInstance;
  /**
   * 0x1 marks requestTime and 0x2 marks responseTime. A zero value with its bit set is still sized
   * and written, while a nonzero value with its bit clear is left out.
   */
  int bitField;
  long requestTime;
  long responseTime;
  
  private PingRecord()
  {
  }
  
  private PingRecord(PingRecordBuilder builder)
  {
    super((byte) 0);
  }
  
  // Package-private entry point used by the builder
  PingRecord(PingRecordBuilder builder, byte marker)
  {
    this(builder);
  }
  
  public static PingRecord getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static PingRecordBuilder newBuilder(PingRecord prototype)
  {
    return PingRecordBuilder.create().mergeFrom(prototype);
  }
  
  public static PingRecordBuilder newBuilder()
  {
    return PingRecordBuilder.create();
  }
  
  public final boolean hasRequestTime()
  {
    return (this.bitField & 0x1) == 1;
  }
  
  public final long getRequestTime()
  {
    return this.requestTime;
  }
  
  public final boolean hasResponseTime()
  {
    return (this.bitField & 0x2) == 2;
  }
  
  public final long getResponseTime()
  {
    return this.responseTime;
  }
  
  private void initFields()
  {
    this.requestTime = 0L;
    this.responseTime = 0L;
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * Nothing is required, so the memo goes from -1 to 1 on the first call and every call returns
   * true.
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
      size += com.google.protobuf.jpush.e.b(1, this.requestTime);
    }
    if ((this.bitField & 0x2) == 2)
    {
      size += com.google.protobuf.jpush.e.b(2, this.responseTime);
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
      output.a(1, this.requestTime);
    }
    if ((this.bitField & 0x2) == 2)
    {
      output.a(2, this.responseTime);
    }
  }
  
  /**
   * The default instance keeps bitField 0, so it reports no fields and c() returns 0.
   */
  static
  {
    defaultInstance = new PingRecord();
    defaultInstance.initFields();
  }
}
