/*
 * Accumulates EventRecord entries and builds EventBatch messages, copying the list only when it
 * must change. Bit 0x1 of bitField means events is this builder's own mutable ArrayList. With the
 * bit clear, the list may be shared: Collections.emptyList, another batch's list, or one already
 * handed to a built batch. Additions go through ensureEventsIsMutable, and buildPartial freezes
 * the list and clears the bit, so a batch that is already built never sees later additions.
 */
package cn.jpush.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBatchBuilder
  extends com.google.protobuf.jpush.i
{
  private int bitField;
  private List<EventRecord> events = Collections.emptyList();
  
  EventBatchBuilder()
  {
  }
  
  static EventBatchBuilder create()
  {
    return new EventBatchBuilder();
  }
  
  // Reads tagged fields until the end of input or an unknown field that cannot be skipped
  private EventBatchBuilder mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      case 0: 
        return this;
      // Tag 10 is field 1 with wire type 2. Each occurrence parses one nested record and appends
      // it, so entries keep their input order.
      case 10: 
        EventRecordBuilder subBuilder = EventRecord.newBuilder();
        input.a(subBuilder, extensionRegistry);
        addEvents(subBuilder.buildPartial());
        break;
      default: 
        if (!input.b(tag)) {
          return this;
        }
      }
    }
  }
  
  private EventBatchBuilder copy()
  {
    // The snapshot freezes this builder's list, so the new builder starts out sharing it.
    // Whichever builder adds first gets its own ArrayList.
    return new EventBatchBuilder().mergeFrom(buildPartial());
  }
  
  // Replaces a shared list with a private copy before the first change
  private void ensureEventsIsMutable()
  {
    // For example, after buildPartial the bit is clear, so the next addEvents copies the
    // unmodifiable list into a new ArrayList instead of adding to it.
    if ((this.bitField & 0x1) != 1)
    {
      this.events = new ArrayList<>(this.events);
      this.bitField |= 0x1;
    }
  }
  
  public final EventBatch build()
  {
    EventBatch result = buildPartial();
    if (!result.isInitialized()) throw new com.google.protobuf.jpush.m();
    return result;
  }
  
  public final EventBatchBuilder addEvents(EventRecord value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureEventsIsMutable();
    this.events.add(value);
    return this;
  }
  
  public final EventBatchBuilder mergeFrom(EventBatch other)
  {
    if (other == EventBatch.getDefaultInstance())
      return this;
    if (!other.events.isEmpty())
    {
      // With no entries of its own, the builder adopts the other list without copying and marks it
      // shared, so the next addition copies it.
      if (this.events.isEmpty())
      {
        this.events = other.events;
        this.bitField &= ~0x1;
        return this;
      }
      // Otherwise the other entries are appended after this builder's own, so merging [a] into [b]
      // gives [b, a].
      ensureEventsIsMutable();
      this.events.addAll(other.events);
    }
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final EventBatch buildPartial()
  {
    EventBatch result = new EventBatch(this, (byte) 0);
    if ((this.bitField & 0x1) == 1)
    {
      // The built batch and this builder then hold the same unmodifiable list, and the cleared bit
      // makes the next addition copy it first.
      this.events = Collections.unmodifiableList(this.events);
      this.bitField &= ~0x1;
    }
    result.events = this.events;
    return result;
  }
  
  @Override
  public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  @Override
  public final com.google.protobuf.jpush.i c()
  {
    return copy();
  }
  
  @Override
  public final Object clone()
  {
    return copy();
  }
  
  @Override
  public final com.google.protobuf.jpush.b d()
  {
    return copy();
  }
}
