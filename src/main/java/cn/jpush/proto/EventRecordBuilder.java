/*
 * Collects the seven EventRecord fields with presence bits and produces EventRecord instances.
 * Values arrive through four public setters, through direct bit and field writes for retryCount
 * and status, or through the parser's merge of a nested ConfigInfo. buildPartial copies every
 * value and the bits into a new record. It passes extra by reference, so the builder and the
 * record share one ConfigInfo object. copy, clone, c and d each return a new builder refilled
 * field by field from such a snapshot.
 */
package cn.jpush.proto;

public final class EventRecordBuilder
  extends com.google.protobuf.jpush.i
{
  private int bitField;
  private long startTime;
  private long endTime;
  private long elapsedTime;
  private int errorCode;
  private int retryCount;
  private int status;
  /**
   * Starts as ConfigInfo's default instance, so extra is not null even before field 5 is set.
   */
  private ConfigInfo extra = ConfigInfo.getDefaultInstance();
  
  EventRecordBuilder()
  {
  }
  
  static EventRecordBuilder create()
  {
    return new EventRecordBuilder();
  }
  
  // Reads tagged fields until the end of input or an unknown field that cannot be skipped
  private EventRecordBuilder mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    // Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0. Tag 42 is field 5 with type 2, and
    // tags 48 and 56 are fields 6 and 7. A repeated scalar field overwrites the earlier value.
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      case 0: 
        return this;
      case 8: 
        setStartTime(input.b());
        break;
      case 16: 
        setEndTime(input.b());
        break;
      case 24: 
        setElapsedTime(input.b());
        break;
      case 32: 
        setErrorCode(input.c());
        break;
      case 42: 
        ConfigInfoBuilder subBuilder = ConfigInfo.newBuilder();
        // If extra is already set, the new field-5 data is merged into it rather than replacing
        // it, so two extra entries in one input combine.
        if ((this.bitField & 0x10) == 16) {
          subBuilder.mergeFrom(this.extra);
        }
        input.a(subBuilder, extensionRegistry);
        ConfigInfo value = subBuilder.buildPartial();
        // This check keeps extra from ever being stored as null.
        if (value == null) {
          throw new NullPointerException();
        }
        this.extra = value;
        this.bitField |= 0x10;
        break;
      case 48: 
        this.bitField |= 0x20;
        this.retryCount = input.e();
        break;
      case 56: 
        this.bitField |= 0x40;
        this.status = input.c();
        break;
      default: 
        if (!input.b(tag)) {
          return this;
        }
      }
    }
  }
  
  private EventRecordBuilder copy()
  {
    EventRecordBuilder builder = new EventRecordBuilder();
    EventRecord other = buildPartial();
    if (other != EventRecord.getDefaultInstance())
    {
      if (other.hasStartTime())
      {
        builder.setStartTime(other.getStartTime());
      }
      if (other.hasEndTime())
      {
        builder.setEndTime(other.getEndTime());
      }
      if (other.hasElapsedTime())
      {
        builder.setElapsedTime(other.getElapsedTime());
      }
      if (other.hasErrorCode())
      {
        builder.setErrorCode(other.getErrorCode());
      }
      if (other.hasExtra())
      {
        ConfigInfo otherExtra = other.getExtra();
        // On this fresh builder the 0x10 bit is still clear, so the snapshot's extra is taken as
        // is and shared rather than merged.
        builder.extra = (builder.bitField & 0x10) == 16 && builder.extra != ConfigInfo.getDefaultInstance()
          ? ConfigInfo.newBuilder(builder.extra).mergeFrom(otherExtra).buildPartial()
          : otherExtra;
        builder.bitField |= 0x10;
      }
      // retryCount and status have no setters here, so their bit and value are written directly.
      if (other.hasRetryCount())
      {
        int retryCount = other.getRetryCount();
        builder.bitField |= 0x20;
        builder.retryCount = retryCount;
      }
      if (other.hasStatus())
      {
        int status = other.getStatus();
        builder.bitField |= 0x40;
        builder.status = status;
      }
    }
    return builder;
  }
  
  public final EventRecord build()
  {
    EventRecord result = buildPartial();
    if (!result.isInitialized()) throw new com.google.protobuf.jpush.m();
    return result;
  }
  
  public final EventRecordBuilder setErrorCode(int value)
  {
    this.bitField |= 0x8;
    this.errorCode = value;
    return this;
  }
  
  public final EventRecordBuilder setStartTime(long value)
  {
    this.bitField |= 0x1;
    this.startTime = value;
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final EventRecord buildPartial()
  {
    // Each value is copied whatever its bit says; only resultBits decides which fields the record
    // reports and encodes.
    int resultBits = 0;
    EventRecord result = new EventRecord(this, (byte) 0);
    int bits = this.bitField;
    if ((bits & 0x1) == 1)
    {
      resultBits = 1;
    }
    result.startTime = this.startTime;
    if ((bits & 0x2) == 2)
    {
      resultBits |= 0x2;
    }
    result.endTime = this.endTime;
    if ((bits & 0x4) == 4)
    {
      resultBits |= 0x4;
    }
    result.elapsedTime = this.elapsedTime;
    if ((bits & 0x8) == 8)
    {
      resultBits |= 0x8;
    }
    result.errorCode = this.errorCode;
    if ((bits & 0x10) == 16)
    {
      resultBits |= 0x10;
    }
    // extra is copied by reference, so the record and this builder hold the same ConfigInfo.
    result.extra = this.extra;
    if ((bits & 0x20) == 32)
    {
      resultBits |= 0x20;
    }
    result.retryCount = this.retryCount;
    if ((bits & 0x40) == 64)
    {
      resultBits |= 0x40;
    }
    result.status = this.status;
    result.bitField = resultBits;
    return result;
  }
  
  public final EventRecordBuilder setEndTime(long value)
  {
    this.bitField |= 0x2;
    this.endTime = value;
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final EventRecordBuilder setElapsedTime(long value)
  {
    this.bitField |= 0x4;
    this.elapsedTime = value;
    return this;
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
