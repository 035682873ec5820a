/*
 * Holds a long timestamp, a nested ConfigInfo and a long sequence as fields 1 to 3, each guarded
 * by a bit in bits (1, 2, 4). TimedRecordBuilder.buildPartial writes the package-private fields
 * and mask. a(e) calls c() to cache the total size, then passes each present field to output in
 * field order. defaultInstance, with zero longs and ConfigInfo's default config, is the empty
 * record that builders detect by identity.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class TimedRecord extends h {
   private static final TimedRecord defaultInstance;
   int bits;

   long timestamp;

   /**
    * Never null in instances built here: the builder starts it at ConfigInfo's default and
    * setConfig rejects null.
    */
   ConfigInfo config;

   long sequence;

   private byte memoizedIsInitialized;

   /**
    * -1 until c() first runs. After that the cached total is returned and never recomputed, so the
    * fields must not change once it is set.
    */
   private int memoizedSize;

   static {
      defaultInstance = new TimedRecord();
      defaultInstance.timestamp = 0L;
      defaultInstance.config = ConfigInfo.getDefaultInstance();
      defaultInstance.sequence = 0L;
   }

   private TimedRecord(TimedRecordBuilder builder) {
      super((byte) 0);
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
   }

   TimedRecord(TimedRecordBuilder builder, byte unused) {
      this(builder);
   }

   private TimedRecord() {
      this.memoizedIsInitialized = -1;
      this.memoizedSize = -1;
   }

   public static TimedRecord getDefaultInstance() {
      return defaultInstance;
   }

   public static TimedRecordBuilder newBuilder(TimedRecord prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public static TimedRecordBuilder newBuilder() {
      return new TimedRecordBuilder();
   }

   @Override
   public final void a(e output) throws IOException {
      c();
      if ((bits & 1) == 1) {
         output.a(1, timestamp);
      }

      if ((bits & 2) == 2) {
         output.a(2, config);
      }

      if ((bits & 4) == 4) {
         output.a(3, sequence);
      }

   }

   public final boolean hasTimestamp() {
      return (bits & 1) == 1;
   }

   @Override
   public final int c() {
      int size = memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if ((bits & 1) == 1) {
            size += e.b(1, timestamp);
         }

         if ((bits & 2) == 2) {
            size += e.b(2, config);
         }

         if ((bits & 4) == 4) {
            size += e.b(3, sequence);
         }

         memoizedSize = size;
         return size;
      }
   }

   public final long getTimestamp() {
      return timestamp;
   }

   public final boolean hasConfig() {
      return (bits & 2) == 2;
   }

   public final ConfigInfo getConfig() {
      return config;
   }

   public final boolean hasSequence() {
      return (bits & 4) == 4;
   }

   public final long getSequence() {
      return sequence;
   }

   /**
    * No field is checked, not even the nested config. The first call caches 1 and every call
    * returns true.
    */
   public final boolean isValid() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
         return isInitialized == 1;
      } else {
         memoizedIsInitialized = 1;
         return true;
      }
   }
}
