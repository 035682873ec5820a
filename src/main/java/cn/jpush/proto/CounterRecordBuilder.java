/*
 * Collects count and timestamp values with presence bits and turns them into CounterRecord
 * instances. Values come from tagged input, through the private mergeFrom, or from another
 * CounterRecord. buildPartial carries the bits across unchanged, and build adds only the
 * isInitialized check, which always passes for this message. copy, clone, c and d each return a
 * new builder filled from a buildPartial snapshot, so later changes to one builder do not reach
 * the other.
 */
package cn.jpush.proto;

public final class CounterRecordBuilder
  extends com.google.protobuf.jpush.i
{
  private int bitField;
  private int count;
  private long timestamp;
  
  CounterRecordBuilder()
  {
  }
  
  static CounterRecordBuilder create()
  {
    return new CounterRecordBuilder();
  }
  
  // Reads tagged fields until the end of input or an unknown field that cannot be skipped
  private CounterRecordBuilder mergeFrom(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    // Tags follow protobuf's field<<3|type rule: 8 is field 1 and 16 is field 2, both wire type 0.
    // A repeated field number overwrites the earlier value, so an input carrying count 3 and then
    // count 5 leaves count at 5.
    while (true)
    {
      int tag = input.a();
      switch (tag)
      {
      case 0: 
        return this;
      case 8: 
        this.bitField |= 0x1;
        this.count = input.c();
        break;
      case 16: 
        this.bitField |= 0x2;
        this.timestamp = input.b();
        break;
      default: 
        // Unlisted tags go to input.b. Parsing continues while it returns true, and stops when it
        // returns false, keeping everything read so far.
        if (!input.b(tag)) {
          return this;
        }
      }
    }
  }
  
  private CounterRecordBuilder copy()
  {
    return new CounterRecordBuilder().mergeFrom(buildPartial());
  }
  
  public final CounterRecord build()
  {
    CounterRecord result = buildPartial();
    if (!result.isInitialized()) throw new com.google.protobuf.jpush.m();
    return result;
  }
  
  public final CounterRecordBuilder mergeFrom(CounterRecord other)
  {
    // The default instance has no bits set, so merging it would change nothing, and this identity
    // check only skips that work.
    if (other == CounterRecord.getDefaultInstance())
      return this;
    if (other.hasCount())
    {
      int count = other.getCount();
      this.bitField |= 0x1;
      this.count = count;
    }
    if (other.hasTimestamp())
    {
      long timestamp = other.getTimestamp();
      this.bitField |= 0x2;
      this.timestamp = timestamp;
    }
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry)
  {
    return mergeFrom(input, extensionRegistry);
  }
  
  public final CounterRecord buildPartial()
  {
    int resultBits = 0;
    CounterRecord result = new CounterRecord(this, (byte) 0);
    int bits = this.bitField;
    if ((bits & 0x1) == 1)
    {
      resultBits = 1;
    }
    // The value is copied even when its bit is clear. The record then holds the builder's value, 0
    // unless set, but hasCount reports false.
    result.count = this.count;
    if ((bits & 0x2) == 2)
    {
      resultBits |= 0x2;
    }
    result.timestamp = this.timestamp;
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
