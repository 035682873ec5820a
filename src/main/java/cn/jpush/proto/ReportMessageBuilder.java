/*
 * Gathers the six ReportMessage fields from setters, from another ReportMessage via mergeFrom, or
 * from a stream via mergeFromStream, which a and b both call. Scalar and data fields take the
 * latest value seen. The nested Detail is combined with any Detail already held, both while
 * parsing and in mergeFrom. buildPartial copies every value and the set presence bits into a new
 * message, and build additionally requires isInitialized. newCopy, used by c, clone and d,
 * rebuilds a separate builder through buildPartial and mergeFrom.
 */
package cn.jpush.proto;

public final  class  ReportMessageBuilder
         extends com.google.protobuf.jpush.i {
  
  // Construct using ReportMessage.newBuilder()
  ReportMessageBuilder() {}
  
  private int bitField;
  
  private int type;
  
  private int code;
  
  private long timestamp;
  
  private com.google.protobuf.jpush.c data = com.google.protobuf.jpush.c.a;
  
  /**
   * Starting at Detail's default instance keeps detail non-null when field 5 is unset; mergeFrom
   * also compares against this instance to decide whether to combine or replace.
   */
  private Detail detail = Detail.getDefaultInstance();
  
  private int flags;
  
  private ReportMessageBuilder mergeFromStream(
      final com.google.protobuf.jpush.d input,
      final com.google.protobuf.jpush.g extensionRegistry) {
    while (true) {
      // Tags 8, 16, 24 and 48 are varint fields 1, 2, 3 and 6 (field<<3|0). Tags 34 and 42 are
      // length-delimited fields 4 and 5 (field<<3|2); for example, 42 = 5<<3|2. Tag 0 ends the
      // merge, and other tags go to input.b, whose false result also ends it.
      int tag = input.a();
      switch (tag) {
        case 0: return this;
        default: {
          if (!input.b(tag)) {
            return this;
          }
          break;
        }
        case 8:
        bitField |= 0x00000001;
        type = input.c();
        break;
        case 16:
        bitField |= 0x00000002;
        code = input.c();
        break;
        case 24:
        bitField |= 0x00000004;
        timestamp = input.b();
        break;
        case 34:
        bitField |= 0x00000008;
        data = input.d();
        break;
        case 42:  {
            // The sub-builder is seeded with the held detail only when field 5 is already present.
            // A second field-5 occurrence in the stream therefore starts from the first Detail
            // instead of from empty.
            DetailBuilder subBuilder = Detail.newBuilder();
            if (((bitField & 0x00000010) == 0x00000010)) {
              subBuilder.mergeFrom(detail);
            }
            input.a(subBuilder, extensionRegistry);
            
            Detail value = subBuilder.build();
            if (value == null) {
              throw new NullPointerException();
            }
            
            // detail and its bit change only after the sub-builder has produced a value, so if a
            // step above throws, field 5 keeps its prior state.
            detail = value;
          }
          bitField |= 0x00000010;
        break;
        case 48:
        bitField |= 0x00000020;
        flags = input.c();
        break;
      }
    }
  }
  
  private  ReportMessageBuilder newCopy() {
    return ( new  ReportMessageBuilder() ).mergeFrom(buildPartial());
  }
  
  public final  ReportMessage build() {
    
    ReportMessage result = buildPartial();
    // Since isInitialized returns true for every ReportMessage, build returns the same result
    // buildPartial would.
    if (!result.isInitialized()) {
      throw new com.google.protobuf.jpush.m();
    }
    return result;
  }
  
  public final  ReportMessageBuilder setType(int value) {
    // Marks field 1 present even when value is 0, so an explicit 0 is written while an unset type
    // is not.
    bitField |= 0x00000001;
    type = value;
    
    return this;
  }
  
  public final  ReportMessageBuilder setCode(int value) {
    bitField |= 0x00000002;
    code = value;
    
    return this;
  }
  
  public final  ReportMessageBuilder setTimestamp(long value) {
    bitField |= 0x00000004;
    timestamp = value;
    
    return this;
  }
  
  public final  ReportMessageBuilder setData(com.google.protobuf.jpush.c value) {
    // A null value is rejected before bitField or data changes. mergeFrom routes data through this
    // setter, so the same check applies there.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x00000008;
    data = value;
    
    return this;
  }
  
  public final  ReportMessageBuilder mergeFrom(ReportMessage other) {
    // The identity check makes merging the default instance a no-op without touching any field.
    if (other == ReportMessage.getDefaultInstance()) return this;
    if (other.hasType()) {
      setType(other.getType());
    }
    if (other.hasCode()) {
      setCode(other.getCode());
    }
    if (other.hasTimestamp()) {
      setTimestamp(other.getTimestamp());
    }
    if (other.hasData()) {
      setData(other.getData());
    }
    if (other.hasDetail()) {
      Detail value = other.getDetail();
      // A held Detail that is present and not the default instance is combined with the incoming
      // one through a DetailBuilder. Otherwise the incoming Detail simply replaces it; for
      // example, when this builder's bit 0x10 is clear, the other message's Detail is taken as is.
      if (((bitField & 0x00000010) == 0x00000010)
          && detail != Detail.getDefaultInstance()) {
        detail =
          Detail.toBuilder(detail).mergeFrom(value).build();
      } else {
        detail = value;
      }
      
      bitField |= 0x00000010;
    }
    if (other.hasFlags()) {
      // flags are overwritten with the other message's value, like the scalar fields, rather than
      // combined.
      int value = other.getFlags();
      bitField |= 0x00000020;
      flags = value;
    }
    return this;
  }
  
  @Override
  public final  com.google.protobuf.jpush.b a(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFromStream(input, extensionRegistry);
  }
  
  public final  ReportMessage buildPartial() {
    ReportMessage result = new ReportMessage(this, (byte) 0);
    // Every value is copied whether set or not, and only the presence bits decide what the result
    // reports and writes. After setCode(7) alone, the result has bitField 0x2, getCode 7 and
    // getType 0.
    int from_bitField = bitField;
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    result.type = type;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.code = code;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.timestamp = timestamp;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.data = data;
    if (((from_bitField & 0x00000010) == 0x00000010)) {
      to_bitField |= 0x00000010;
    }
    result.detail = detail;
    if (((from_bitField & 0x00000020) == 0x00000020)) {
      to_bitField |= 0x00000020;
    }
    result.flags = flags;
    result.bitField = to_bitField;
    
    return result;
  }
  
  @Override
  public final  com.google.protobuf.jpush.l b(
      com.google.protobuf.jpush.d input,
      com.google.protobuf.jpush.g extensionRegistry) {
    return mergeFromStream(input, extensionRegistry);
  }
  
  @Override
  public final  com.google.protobuf.jpush.i c() {
    return newCopy();
  }
  
  @Override
  public final  Object clone() {
    return newCopy();
  }
  
  @Override
  public final  com.google.protobuf.jpush.b d() {
    return newCopy();
  }
  
}
