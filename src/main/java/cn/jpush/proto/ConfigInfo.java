/*
 * Holds up to three optional c fields, numbered 1 to 3, with presence tracked in bits: 1 for name,
 * 2 for value, 4 for extra. ConfigInfoBuilder.buildPartial fills the package-private fields and
 * mask directly. a(e) walks the same three bits in field order, calling c() first so the size is
 * cached before any field is passed to output. The shared defaultInstance, with every field at c.a
 * and no bits set, stands for the empty message, and builders compare against it by identity.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class ConfigInfo
  extends h
{
  private static final ConfigInfo defaultInstance;
  /**
   * A field whose bit is clear is neither written nor counted in the size, even though it still
   * holds a value.
   */
  int bits;
  c name;
  c value;
  c extra;
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed. Once c() stores a total it is never recomputed, so the fields must
   * not change after the first call.
   */
  private int memoizedSize = -1;
  
  static
  {
    defaultInstance = new ConfigInfo();
    defaultInstance.name = c.a;
    defaultInstance.value = c.a;
    defaultInstance.extra = c.a;
  }
  
  private ConfigInfo() {}
  
  private ConfigInfo(ConfigInfoBuilder builder)
  {
    super((byte) 0);
  }
  
  ConfigInfo(ConfigInfoBuilder builder, byte unused)
  {
    this(builder);
  }
  
  public static ConfigInfo getDefaultInstance()
  {
    return defaultInstance;
  }
  
  public static ConfigInfoBuilder newBuilder(ConfigInfo prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public static ConfigInfoBuilder newBuilder()
  {
    return new ConfigInfoBuilder();
  }
  
  @Override
  public final void a(e output)
    throws IOException
  {
    c();
    if ((bits & 0x1) == 1) {
      output.a(1, name);
    }
    if ((bits & 0x2) == 2) {
      output.a(2, value);
    }
    if ((bits & 0x4) == 4) {
      output.a(3, extra);
    }
  }
  
  public final boolean hasName()
  {
    return (bits & 0x1) == 1;
  }
  
  @Override
  public final int c()
  {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if ((bits & 0x1) == 1) {
      size += e.b(1, name);
    }
    if ((bits & 0x2) == 2) {
      size += e.b(2, value);
    }
    if ((bits & 0x4) == 4) {
      size += e.b(3, extra);
    }
    memoizedSize = size;
    return size;
  }
  
  public final c getName()
  {
    return name;
  }
  
  public final boolean hasValue()
  {
    return (bits & 0x2) == 2;
  }
  
  public final c getValue()
  {
    return value;
  }
  
  public final boolean hasExtra()
  {
    return (bits & 0x4) == 4;
  }
  
  public final c getExtra()
  {
    return extra;
  }
  
  /**
   * No field is checked, so the first call caches 1 and every call returns true; build() in
   * ConfigInfoBuilder therefore never throws for this type.
   */
  public final boolean isValid()
  {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    memoizedIsInitialized = 1;
    return true;
  }
}
