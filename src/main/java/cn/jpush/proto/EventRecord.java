/*
 * Holds one event message of seven optional fields, each with a presence bit: three long timings,
 * an errorCode, a nested ConfigInfo extra, a retryCount and a status. It computes its encoded size
 * and writes itself in field order 1 to 7, skipping any field whose bit is clear.
 * EventRecordBuilder.buildPartial fills instances directly. This class has no
 * newBuilder(prototype), so copying goes through the builder's copy method. EventBatch stores
 * these records as its repeated field 1.
 */
package cn.jpush.proto;

import java.io.IOException;

public final class EventRecord
  extends com.google.protobuf.jpush.h
{
  private static final EventRecord defaultInstance;
  /**
   * Bit layout: 0x1 startTime, 0x2 endTime, 0x4 elapsedTime, 0x8 errorCode, 0x10 extra, 0x20
   * retryCount, 0x40 status. For example, 0x19 means startTime, errorCode and extra are set.
   */
  int bitField;
  long startTime;
  long endTime;
  long elapsedTime;
  int errorCode;
  ConfigInfo extra;
  int retryCount;
  int status;
  
  private EventRecord()
  {
  }
  
  private EventRecord(EventRecordBuilder builder)
  {
    super((byte) 0);
  }
  
  // Package-private entry point used by the builder
  EventRecord(EventRecordBuilder builder, byte marker)
  {
    this(builder);
  }
  
  public static EventRecord getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static EventRecordBuilder newBuilder()
  {
    return EventRecordBuilder.create();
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
  
  public final boolean hasElapsedTime()
  {
    return (this.bitField & 0x4) == 4;
  }
  
  public final long getElapsedTime()
  {
    return this.elapsedTime;
  }
  
  public final boolean hasErrorCode()
  {
    return (this.bitField & 0x8) == 8;
  }
  
  public final int getErrorCode()
  {
    return this.errorCode;
  }
  
  public final boolean hasExtra()
  {
    return (this.bitField & 0x10) == 16;
  }
  
  public final ConfigInfo getExtra()
  {
    return this.extra;
  }
  
  public final boolean hasRetryCount()
  {
    return (this.bitField & 0x20) == 32;
  }
  
  public final int getRetryCount()
  {
    return this.retryCount;
  }
  
  public final boolean hasStatus()
  {
    return (this.bitField & 0x40) == 64;
  }
  
  public final int getStatus()
  {
    return this.status;
  }
  
  private void initFields()
  {
    this.startTime = 0L;
    this.endTime = 0L;
    this.elapsedTime = 0L;
    this.errorCode = 0;
    // extra defaults to ConfigInfo's default instance rather than null, so getExtra on the default
    // record returns an object.
    this.extra = ConfigInfo.getDefaultInstance();
    this.retryCount = 0;
    this.status = 0;
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * No field is checked, the nested extra included, so this returns true every time.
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
    if ((this.bitField & 0x4) == 4)
    {
      size += com.google.protobuf.jpush.e.b(3, this.elapsedTime);
    }
    if ((this.bitField & 0x8) == 8)
    {
      size += com.google.protobuf.jpush.e.c(4, this.errorCode);
    }
    // extra counts toward the size only when its bit is set, even though the field itself is never
    // null.
    if ((this.bitField & 0x10) == 16)
    {
      size += com.google.protobuf.jpush.e.b(5, this.extra);
    }
    // retryCount is sized with e.d, written with output.b and read with input.e, unlike the other
    // int fields. Any change to its encoding has to keep all three calls matched.
    if ((this.bitField & 0x20) == 32)
    {
      size += com.google.protobuf.jpush.e.d(6, this.retryCount);
    }
    if ((this.bitField & 0x40) == 64)
    {
      size += com.google.protobuf.jpush.e.c(7, this.status);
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
    if ((this.bitField & 0x4) == 4)
    {
      output.a(3, this.elapsedTime);
    }
    if ((this.bitField & 0x8) == 8)
    {
      output.a(4, this.errorCode);
    }
    if ((this.bitField & 0x10) == 16)
    {
      output.a(5, this.extra);
    }
    if ((this.bitField & 0x20) == 32)
    {
      output.b(6, this.retryCount);
    }
    if ((this.bitField & 0x40) == 64)
    {
      output.a(7, this.status);
    }
  }
  
  static
  {
    defaultInstance = new EventRecord();
    defaultInstance.initFields();
  }
}
