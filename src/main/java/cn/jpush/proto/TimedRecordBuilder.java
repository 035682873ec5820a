/*
 * Builds TimedRecord values through setters, by merging from another TimedRecord, or by reading
 * tagged fields from a d input. Each written field sets its bit: 1 for timestamp, 2 for config, 4
 * for sequence. When a config already exists, both parsing and mergeFrom merge the incoming
 * ConfigInfo into it field by field instead of replacing it. buildPartial copies the mask and
 * values into a new TimedRecord, build adds the isValid check, and copy, c(), clone() and d() each
 * return a fresh builder with the same content.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class TimedRecordBuilder extends i {
   private int bits;

   private long timestamp;

   /**
    * Starts at the shared default, so mergeFrom's identity test sees no real config yet.
    */
   private ConfigInfo config = ConfigInfo.getDefaultInstance();

   private long sequence;

   TimedRecordBuilder() {
   }

   // Reads fields by wire tag until the end of input or a tag that cannot be skipped
   private TimedRecordBuilder mergeFromStream(d input, g extensionRegistry) {
      // Tags 8 and 24 carry fields 1 and 3 as long values from input.b, tag 18 carries field 2
      // (the nested config), and 0 ends the loop.
      TimedRecordBuilder propertiesBuilder = this;

      while (true) {
         int tag = input.a();
         boolean flag = true;
         switch (tag) {
            case 0:
               return this;
            case 8:
               propertiesBuilder.bits |= 1;
               propertiesBuilder.timestamp = input.b();
               break;
            case 18:
               ConfigInfoBuilder newBuilder = ConfigInfo.newBuilder();
               // With bit 2 set, the existing config seeds the nested builder, so two field-2
               // occurrences combine. For example, a first occurrence with name and a second with
               // value give a config holding both.
               if ((propertiesBuilder.bits & 2) != 2) {
                  flag = false;
               }

               if (flag) {
                  newBuilder.mergeFrom(propertiesBuilder.config);
               }

               input.a(newBuilder, extensionRegistry);
               // buildPartial keeps the nested presence bits as read; setConfig then sets bit 2 on
               // this builder.
               propertiesBuilder.setConfig(newBuilder.buildPartial());
               break;
            case 24:
               propertiesBuilder.bits |= 4;
               propertiesBuilder.sequence = input.b();
               break;
            default:
               // Unrecognised tags are passed to input.b; false stops the loop and returns what
               // was read.
               if (!input.b(tag)) {
                  return this;
               }
         }
      }
   }
   
   private TimedRecordBuilder copy(){
	   return new TimedRecordBuilder().mergeFrom(buildPartial());
   }

   public final TimedRecord build() {
      TimedRecord result = buildPartial();
      if (!result.isValid()) {
         throw new m();
      } else {
         return result;
      }
   }

   public final TimedRecordBuilder setConfig(ConfigInfo value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         config = value;
         bits |= 2;
         return this;
      }
   }

   public final TimedRecordBuilder mergeFrom(TimedRecord other) {
      if (other == TimedRecord.getDefaultInstance()) {
         return this;
      } else {
         if (other.hasTimestamp()) {
            setTimestamp(other.getTimestamp());
         }

         if (other.hasConfig()) {
            ConfigInfo other2 = other.getConfig();
            // Replace instead of merge when no config is set or it is still the shared default,
            // since merging into the empty instance would give the same fields.
            if ((bits & 2) == 2 && config != ConfigInfo.getDefaultInstance()) {
               config = ConfigInfo.newBuilder(config).mergeFrom(other2).buildPartial();
            } else {
               config = other2;
            }

            bits |= 2;
         }

         if (other.hasSequence()) {
            long value = other.getSequence();
            bits |= 4;
            sequence = value;
         }

         return this;
      }
   }

   public final TimedRecordBuilder setTimestamp(long value) {
      bits |= 1;
      timestamp = value;
      return this;
   }

   @Override
   public final b a(d input, g extensionRegistry) {
      return mergeFromStream(input, extensionRegistry);
   }

   public final TimedRecord buildPartial() {
      // Values are assigned whatever the mask; only the copied bits decide hasTimestamp, hasConfig
      // and hasSequence.
      TimedRecord result = new TimedRecord(this, (byte) 0);
      int from_bitField = bits;
      int to_bitField = 0;
      if ((from_bitField & 1) == 1) {
         to_bitField |= 1;
      }

      result.timestamp = timestamp;
      if ((from_bitField & 2) == 2) {
         to_bitField |= 2;
      }

      result.config = config;
      if ((from_bitField & 4) == 4) {
         to_bitField |= 4;
      }

      result.sequence = sequence;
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
