/*
 * Builds a Report from a timestamp, a nested ConfigInfo and a sequence, with presence bits 1, 2
 * and 4. Parsing from a d stream, merging from another Report and the setters all mark the same
 * bits. buildPartial copies these bits into Report.bitField together with the three values. When a
 * config is already present, the nested config is merged field by field rather than replaced, both
 * while parsing and in mergeFrom.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class TimedConfigRecordBuilder extends i {
   private int bits;

   private long timestamp;

   /**
    * Starts as ConfigInfo's shared default instance; mergeFrom tests identity with it to choose
    * between replacing and merging.
    */
   private ConfigInfo config = ConfigInfo.getDefaultInstance();

   private long sequence;

   TimedConfigRecordBuilder() {
   }

   // Reads fields by wire tag until the end of input or a tag that cannot be skipped
   private TimedConfigRecordBuilder mergeFromStream(d input, g extensionRegistry) {
      // Tags 8 and 24 are fields 1 and 3, read by input.b into long values; tag 18 is field 2, the
      // nested config.
      TimedConfigRecordBuilder propertiesBuilder = this;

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
               // If a config was already read or set, its fields seed the new builder, so a
               // repeated field 2 merges into the earlier one instead of replacing it. Without bit
               // 2 the builder starts empty.
               if ((propertiesBuilder.bits & 2) != 2) {
                  flag = false;
               }

               if (flag) {
                  newBuilder.mergeFrom(propertiesBuilder.config);
               }

               input.a(newBuilder, extensionRegistry);
               // setConfig marks bit 2 and stores the partial result, so fields absent from every
               // occurrence stay unset.
               propertiesBuilder.setConfig(newBuilder.buildPartial());
               break;
            case 24:
               propertiesBuilder.bits |= 4;
               propertiesBuilder.sequence = input.b();
               break;
            default:
               // Other tags go to input.b. A true result continues the loop; false returns the
               // builder as parsed so far.
               if (!input.b(tag)) {
                  return this;
               }
         }
      }
   }
   
   private TimedConfigRecordBuilder copy(){
	   return new TimedConfigRecordBuilder().mergeFrom(buildPartial());
   }

   public final Report build() {
      Report result = buildPartial();
      if (!result.isInitialized()) {
         throw new m();
      } else {
         return result;
      }
   }

   public final TimedConfigRecordBuilder setTimestamp(long value) {
      bits |= 1;
      timestamp = value;
      return this;
   }

   public final TimedConfigRecordBuilder mergeFrom(Report other) {
      if (other == Report.getDefaultInstance()) {
         return this;
      } else {
         if (other.hasTimestampMs()) {
            setTimestamp(other.getTimestampMs());
         }

         if (other.hasDetail()) {
            ConfigInfo other2 = other.getDetail();
            // Merge only when a config is present and is not the shared default. For example, an
            // existing config with name set, merged with one carrying value, yields both name and
            // value. Otherwise other2 replaces the current config outright.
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

   public final TimedConfigRecordBuilder setConfig(ConfigInfo value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         config = value;
         bits |= 2;
         return this;
      }
   }

   @Override
   public final b a(d input, g extensionRegistry) {
      return mergeFromStream(input, extensionRegistry);
   }

   public final Report buildPartial() {
      // The three values are always assigned; only the mask decides which ones the Report reports
      // as present.
      Report result = new Report(this, (byte) 0);
      int from_bitField = bits;
      int to_bitField = 0;
      if ((from_bitField & 1) == 1) {
         to_bitField |= 1;
      }

      result.timestampMs = timestamp;
      if ((from_bitField & 2) == 2) {
         to_bitField |= 2;
      }

      result.detail = config;
      if ((from_bitField & 4) == 4) {
         to_bitField |= 4;
      }

      result.sequence = sequence;
      result.bitField = to_bitField;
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
