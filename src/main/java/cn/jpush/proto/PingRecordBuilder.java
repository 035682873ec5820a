/*
 * Gathers requestTime and responseTime with presence bits and produces PingRecord instances
 * through buildPartial or build. Values come from setRequestTime, another PingRecord or tagged
 * input. buildPartial copies both values and both bits into a new record, and build adds an
 * isInitialized check that always passes for this message. copy and the methods that call it make
 * a separate builder from a buildPartial snapshot.
 */
package cn.jpush.proto;

public final class PingRecordBuilder
  extends com.google.protobuf.jpush.i
{
  private int bitField;
  private long requestTime;
  private long responseTime;
  
  PingRecordBuilder()
  {
  }
  
  static PingRecordBuilder create()
  {
    return new PingRecordBuilder();
  }
  
  // Reads tagged fields until the end of input or an unknown field that cannot be skipped
  private PingRecordBuilder mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    // Tag 8 is field 1 and tag 16 is field 2, both wire type 0 under protobuf's field<<3|type
    // rule. Field 1 goes through the setter and field 2 is written inline, and both set the bit
    // and the value. A later repeat of a field overwrites the earlier value.
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      case 0: 
        return this;
      case 8: 
        setRequestTime(input.b());
        break;
      case 16: 
        this.bitField |= 0x2;
        this.responseTime = input.b();
        break;
      default: 
        // Other tags go to input.b. A false result ends parsing, and the values read so far are
        // kept.
        if (!input.b(tag)) {
          return this;
        }
      }
    }
  }
  
  private PingRecordBuilder copy()
  {
    return new PingRecordBuilder().mergeFrom(buildPartial());
  }
  
  public final PingRecord build()
  {
    PingRecord result = buildPartial();
    if (!result.isInitialized()) throw new com.google.protobuf.jpush.m();
    return result;
  }
  
  public final PingRecordBuilder setRequestTime(long value)
  {
    this.bitField |= 0x1;
    this.requestTime = value;
    return this;
  }
  
  public final PingRecordBuilder mergeFrom(PingRecord other)
  {
    // Only set fields are copied, so merging a record that has just responseTime leaves this
    // builder's requestTime and its bit untouched.
    if (other == PingRecord.getDefaultInstance())
      return this;
    if (other.hasRequestTime())
    {
      setRequestTime(other.getRequestTime());
    }
    if (other.hasResponseTime())
    {
      long responseTime = other.getResponseTime();
      this.bitField |= 0x2;
      this.responseTime = responseTime;
    }
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final PingRecord buildPartial()
  {
    int resultBits = 0;
    PingRecord result = new PingRecord(this, (byte) 0);
    int bits = this.bitField;
    if ((bits & 0x1) == 1)
    {
      resultBits = 1;
    }
    // Copied even when the bit is clear; the record then holds the builder's value, 0 unless set,
    // but hasRequestTime is false.
    result.requestTime = this.requestTime;
    if ((bits & 0x2) == 2)
    {
      resultBits |= 0x2;
    }
    result.responseTime = this.responseTime;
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
