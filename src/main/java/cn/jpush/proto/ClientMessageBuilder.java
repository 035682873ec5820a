/*
 * Collects up to 26 optional sub-messages and combines them into a ClientMessage, either from
 * setter calls, from another ClientMessage, or from a tagged input stream. One int, bitField,
 * records which fields have been set. Each field has one bit, given in declaration order. The
 * setters, both mergeFrom methods and buildPartial all read or write that bit word, so it is the
 * state they share. Values enter through the setters or a merge, then leave through buildPartial
 * or build. buildPartial copies the references and presence bits into a new ClientMessage. build
 * does the same and also rejects a result whose isInitialized check fails. copy, clone and the
 * one-letter overrides all route back into these same paths.
 */
package cn.jpush.proto;

final public class ClientMessageBuilder extends com.google.protobuf.jpush.i {

  ClientMessageBuilder() {}

  /**
   * Presence bits, one per field in declaration order rather than field number. appInfo is
   * 0x00000001 (bit 0) and usageInfo is 0x02000000 (bit 25), so only the low 26 bits are used. A
   * field starts as its type's default instance with its bit clear, so a field can hold a value
   * without being marked present. The merge paths test both the bit and that default reference
   * before combining values.
   */
  private int bitField;
  
  // optional .cn.jpush.proto.DeviceInfo appInfo = 1;
  private DeviceInfo appInfo = DeviceInfo.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.TokenInfo deviceInfo = 2;
  private TokenInfo deviceInfo = TokenInfo.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.TimedRecord networkInfo = 3;
  private TimedRecord networkInfo = TimedRecord.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.Report locationInfo = 4;
  private Report locationInfo = Report.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.Record sdkInfo = 5;
  private Record sdkInfo = Record.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.LongValue userInfo = 6;
  private LongValue userInfo = LongValue.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.RecordHeader pushInfo = 7;
  private RecordHeader pushInfo = RecordHeader.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.RecordMessage eventInfo = 8;
  private RecordMessage eventInfo = RecordMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.TimestampMessage sessionInfo = 9;
  private TimestampMessage sessionInfo = TimestampMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.TimedIdsMessage statsInfo = 10;
  private TimedIdsMessage statsInfo = TimedIdsMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.IdListMessage errorInfo = 11;
  private IdListMessage errorInfo = IdListMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.CrashMessage crashInfo = 12;
  private CrashMessage crashInfo = CrashMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.Event timeInfo = 13;
  private Event timeInfo = Event.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.EventBatch bundleInfo = 14;
  private EventBatch bundleInfo = EventBatch.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.Sample pushSettings = 15;
  private Sample pushSettings = Sample.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.Summary extraInfo = 16;
  private Summary extraInfo = Summary.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.IdList adInfo = 18;
  private IdList adInfo = IdList.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.RepeatedLongMessage appListInfo = 19;
  private RepeatedLongMessage appListInfo = RepeatedLongMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.AckMessage gpsInfo = 20;
  private AckMessage gpsInfo = AckMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.BytesPayload wifiInfo = 23;
  private BytesPayload wifiInfo = BytesPayload.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.PongMessage batteryInfo = 31;
  private PongMessage batteryInfo = PongMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.PingRecord cellInfo = 32;
  private PingRecord cellInfo = PingRecord.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.PingMessage sensorInfo = 33;
  private PingMessage sensorInfo = PingMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.SpanRecord systemInfo = 34;
  private SpanRecord systemInfo = SpanRecord.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.TimeMessage storageInfo = 35;
  private TimeMessage storageInfo = TimeMessage.getDefaultInstance();
  
  
  // optional .cn.jpush.proto.CounterRecord usageInfo = 36;
  private CounterRecord usageInfo = CounterRecord.getDefaultInstance();
  
  
  // Reads tagged fields until the end tag or a tag that cannot be skipped.
  private ClientMessageBuilder mergeFrom(com.google.protobuf.jpush.d input,
                      com.google.protobuf.jpush.g extensionRegistry)
      
