/*
 * Holds a repeated list of EventRecord entries as field 1, and computes and writes its encoded
 * form, one entry per element in list order. EventBatchBuilder.buildPartial sets the list, which
 * it wraps as unmodifiable first, and the builder may go on holding the same list. c() caches the
 * size after its first call.
 */
package cn.jpush.proto;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class EventBatch
  extends com.google.protobuf.jpush.h
{
  private static final EventBatch defaultInstance;
  /**
   * Not null on any path shown: the default instance uses an empty list, and the builder starts
   * from one.
   */
  List<EventRecord> events;
  
  private EventBatch()
  {
  }
  
  private EventBatch(EventBatchBuilder builder)
  {
    super((byte) 0);
  }
  
  // Package-private entry point used by the builder
  EventBatch(EventBatchBuilder builder, byte marker)
  {
    this(builder);
  }
  
  public static EventBatch getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static EventBatchBuilder newBuilder(EventBatch prototype)
  {
    return EventBatchBuilder.create().mergeFrom(prototype);
  }
  
  public static EventBatchBuilder newBuilder()
  {
    return EventBatchBuilder.create();
  }
  
  public final List<EventRecord> getEventsList()
  {
    return this.events;
  }
  
  private void initFields()
  {
    this.events = Collections.emptyList();
  }
  
  private byte memoizedIsInitialized = -1;
  
  /**
   * No field is required, so this returns true every time.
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
  public final int c()
  {
    int size = this.memoizedSerializedSize;
    if (size != -1) { return size; }
    size = 0;
    
    // An empty list gives size 0, and the write loop below then emits nothing.
    for (EventRecord element : getEventsList())
    {
      size += com.google.protobuf.jpush.e.b(1, element);
    }
    this.memoizedSerializedSize = size;
    return size;
  }
  
  // Writes every event as field 1
  @Override
  public final void a(com.google.protobuf.jpush.e output)
    throws IOException
  {
    c();
    for (EventRecord element : getEventsList())
    {
      output.a(1, element);
    }
  }
  
  static
  {
    defaultInstance = new EventBatch();
    defaultInstance.initFields();
  }
}
