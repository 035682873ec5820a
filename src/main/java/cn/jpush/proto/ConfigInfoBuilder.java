/*
 * Builds ConfigInfo messages through setters, by merging another ConfigInfo, or by reading tagged
 * fields from a d input. Every write sets the matching bit in bits, and buildPartial carries that
 * mask into the new message, so its has-methods report exactly the fields set here. copy, c(),
 * clone() and d() each return a fresh builder by building the current state and merging it into a
 * new one.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class ConfigInfoBuilder extends i {
   private int bits;

   private c name;

   private c value;

   private c extra;

   /**
    * Fields start at c.a with no bits set, matching the default instance, so an untouched builder
    * builds a message with the same content as it.
    */
   ConfigInfoBuilder() {
      name = c.a;
      value = c.a;
      extra = c.a;
   }

   // Reads fields by wire tag until the end of input or a tag that cannot be skipped
   private ConfigInfoBuilder mergeFromStream(d input, g extensionRegistry) {
      // Each tag is the field number shifted left three bits plus wire type 2: 10 is field 1, 18
      // is field 2 and 26 is field 3. A tag of 0 returns at once.
      ConfigInfoBuilder propertiesBuilder = this;

      while (true) {
         int tag = input.a();
         switch (tag) {
            case 0 :
               return propertiesBuilder;
            case 10 :
               propertiesBuilder.bits |= 1;
               propertiesBuilder.name = input.d();
               break;
            case 18 :
               propertiesBuilder.bits |= 2;
               propertiesBuilder.value = input.d();
               break;
            default :
               // Unknown tags go to input.b. While it returns true the loop keeps reading; false
               // stops parsing and keeps the fields read so far.
               if (!input.b(tag)) {
                  return propertiesBuilder;
               }
               break;
            case 26 :
               propertiesBuilder.bits |= 4;
               propertiesBuilder.extra = input.d();
         }
      }
   }

   private ConfigInfoBuilder copy() {
      // Only fields whose bit is set are merged back, so unset fields in the copy keep the
      // constructor's c.a.
      return new ConfigInfoBuilder().mergeFrom(buildPartial());
   }

   public final ConfigInfo build() {
      ConfigInfo result = buildPartial();
      // isValid always returns true for ConfigInfo, so m is not thrown here.
      if (!result.isValid()) {
         throw new m();
      } else {
         return result;
      }
   }

   public final ConfigInfoBuilder mergeFrom(ConfigInfo other) {
      // The shared empty instance is skipped by identity. An equal but distinct instance with no
      // bits set also changes nothing, because each field below is guarded by its has-method.
      if (other == ConfigInfo.getDefaultInstance()) {
         return this;
      } else {
         if (other.hasName()) {
            setName(other.getName());
         }

         if (other.hasValue()) {
            c other2 = other.getValue();
            // This null check matches the one in setName, so a merge never stores null in value or
            // extra.
            if (other2 == null) {
               throw new NullPointerException();
            }

            bits |= 2;
            value = other2;
         }

         if (other.hasExtra()) {
            c other3 = other.getExtra();
            if (other3 == null) {
               throw new NullPointerException();
            }

            bits |= 4;
            extra = other3;
         }

         return this;
      }
   }

   public final ConfigInfoBuilder setName(c value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         bits |= 1;
         name = value;
         return this;
      }
   }

   @Override
   public final b a(d input, g extensionRegistry) {
      return mergeFromStream(input, extensionRegistry);
   }

   public final ConfigInfo buildPartial() {
      ConfigInfo result = new ConfigInfo(this, (byte) 0);
      int from_bitField = bits;
      int to_bitField = 0;
      // Bits are copied one for one while the three values are assigned unconditionally. With
      // builder bits 0b101 the result reports name and extra but not value, yet still holds the
      // builder's value.
      if ((from_bitField & 1) == 1) {
         to_bitField |= 1;
      }

      result.name = name;
      if ((from_bitField & 2) == 2) {
         to_bitField |= 2;
      }

      result.value = value;
      if ((from_bitField & 4) == 4) {
         to_bitField |= 4;
      }

      result.extra = extra;
      result.bits = to_bitField;
      return result;
   }

   @Override
   public final l b(d input, g extensionRegistry) {
      return mergeFromStream(input, extensionRegistry);
   }

   @Override
   public final i c() {
      return copy();
   }

   @Override
   public final Object clone() {
      return copy();
   }

   @Override
   public final b d() {
      return copy();
   }
}
