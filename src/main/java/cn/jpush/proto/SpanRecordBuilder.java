/*
 * Gathers startTime and endTime with presence bits and produces SpanRecord instances. Values
 * arrive from setStartTime, from another SpanRecord via mergeFrom, or from tagged input via the
 * private mergeFrom. buildPartial copies both values and both bits into a new record, and build
 * adds an isInitialized check that always passes here. copy, clone, c and d each return a new
 * builder filled from a buildPartial snapshot.
 */
package cn.jpush.proto;

public final class SpanRecordBuilder
  extends com.google.protobuf.jpush.i
{
  private int bitField;
  private long startTime;
  private long endTime;
  
  SpanRecordBuilder()
  {
  }
  
  static SpanRecordBuilder create()
  {
    return new SpanRecordBuilder();
  }
  
  // Reads tagged fields until the end of input or an unknown field that cannot be skipped
  private SpanRecordBuilder mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    // Tag 8 is field 1 and tag 16 is field 2, both wire type 0 under protobuf's field<<3|type
    // rule. Both paths set the bit along with the value, and a repeated field overwrites the
    // earlier value: start times 10 then 20 leave startTime at 20.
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
        this.bitField |= 0x2;
        this.endTime = input.b();
        break;
      default: 
        // Any unlisted tag is passed to input.b, and a false result stops parsing with the fields
        // read so far kept.
        if (!input.b(tag)) {
          return this;
        }
      }
    }
  }
  
  private SpanRecordBuilder copy()
  {
    return new SpanRecordBuilder().mergeFrom(buildPartial());
  }
  
  public final SpanRecord build()
  {
    SpanRecord result = buildPartial();
    if (!result.isInitialized()) throw new com.google.protobuf.jpush.m();
    return result;
  }
  
  public final SpanRecordBuilder setStartTime(long value)
  {
    this.bitField |= 0x1;
    this.startTime = value;
    return this;
  }
  
  public final SpanRecordBuilder mergeFrom(SpanRecord other)
  {
    // The default instance has no bits set, so merging it would change nothing, and this identity
    // check just returns early.
    if (other == SpanRecord.getDefaultInstance())
      return this;
    if (other.hasStartTime())
    {
      setStartTime(other.getStartTime());
    }
    if (other.hasEndTime())
    {
      long endTime = other.getEndTime();
      this.bitField |= 0x2;
      this.endTime = endTime;
    }
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final SpanRecord buildPartial()
  {
    int resultBits = 0;
    SpanRecord result = new SpanRecord(this, (byte) 0);
    int bits = this.bitField;
    if ((bits & 0x1) == 1)
    {
      resultBits = 1;
    }
    // The value is copied even when its bit is clear, so the record may hold a value while
    // hasStartTime reports false.
    result.startTime = this.startTime;
    if ((bits & 0x2) == 2)
    {
      resultBits |= 0x2;
    }
    result.endTime = this.endTime;
    result.bitField = resultBits;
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