  {
    // The loop has no exit condition of its own; it ends only through one of the returns below.
    while (true) {
      // Each iteration switches on the int returned by input.a(). The case labels follow the
      // protobuf tag rule (fieldNumber << 3) | wireType, with wire type 2 for embedded messages.
      int tag = input.a();
      switch (tag) {
        // Tag 0 stops reading and returns this builder with every field merged so far kept.
        case 0:
          
          return this;
        // Any tag not listed falls here. If input.b(tag) returns false, the method returns at
        // once; otherwise the loop reads the next tag. Fields already merged are kept in both
        // cases.
        default: {
          if (!input.b(tag)) {
            
            return this;
          }
          break;
        }
        // Field 1 as a length-delimited message: (1 << 3) | 2 = 10.
        case 10: {
          DeviceInfoBuilder subBuilder = DeviceInfo.newBuilder();
          // When appInfo is already present, the new sub-builder is seeded with it, so data read
          // from the stream is layered on top of the current value instead of replacing it. With
          // the bit clear, the stream data alone becomes the value.
          if ((bitField & 0x00000001) == 0x00000001) {
            subBuilder.mergeFrom(appInfo);
          }
          // Hands the seeded sub-builder to input.a together with the registry; whatever that call
          // leaves in the sub-builder becomes the new appInfo.
          input.a(subBuilder, extensionRegistry);
          // buildPartial is used so an incomplete sub-message is stored without an initialization
          // check; setAppInfo then sets bit 0x00000001.
          setAppInfo(subBuilder.buildPartial());
          break;
        }
        // Field 2: (2 << 3) | 2 = 18; same seed, read, store pattern as appInfo, using bit
        // 0x00000002.
        case 18: {
          TokenInfoBuilder subBuilder = TokenInfo.newBuilder();
          if ((bitField & 0x00000002) == 0x00000002) {
            subBuilder.mergeFrom(deviceInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setDeviceInfo(subBuilder.buildPartial());
          break;
        }
        // Field 3: (3 << 3) | 2 = 26, bit 0x00000004.
        case 26: {
          TimedRecordBuilder subBuilder = TimedRecord.newBuilder();
          if ((bitField & 0x00000004) == 0x00000004) {
            subBuilder.mergeFrom(networkInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setNetworkInfo(subBuilder.buildPartial());
          break;
        }
        // Field 4 gives tag 34. The builder returned by Report.newBuilder() is typed
        // TimedConfigRecordBuilder, and its buildPartial result goes to setLocationInfo, which
        // takes a Report.
        case 34: {
          TimedConfigRecordBuilder subBuilder = Report.newBuilder();
          if ((bitField & 0x00000008) == 0x00000008) {
            subBuilder.mergeFrom(locationInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setLocationInfo(subBuilder.buildPartial());
          break;
        }
        // Field 5: tag 42, bit 0x00000010 (bit 4). From here several sub-builders seed through
        // mergeFromMessage instead of mergeFrom, but each case still puts the current value first
        // and the stream data on top.
        case 42: {
          RecordBuilder subBuilder = Record.newBuilder();
          if ((bitField & 0x00000010) == 0x00000010) {
            subBuilder.mergeFromMessage(sdkInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setSdkInfo(subBuilder.buildPartial());
          break;
        }
        // Field 6: tag 50, bit 0x00000020.
        case 50: {
          LongValueBuilder subBuilder = LongValue.newBuilder();
          if ((bitField & 0x00000020) == 0x00000020) {
            subBuilder.mergeFromMessage(userInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setUserInfo(subBuilder.buildPartial());
          break;
        }
        // Field 7: tag 58, bit 0x00000040.
        case 58: {
          RecordHeaderBuilder subBuilder = RecordHeader.newBuilder();
          if ((bitField & 0x00000040) == 0x00000040) {
            subBuilder.mergeFromMessage(pushInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setPushInfo(subBuilder.buildPartial());
          break;
        }
        // Field 8: tag 66, bit 0x00000080.
        case 66: {
          RecordBuilder2 subBuilder = RecordMessage.newBuilder();
          if ((bitField & 0x00000080) == 0x00000080) {
            subBuilder.mergeFromMessage(eventInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setEventInfo(subBuilder.buildPartial());
          break;
        }
        // Field 9: tag 74, bit 0x00000100.
        case 74: {
          TimestampBuilder subBuilder = TimestampMessage.newBuilder();
          if ((bitField & 0x00000100) == 0x00000100) {
            subBuilder.mergeFromMessage(sessionInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setSessionInfo(subBuilder.buildPartial());
          break;
        }
        // Field 10: tag 82, bit 0x00000200.
        case 82: {
          TimedIdsBuilder subBuilder = TimedIdsMessage.newBuilder();
          if ((bitField & 0x00000200) == 0x00000200) {
            subBuilder.mergeFromMessage(statsInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setStatsInfo(subBuilder.buildPartial());
          break;
        }
        // Field 11: tag 90, bit 0x00000400.
        case 90: {
          IdListBuilder subBuilder = IdListMessage.newBuilder();
          if ((bitField & 0x00000400) == 0x00000400) {
            subBuilder.mergeFromMessage(errorInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setErrorInfo(subBuilder.buildPartial());
          break;
        }
        // Field 12: tag 98, bit 0x00000800.
        case 98: {
          CrashMessageBuilder subBuilder = CrashMessage.newBuilder();
          if ((bitField & 0x00000800) == 0x00000800) {
            subBuilder.mergeFromMessage(crashInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setCrashInfo(subBuilder.buildPartial());
          break;
        }
        // Field 13: tag 106, bit 0x00001000.
        case 106: {
          EventBuilder subBuilder = Event.newBuilder();
          if ((bitField & 0x00001000) == 0x00001000) {
            subBuilder.mergeFrom(timeInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setTimeInfo(subBuilder.buildPartial());
          break;
        }
        // Field 14: tag 114, bit 0x00002000.
        case 114: {
          EventBatchBuilder subBuilder = EventBatch.newBuilder();
          if ((bitField & 0x00002000) == 0x00002000) {
            subBuilder.mergeFrom(bundleInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setBundleInfo(subBuilder.buildPartial());
          break;
        }
        // Field 15: tag 122, the last tag below 128, so it still fits in a single varint byte.
        case 122: {
          SampleBuilder subBuilder = Sample.newBuilder();
          if ((bitField & 0x00004000) == 0x00004000) {
            subBuilder.mergeFrom(pushSettings);
          }
          input.a(subBuilder, extensionRegistry);
          setPushSettings(subBuilder.buildPartial());
          break;
        }
        // Field 16: (16 << 3) | 2 = 130, which is 128 or more and so takes two bytes as a varint.
        // The switch still compares the decoded int, so nothing here changes. The bit is
        // 0x00008000 (bit 15).
        case 130: {
          SummaryBuilder subBuilder = Summary.newBuilder();
          if ((bitField & 0x00008000) == 0x00008000) {
            subBuilder.mergeFrom(extraInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setExtraInfo(subBuilder.buildPartial());
          break;
        }
        // Field 18 gives tag 146, but its bit is 0x00010000 (bit 16), the next bit in declaration
        // order. Bit position and field number differ from here on, so match bits by declaration
        // order when adding fields.
        case 146: {
          LongListBuilder subBuilder = IdList.newBuilder();
          if ((bitField & 0x00010000) == 0x00010000) {
            subBuilder.mergeFromMessage(adInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setAdInfo(subBuilder.buildPartial());
          break;
        }
        // Field 19: tag 154, bit 0x00020000.
        case 154: {
          RepeatedLongMessageBuilder subBuilder = RepeatedLongMessage.newBuilder();
          if ((bitField & 0x00020000) == 0x00020000) {
            subBuilder.mergeFromMessage(appListInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setAppListInfo(subBuilder.buildPartial());
          break;
        }
        // Field 20: tag 162, bit 0x00040000.
        case 162: {
          AckMessageBuilder subBuilder = AckMessage.newBuilder();
          if ((bitField & 0x00040000) == 0x00040000) {
            subBuilder.mergeFrom(gpsInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setGpsInfo(subBuilder.build());
          break;
        }
        // Field 23: (23 << 3) | 2 = 186, bit 0x00080000 (bit 19).
        case 186: {
          BytesPayloadBuilder subBuilder = BytesPayload.newBuilder();
          if ((bitField & 0x00080000) == 0x00080000) {
            subBuilder.mergeFromMessage(wifiInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setWifiInfo(subBuilder.buildPartial());
          break;
        }
        // Field 31: (31 << 3) | 2 = 250, bit 0x00100000.
        case 250: {
          PongMessageBuilder subBuilder = PongMessage.newBuilder();
          if ((bitField & 0x00100000) == 0x00100000) {
            subBuilder.mergeFrom(batteryInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setBatteryInfo(subBuilder.buildPartial());
          break;
        }
        // Field 32: (32 << 3) | 2 = 258, bit 0x00200000.
        case 258: {
          PingRecordBuilder subBuilder = PingRecord.newBuilder();
          if ((bitField & 0x00200000) == 0x00200000) {
            subBuilder.mergeFrom(cellInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setCellInfo(subBuilder.buildPartial());
          break;
        }
        // Field 33: tag 266, bit 0x00400000.
        case 266: {
          PingMessageBuilder subBuilder = PingMessage.newBuilder();
          if ((bitField & 0x00400000) == 0x00400000) {
            subBuilder.mergeFrom(sensorInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setSensorInfo(subBuilder.buildPartial());
          break;
        }
        // Field 34: tag 274, bit 0x00800000.
        case 274: {
          SpanRecordBuilder subBuilder = SpanRecord.newBuilder();
          if ((bitField & 0x00800000) == 0x00800000) {
            subBuilder.mergeFrom(systemInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setSystemInfo(subBuilder.buildPartial());
          break;
        }
        // Field 35: tag 282, bit 0x01000000.
        case 282: {
          TimeMessageBuilder subBuilder = TimeMessage.newBuilder();
          if ((bitField & 0x01000000) == 0x01000000) {
            subBuilder.mergeFrom(storageInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setStorageInfo(subBuilder.buildPartial());
          break;
        }
        // Field 36: (36 << 3) | 2 = 290, bit 0x02000000, the highest bit in use.
        case 290: {
          CounterRecordBuilder subBuilder = CounterRecord.newBuilder();
          if ((bitField & 0x02000000) == 0x02000000) {
            subBuilder.mergeFrom(usageInfo);
          }
          input.a(subBuilder, extensionRegistry);
          setUsageInfo(subBuilder.buildPartial());
          break;
        }
      }
    }
  }
  
  // Creates an independent builder holding a snapshot of the current values.
  private ClientMessageBuilder copy() {
    // buildPartial snapshots the current references and bits, and a fresh builder merges that
    // snapshot. The fresh builder's bitField is 0, so each field the snapshot reports present is
    // taken by reference through the else branch of mergeFrom, with no sub-builder involved. The
    // copy and this builder then share sub-message objects, yet later setter or merge calls on
    // either one reassign only its own fields.
    return new ClientMessageBuilder().mergeFrom(buildPartial());
  }
  
  public ClientMessage build() {
    // Performs the same field and bit copy as buildPartial; only the check below differs.
    ClientMessage result = buildPartial();
    // When the built message's isInitialized returns false, nothing is returned and a new
    // com.google.protobuf.jpush.m is thrown. This builder keeps its state either way, so the
    // caller can set more fields and call build again.
    if (!result.isInitialized()) {
      throw new com.google.protobuf.jpush.m();
    }
    return result;
  }
  
  // optional .cn.jpush.proto.DeviceInfo appInfo = 1;
  public ClientMessageBuilder setAppInfo(DeviceInfo value) {
    // The null check comes before the assignment, so a null argument throws and leaves both
    // appInfo and its bit as they were. A stored field is therefore never null.
    if (value == null) {
      throw new NullPointerException();
    }
    // The setter stores the reference directly, overwriting any earlier value. Unlike the merge
    // paths, it does not combine the new value with an existing one.
    appInfo = value;
    
    // OR-ing sets bit 0 and leaves every other bit alone; calling the setter twice keeps the bit
    // set and keeps only the second value.
    bitField |= 0x00000001;
    return this;
  }
  
  // optional .cn.jpush.proto.TokenInfo deviceInfo = 2;
  public ClientMessageBuilder setDeviceInfo(TokenInfo value) {
    // Same guard as setAppInfo: null throws before any state changes.
    if (value == null) {
      throw new NullPointerException();
    }
    deviceInfo = value;
    
    // Bit 1, matching the 0x00000002 test used when merging deviceInfo.
    bitField |= 0x00000002;
    return this;
  }
  
  // optional .cn.jpush.proto.TimedRecord networkInfo = 3;
  public ClientMessageBuilder setNetworkInfo(TimedRecord value) {
    if (value == null) {
      throw new NullPointerException();
    }
    networkInfo = value;
    
    // Bit 2 marks networkInfo present for buildPartial and for later merges.
    bitField |= 0x00000004;
    return this;
  }
  
  // optional .cn.jpush.proto.Report locationInfo = 4;
  public ClientMessageBuilder setLocationInfo(Report value) {
    if (value == null) {
      throw new NullPointerException();
    }
    locationInfo = value;
    
    // Bit 3; the stream case for tag 34 reaches this setter with the value it built.
    bitField |= 0x00000008;
    return this;
  }
  
  // optional .cn.jpush.proto.Record sdkInfo = 5;
  public ClientMessageBuilder setSdkInfo(Record value) {
    if (value == null) {
      throw new NullPointerException();
    }
    sdkInfo = value;
    
    // 0x00000010 is bit 4, the bit for the fifth declared field, sdkInfo.
    bitField |= 0x00000010;
    return this;
  }
  
  // optional .cn.jpush.proto.LongValue userInfo = 6;
  public ClientMessageBuilder setUserInfo(LongValue value) {
    if (value == null) {
      throw new NullPointerException();
    }
    userInfo = value;
    
    // Bit 5 (0x00000020).
    bitField |= 0x00000020;
    return this;
  }
  
  // optional .cn.jpush.proto.RecordHeader pushInfo = 7;
  public ClientMessageBuilder setPushInfo(RecordHeader value) {
    if (value == null) {
      throw new NullPointerException();
    }
    pushInfo = value;
    
    // Bit 6 (0x00000040).
    bitField |= 0x00000040;
    return this;
  }
  
  // optional .cn.jpush.proto.RecordMessage eventInfo = 8;
  public ClientMessageBuilder setEventInfo(RecordMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    eventInfo = value;
    
    // Bit 7 (0x00000080), the top bit of the lowest byte.
    bitField |= 0x00000080;
    return this;
  }
  
  // optional .cn.jpush.proto.TimestampMessage sessionInfo = 9;
  public ClientMessageBuilder setSessionInfo(TimestampMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    sessionInfo = value;
    
    // Bit 8 (0x00000100), the first bit in the second byte.
    bitField |= 0x00000100;
    return this;
  }
  
  // optional .cn.jpush.proto.TimedIdsMessage statsInfo = 10;
  public ClientMessageBuilder setStatsInfo(TimedIdsMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    statsInfo = value;
    
    // Bit 9 (0x00000200).
    bitField |= 0x00000200;
    return this;
  }
  
  // optional .cn.jpush.proto.IdListMessage errorInfo = 11;
  public ClientMessageBuilder setErrorInfo(IdListMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    errorInfo = value;
    
    // Bit 10 (0x00000400).
    bitField |= 0x00000400;
    return this;
  }
  
  // optional .cn.jpush.proto.CrashMessage crashInfo = 12;
  public ClientMessageBuilder setCrashInfo(CrashMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    crashInfo = value;
    
    // Bit 11 (0x00000800).
    bitField |= 0x00000800;
    return this;
  }
  
  // optional .cn.jpush.proto.Event timeInfo = 13;
  public ClientMessageBuilder setTimeInfo(Event value) {
    if (value == null) {
      throw new NullPointerException();
    }
    timeInfo = value;
    
    // Bit 12 (0x00001000).
    bitField |= 0x00001000;
    return this;
  }
  
  // optional .cn.jpush.proto.EventBatch bundleInfo = 14;
  public ClientMessageBuilder setBundleInfo(EventBatch value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bundleInfo = value;
    
    // Bit 13 (0x00002000).
    bitField |= 0x00002000;
    return this;
  }
  
  // optional .cn.jpush.proto.Sample pushSettings = 15;
  public ClientMessageBuilder setPushSettings(Sample value) {
    if (value == null) {
      throw new NullPointerException();
    }
    pushSettings = value;
    
    // Bit 14 (0x00004000).
    bitField |= 0x00004000;
    return this;
  }
  
  // optional .cn.jpush.proto.Summary extraInfo = 16;
  public ClientMessageBuilder setExtraInfo(Summary value) {
    if (value == null) {
      throw new NullPointerException();
    }
    extraInfo = value;
    
    // Bit 15 (0x00008000), used by field 16.
    bitField |= 0x00008000;
    return this;
  }
  
  // optional .cn.jpush.proto.IdList adInfo = 18;
  public ClientMessageBuilder setAdInfo(IdList value) {
    if (value == null) {
      throw new NullPointerException();
    }
    adInfo = value;
    
    // Bit 16 (0x00010000) for field 18: bits follow declaration order, not field numbers.
    bitField |= 0x00010000;
    return this;
  }
  
  // optional .cn.jpush.proto.RepeatedLongMessage appListInfo = 19;
  public ClientMessageBuilder setAppListInfo(RepeatedLongMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    appListInfo = value;
    
    // Bit 17 (0x00020000) for field 19.
    bitField |= 0x00020000;
    return this;
  }
  
  // optional .cn.jpush.proto.AckMessage gpsInfo = 20;
  public ClientMessageBuilder setGpsInfo(AckMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gpsInfo = value;
    
    // Bit 18 (0x00040000) for field 20.
    bitField |= 0x00040000;
    return this;
  }
  
  // optional .cn.jpush.proto.BytesPayload wifiInfo = 23;
  public ClientMessageBuilder setWifiInfo(BytesPayload value) {
    if (value == null) {
      throw new NullPointerException();
    }
    wifiInfo = value;
    
    // Bit 19 (0x00080000) for field 23.
    bitField |= 0x00080000;
    return this;
  }
  
  // optional .cn.jpush.proto.PongMessage batteryInfo = 31;
  public ClientMessageBuilder setBatteryInfo(PongMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    batteryInfo = value;
    
    // Bit 20 (0x00100000) for field 31.
    bitField |= 0x00100000;
    return this;
  }
  
  // optional .cn.jpush.proto.PingRecord cellInfo = 32;
  public ClientMessageBuilder setCellInfo(PingRecord value) {
    if (value == null) {
      throw new NullPointerException();
    }
    cellInfo = value;
    
    // Bit 21 (0x00200000) for field 32.
    bitField |= 0x00200000;
    return this;
  }
  
  // optional .cn.jpush.proto.PingMessage sensorInfo = 33;
  public ClientMessageBuilder setSensorInfo(PingMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    sensorInfo = value;
    
    // Bit 22 (0x00400000) for field 33.
    bitField |= 0x00400000;
    return this;
  }
  
  // optional .cn.jpush.proto.SpanRecord systemInfo = 34;
  public ClientMessageBuilder setSystemInfo(SpanRecord value) {
    if (value == null) {
      throw new NullPointerException();
    }
    systemInfo = value;
    
    // Bit 23 (0x00800000) for field 34.
    bitField |= 0x00800000;
    return this;
  }
  
  // optional .cn.jpush.proto.TimeMessage storageInfo = 35;
  public ClientMessageBuilder setStorageInfo(TimeMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    storageInfo = value;
    
    // Bit 24 (0x01000000) for field 35.
    bitField |= 0x01000000;
    return this;
  }
  
  // optional .cn.jpush.proto.CounterRecord usageInfo = 36;
  public ClientMessageBuilder setUsageInfo(CounterRecord value) {
    if (value == null) {
      throw new NullPointerException();
    }
    usageInfo = value;
    
    bitField |= 0x02000000;
    // Returning this lets setter calls be chained, for example
    // setAppInfo(a).setUsageInfo(u).build().
    return this;
  }
  
  public ClientMessageBuilder mergeFrom(ClientMessage other) {
    // The check compares by reference. When the argument is the very default instance, the method
    // returns at once without reading any field; any other message, even an empty one, goes
    // through the checks below.
    if (other == ClientMessage.getDefaultInstance()) return this;
    // Only fields that other reports present are looked at; the rest of this builder is left
    // untouched.
    if (other.hasAppInfo()) {
      DeviceInfo p = other.getAppInfo();
      // Two conditions pick the branch. Merging happens only when this builder already has the bit
      // set and holds something other than the default instance object. Otherwise the incoming
      // reference is stored as is, which covers a bit set while the value is still the default.
      if ((bitField & 0x00000001) == 0x00000001 &&
          appInfo != DeviceInfo.getDefaultInstance()) {
        // A sub-builder starts from the current appInfo, has p merged on top, and is built without
        // an initialization check. For example, if this builder holds X and other holds Y, appInfo
        // becomes the combination of X with Y's values layered over it, while X itself is not
        // reassigned.
        appInfo = DeviceInfo.newBuilder(appInfo).mergeFrom(p)
            .buildPartial();
      } else {
        // No prior value worth keeping, so other's object is shared directly instead of being
        // rebuilt.
        appInfo = p;
      }
      
      // The bit is set on both branches, because other reported the field present.
      bitField |= 0x00000001;
    }
    // deviceInfo follows the same combine-or-adopt rule, guarded by bit 0x00000002.
    if (other.hasDeviceInfo()) {
      TokenInfo p = other.getDeviceInfo();
      if ((bitField & 0x00000002) == 0x00000002 &&
          deviceInfo != TokenInfo.getDefaultInstance()) {
        deviceInfo = TokenInfo.newBuilder(deviceInfo).mergeFrom(p)
            .buildPartial();
      } else {
        deviceInfo = p;
      }
      
      bitField |= 0x00000002;
    }
    // networkInfo: same rule with bit 0x00000004.
    if (other.hasNetworkInfo()) {
      TimedRecord p = other.getNetworkInfo();
      if ((bitField & 0x00000004) == 0x00000004 &&
          networkInfo != TimedRecord.getDefaultInstance()) {
        networkInfo = TimedRecord.newBuilder(networkInfo).mergeFrom(p)
            .buildPartial();
      } else {
        networkInfo = p;
      }
      
      bitField |= 0x00000004;
    }
    // locationInfo: same rule with bit 0x00000008.
    if (other.hasLocationInfo()) {
      Report p = other.getLocationInfo();
      if ((bitField & 0x00000008) == 0x00000008 &&
          locationInfo != Report.getDefaultInstance()) {
        locationInfo = Report.newBuilder(locationInfo).mergeFrom(p)
            .buildPartial();
      } else {
        locationInfo = p;
      }
      
      bitField |= 0x00000008;
    }
    // From sdkInfo on, several fields start the sub-builder with toBuilder(current) and merge with
    // mergeFromMessage. The outcome is the same: the current value first, with p layered on top.
    if (other.hasSdkInfo()) {
      Record p = other.getSdkInfo();
      if ((bitField & 0x00000010) == 0x00000010 &&
          sdkInfo != Record.getDefaultInstance()) {
        sdkInfo = Record.toBuilder(sdkInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        sdkInfo = p;
      }
      
      bitField |= 0x00000010;
    }
    if (other.hasUserInfo()) {
      LongValue p = other.getUserInfo();
      if ((bitField & 0x00000020) == 0x00000020 &&
          userInfo != LongValue.getDefaultInstance()) {
        userInfo = LongValue.toBuilder(userInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        userInfo = p;
      }
      
      bitField |= 0x00000020;
    }
    // pushInfo: same combine-or-adopt rule with bit 0x00000040.
    if (other.hasPushInfo()) {
      RecordHeader p = other.getPushInfo();
      if ((bitField & 0x00000040) == 0x00000040 &&
          pushInfo != RecordHeader.getDefaultInstance()) {
        pushInfo = RecordHeader.toBuilder(pushInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        pushInfo = p;
      }
      
      bitField |= 0x00000040;
    }
    if (other.hasEventInfo()) {
      RecordMessage p = other.getEventInfo();
      if ((bitField & 0x00000080) == 0x00000080 &&
          eventInfo != RecordMessage.getDefaultInstance()) {
        eventInfo = RecordMessage.newBuilder(eventInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        eventInfo = p;
      }
      
      bitField |= 0x00000080;
    }
    // sessionInfo: bit 0x00000100 decides between combining and adopting.
    if (other.hasSessionInfo()) {
      TimestampMessage p = other.getSessionInfo();
      if ((bitField & 0x00000100) == 0x00000100 &&
          sessionInfo != TimestampMessage.getDefaultInstance()) {
        sessionInfo = TimestampMessage.newBuilder(sessionInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        sessionInfo = p;
      }
      
      bitField |= 0x00000100;
    }
    if (other.hasStatsInfo()) {
      TimedIdsMessage p = other.getStatsInfo();
      if ((bitField & 0x00000200) == 0x00000200 &&
          statsInfo != TimedIdsMessage.getDefaultInstance()) {
        statsInfo = TimedIdsMessage.newBuilder(statsInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        statsInfo = p;
      }
      
      bitField |= 0x00000200;
    }
    if (other.hasErrorInfo()) {
      IdListMessage p = other.getErrorInfo();
      if ((bitField & 0x00000400) == 0x00000400 &&
          errorInfo != IdListMessage.getDefaultInstance()) {
        errorInfo = IdListMessage.newBuilder(errorInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        errorInfo = p;
      }
      
      bitField |= 0x00000400;
    }
    // crashInfo: bit 0x00000800 decides between combining and adopting.
    if (other.hasCrashInfo()) {
      CrashMessage p = other.getCrashInfo();
      if ((bitField & 0x00000800) == 0x00000800 &&
          crashInfo != CrashMessage.getDefaultInstance()) {
        crashInfo = CrashMessage.newBuilder(crashInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        crashInfo = p;
      }
      
      bitField |= 0x00000800;
    }
    if (other.hasTimeInfo()) {
      Event p = other.getTimeInfo();
      if ((bitField & 0x00001000) == 0x00001000 &&
          timeInfo != Event.getDefaultInstance()) {
        timeInfo = Event.newBuilder(timeInfo).mergeFrom(p)
            .buildPartial();
      } else {
        timeInfo = p;
      }
      
      bitField |= 0x00001000;
    }
    if (other.hasBundleInfo()) {
      EventBatch p = other.getBundleInfo();
      if ((bitField & 0x00002000) == 0x00002000 &&
          bundleInfo != EventBatch.getDefaultInstance()) {
        bundleInfo = EventBatch.newBuilder(bundleInfo).mergeFrom(p)
            .buildPartial();
      } else {
        bundleInfo = p;
      }
      
      bitField |= 0x00002000;
    }
    // pushSettings: bit 0x00004000 decides between combining and adopting.
    if (other.hasPushSettings()) {
      Sample p = other.getPushSettings();
      if ((bitField & 0x00004000) == 0x00004000 &&
          pushSettings != Sample.getDefaultInstance()) {
        pushSettings = Sample.newBuilder(pushSettings).mergeFrom(p)
            .buildPartial();
      } else {
        pushSettings = p;
      }
      
      bitField |= 0x00004000;
    }
    if (other.hasExtraInfo()) {
      Summary p = other.getExtraInfo();
      if ((bitField & 0x00008000) == 0x00008000 &&
          extraInfo != Summary.getDefaultInstance()) {
        extraInfo = Summary.newBuilder(extraInfo).mergeFrom(p)
            .buildPartial();
      } else {
        extraInfo = p;
      }
      
      bitField |= 0x00008000;
    }
    // adInfo uses bit 0x00010000 even though its field number is 18, consistent with the setter
    // and the stream case.
    if (other.hasAdInfo()) {
      IdList p = other.getAdInfo();
      if ((bitField & 0x00010000) == 0x00010000 &&
          adInfo != IdList.getDefaultInstance()) {
        adInfo = IdList.newBuilder(adInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        adInfo = p;
      }
      
      bitField |= 0x00010000;
    }
    if (other.hasAppListInfo()) {
      RepeatedLongMessage p = other.getAppListInfo();
      if ((bitField & 0x00020000) == 0x00020000 &&
          appListInfo != RepeatedLongMessage.getDefaultInstance()) {
        appListInfo = RepeatedLongMessage.toBuilder(appListInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        appListInfo = p;
      }
      
      bitField |= 0x00020000;
    }
    if (other.hasGpsInfo()) {
      AckMessage p = other.getGpsInfo();
      if ((bitField & 0x00040000) == 0x00040000 &&
          gpsInfo != AckMessage.getDefaultInstance()) {
        gpsInfo = AckMessage.toBuilder(gpsInfo).mergeFrom(p)
            .build();
      } else {
        gpsInfo = p;
      }
      
      bitField |= 0x00040000;
    }
    // wifiInfo: bit 0x00080000 decides between combining and adopting.
    if (other.hasWifiInfo()) {
      BytesPayload p = other.getWifiInfo();
      if ((bitField & 0x00080000) == 0x00080000 &&
          wifiInfo != BytesPayload.getDefaultInstance()) {
        wifiInfo = BytesPayload.toBuilder(wifiInfo).mergeFromMessage(p)
            .buildPartial();
      } else {
        wifiInfo = p;
      }
      
      bitField |= 0x00080000;
    }
    if (other.hasBatteryInfo()) {
      PongMessage p = other.getBatteryInfo();
      if ((bitField & 0x00100000) == 0x00100000 &&
          batteryInfo != PongMessage.getDefaultInstance()) {
        batteryInfo = PongMessage.toBuilder(batteryInfo).mergeFrom(p)
            .buildPartial();
      } else {
        batteryInfo = p;
      }
      
      bitField |= 0x00100000;
    }
    if (other.hasCellInfo()) {
      PingRecord p = other.getCellInfo();
      if ((bitField & 0x00200000) == 0x00200000 &&
          cellInfo != PingRecord.getDefaultInstance()) {
        cellInfo = PingRecord.newBuilder(cellInfo).mergeFrom(p)
            .buildPartial();
      } else {
        cellInfo = p;
      }
      
      bitField |= 0x00200000;
    }
    // sensorInfo: bit 0x00400000 decides between combining and adopting.
    if (other.hasSensorInfo()) {
      PingMessage p = other.getSensorInfo();
      if ((bitField & 0x00400000) == 0x00400000 &&
          sensorInfo != PingMessage.getDefaultInstance()) {
        sensorInfo = PingMessage.toBuilder(sensorInfo).mergeFrom(p)
            .buildPartial();
      } else {
        sensorInfo = p;
      }
      
      bitField |= 0x00400000;
    }
    if (other.hasSystemInfo()) {
      SpanRecord p = other.getSystemInfo();
      if ((bitField & 0x00800000) == 0x00800000 &&
          systemInfo != SpanRecord.getDefaultInstance()) {
        systemInfo = SpanRecord.newBuilder(systemInfo).mergeFrom(p)
            .buildPartial();
      } else {
        systemInfo = p;
      }
      
      bitField |= 0x00800000;
    }
    if (other.hasStorageInfo()) {
      TimeMessage p = other.getStorageInfo();
      if ((bitField & 0x01000000) == 0x01000000 &&
          storageInfo != TimeMessage.getDefaultInstance()) {
        storageInfo = TimeMessage.toBuilder(storageInfo).mergeFrom(p)
            .buildPartial();
      } else {
        storageInfo = p;
      }
      
      bitField |= 0x01000000;
    }
    // usageInfo is the last field, at bit 0x02000000.
    if (other.hasUsageInfo()) {
      CounterRecord p = other.getUsageInfo();
      if ((bitField & 0x02000000) == 0x02000000 &&
          usageInfo != CounterRecord.getDefaultInstance()) {
        usageInfo = CounterRecord.newBuilder(usageInfo).mergeFrom(p)
            .buildPartial();
      } else {
        usageInfo = p;
      }
      
      bitField |= 0x02000000;
    }
    // Returns this builder. copy depends on that return value to hand back the new builder it
    // creates.
    return this;
  }
  
  @Override
  public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input,
                                             com.google.protobuf.jpush.g extensionRegistry) {
    // Delegates to the private stream merge and returns this builder, typed as b.
    return mergeFrom(input, extensionRegistry);
  }
  
  public ClientMessage buildPartial() {
    // The result object is created first, and then each field and the presence word are written
    // into it.
    ClientMessage result = new ClientMessage(this);
    // The bit word is read once into a local, so every field check below sees the same snapshot.
    int from_bitField = bitField;
    // The result's bits are rebuilt from 0, one mask at a time, so only the 26 field bits can
    // reach the result. For example, bitField 0x00000005 (appInfo and networkInfo) gives
    // to_bitField 0x00000005.
    int to_bitField = 0;
    if (((from_bitField & 0x00000001) == 0x00000001)) {
      to_bitField |= 0x00000001;
    }
    // The reference is copied whatever the bit says, so an unset field hands the result its
    // default instance and never null. The same holds for every field below.
    result.appInfo = appInfo;
    if (((from_bitField & 0x00000002) == 0x00000002)) {
      to_bitField |= 0x00000002;
    }
    result.deviceInfo = deviceInfo;
    if (((from_bitField & 0x00000004) == 0x00000004)) {
      to_bitField |= 0x00000004;
    }
    result.networkInfo = networkInfo;
    if (((from_bitField & 0x00000008) == 0x00000008)) {
      to_bitField |= 0x00000008;
    }
    result.locationInfo = locationInfo;
    if (((from_bitField & 0x00000010) == 0x00000010)) {
      to_bitField |= 0x00000010;
    }
    result.sdkInfo = sdkInfo;
    if (((from_bitField & 0x00000020) == 0x00000020)) {
      to_bitField |= 0x00000020;
    }
    result.userInfo = userInfo;
    if (((from_bitField & 0x00000040) == 0x00000040)) {
      to_bitField |= 0x00000040;
    }
    result.pushInfo = pushInfo;
    if (((from_bitField & 0x00000080) == 0x00000080)) {
      to_bitField |= 0x00000080;
    }
    result.eventInfo = eventInfo;
    if (((from_bitField & 0x00000100) == 0x00000100)) {
      to_bitField |= 0x00000100;
    }
    result.sessionInfo = sessionInfo;
    if (((from_bitField & 0x00000200) == 0x00000200)) {
      to_bitField |= 0x00000200;
    }
    result.statsInfo = statsInfo;
    if (((from_bitField & 0x00000400) == 0x00000400)) {
      to_bitField |= 0x00000400;
    }
    result.errorInfo = errorInfo;
    if (((from_bitField & 0x00000800) == 0x00000800)) {
      to_bitField |= 0x00000800;
    }
    result.crashInfo = crashInfo;
    if (((from_bitField & 0x00001000) == 0x00001000)) {
      to_bitField |= 0x00001000;
    }
    result.timeInfo = timeInfo;
    if (((from_bitField & 0x00002000) == 0x00002000)) {
      to_bitField |= 0x00002000;
    }
    result.bundleInfo = bundleInfo;
    if (((from_bitField & 0x00004000) == 0x00004000)) {
      to_bitField |= 0x00004000;
    }
    result.pushSettings = pushSettings;
    if (((from_bitField & 0x00008000) == 0x00008000)) {
      to_bitField |= 0x00008000;
    }
    result.extraInfo = extraInfo;
    if (((from_bitField & 0x00010000) == 0x00010000)) {
      to_bitField |= 0x00010000;
    }
    result.adInfo = adInfo;
    if (((from_bitField & 0x00020000) == 0x00020000)) {
      to_bitField |= 0x00020000;
    }
    result.appListInfo = appListInfo;
    if (((from_bitField & 0x00040000) == 0x00040000)) {
      to_bitField |= 0x00040000;
    }
    result.gpsInfo = gpsInfo;
    if (((from_bitField & 0x00080000) == 0x00080000)) {
      to_bitField |= 0x00080000;
    }
    result.wifiInfo = wifiInfo;
    if (((from_bitField & 0x00100000) == 0x00100000)) {
      to_bitField |= 0x00100000;
    }
    result.batteryInfo = batteryInfo;
    if (((from_bitField & 0x00200000) == 0x00200000)) {
      to_bitField |= 0x00200000;
    }
    result.cellInfo = cellInfo;
    if (((from_bitField & 0x00400000) == 0x00400000)) {
      to_bitField |= 0x00400000;
    }
    result.sensorInfo = sensorInfo;
    if (((from_bitField & 0x00800000) == 0x00800000)) {
      to_bitField |= 0x00800000;
    }
    result.systemInfo = systemInfo;
    if (((from_bitField & 0x01000000) == 0x01000000)) {
      to_bitField |= 0x01000000;
    }
    result.storageInfo = storageInfo;
    if (((from_bitField & 0x02000000) == 0x02000000)) {
      to_bitField |= 0x02000000;
    }
    result.usageInfo = usageInfo;
    // The bits are stored after all 26 fields are in place; the field values and bits come from
    // the single snapshot taken at the start.
    result.bitField = to_bitField;
    // No isInitialized check is made here; build adds that check on top of this method.
    return result;
  }
  
  @Override
  public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input,
                                             com.google.protobuf.jpush.g extensionRegistry) {
    // Delegates to the same stream merge as a(...), typed here as l.
    return mergeFrom(input, extensionRegistry);
  }
  
  @Override
  public final com.google.protobuf.jpush.i c() {
    // c() returns an independent builder made by copy.
    return copy();
  }
  
  @Override
  public final Object clone() {
    // clone also goes through copy, so it shares sub-message objects with this builder while
    // keeping its own field references and bit word.
    return copy();
  }
  
  @Override
  public final com.google.protobuf.jpush.b d() {
    // d() is one more entry point to copy; all three copy-returning overrides behave the same.
    return copy();
  }
}
