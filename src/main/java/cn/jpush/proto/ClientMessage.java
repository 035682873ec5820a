package cn.jpush.proto;

import java.io.IOException;

// The message a JPush client sends; each part is an optional sub-message (see ClientMessageBuilder).
public final class ClientMessage extends com.google.protobuf.jpush.h {
    private ClientMessage() {}

    ClientMessage(ClientMessageBuilder builder) {
        super((byte) 0);
    }

    private static final ClientMessage defaultInstance;
    public static ClientMessage getDefaultInstance() { return defaultInstance; }

    public static ClientMessageBuilder newBuilder() {
        return new ClientMessageBuilder();
    }

    int bitField;

    // optional .cn.jpush.proto.DeviceInfo appInfo = 1;
    DeviceInfo appInfo;
    public final boolean hasAppInfo() { return ((bitField & 0x00000001) == 0x00000001); }
    public final DeviceInfo getAppInfo() { return appInfo; }

    // optional .cn.jpush.proto.TokenInfo deviceInfo = 2;
    TokenInfo deviceInfo;
    public final boolean hasDeviceInfo() { return ((bitField & 0x00000002) == 0x00000002); }
    public final TokenInfo getDeviceInfo() { return deviceInfo; }

    // optional .cn.jpush.proto.TimedRecord networkInfo = 3;
    TimedRecord networkInfo;
    public final boolean hasNetworkInfo() { return ((bitField & 0x00000004) == 0x00000004); }
    public final TimedRecord getNetworkInfo() { return networkInfo; }

    // optional .cn.jpush.proto.Report locationInfo = 4;
    Report locationInfo;
    public final boolean hasLocationInfo() { return ((bitField & 0x00000008) == 0x00000008); }
    public final Report getLocationInfo() { return locationInfo; }

    // optional .cn.jpush.proto.Record sdkInfo = 5;
    Record sdkInfo;
    public final boolean hasSdkInfo() { return ((bitField & 0x00000010) == 0x00000010); }
    public final Record getSdkInfo() { return sdkInfo; }

    // optional .cn.jpush.proto.LongValue userInfo = 6;
    LongValue userInfo;
    public final boolean hasUserInfo() { return ((bitField & 0x00000020) == 0x00000020); }
    public final LongValue getUserInfo() { return userInfo; }

    // optional .cn.jpush.proto.RecordHeader pushInfo = 7;
    RecordHeader pushInfo;
    public final boolean hasPushInfo() { return ((bitField & 0x00000040) == 0x00000040); }
    public final RecordHeader getPushInfo() { return pushInfo; }

    // optional .cn.jpush.proto.RecordMessage eventInfo = 8;
    RecordMessage eventInfo;
    public final boolean hasEventInfo() { return ((bitField & 0x00000080) == 0x00000080); }
    public final RecordMessage getEventInfo() { return eventInfo; }

    // optional .cn.jpush.proto.TimestampMessage sessionInfo = 9;
    TimestampMessage sessionInfo;
    public final boolean hasSessionInfo() { return ((bitField & 0x00000100) == 0x00000100); }
    public final TimestampMessage getSessionInfo() { return sessionInfo; }

    // optional .cn.jpush.proto.TimedIdsMessage statsInfo = 10;
    TimedIdsMessage statsInfo;
    public final boolean hasStatsInfo() { return ((bitField & 0x00000200) == 0x00000200); }
    public final TimedIdsMessage getStatsInfo() { return statsInfo; }

    // optional .cn.jpush.proto.IdListMessage errorInfo = 11;
    IdListMessage errorInfo;
    public final boolean hasErrorInfo() { return ((bitField & 0x00000400) == 0x00000400); }
    public final IdListMessage getErrorInfo() { return errorInfo; }

    // optional .cn.jpush.proto.CrashMessage crashInfo = 12;
    CrashMessage crashInfo;
    public final boolean hasCrashInfo() { return ((bitField & 0x00000800) == 0x00000800); }
    public final CrashMessage getCrashInfo() { return crashInfo; }

    // optional .cn.jpush.proto.Event timeInfo = 13;
    Event timeInfo;
    public final boolean hasTimeInfo() { return ((bitField & 0x00001000) == 0x00001000); }
    public final Event getTimeInfo() { return timeInfo; }

    // optional .cn.jpush.proto.EventBatch bundleInfo = 14;
    EventBatch bundleInfo;
    public final boolean hasBundleInfo() { return ((bitField & 0x00002000) == 0x00002000); }
    public final EventBatch getBundleInfo() { return bundleInfo; }

    // optional .cn.jpush.proto.Sample pushSettings = 15;
    Sample pushSettings;
    public final boolean hasPushSettings() { return ((bitField & 0x00004000) == 0x00004000); }
    public final Sample getPushSettings() { return pushSettings; }

    // optional .cn.jpush.proto.Summary extraInfo = 16;
    Summary extraInfo;
    public final boolean hasExtraInfo() { return ((bitField & 0x00008000) == 0x00008000); }
    public final Summary getExtraInfo() { return extraInfo; }

    // optional .cn.jpush.proto.IdList adInfo = 18;
    IdList adInfo;
    public final boolean hasAdInfo() { return ((bitField & 0x00010000) == 0x00010000); }
    public final IdList getAdInfo() { return adInfo; }

    // optional .cn.jpush.proto.RepeatedLongMessage appListInfo = 19;
    RepeatedLongMessage appListInfo;
    public final boolean hasAppListInfo() { return ((bitField & 0x00020000) == 0x00020000); }
    public final RepeatedLongMessage getAppListInfo() { return appListInfo; }

    // optional .cn.jpush.proto.AckMessage gpsInfo = 20;
    AckMessage gpsInfo;
    public final boolean hasGpsInfo() { return ((bitField & 0x00040000) == 0x00040000); }
    public final AckMessage getGpsInfo() { return gpsInfo; }

    // optional .cn.jpush.proto.BytesPayload wifiInfo = 23;
    BytesPayload wifiInfo;
    public final boolean hasWifiInfo() { return ((bitField & 0x00080000) == 0x00080000); }
    public final BytesPayload getWifiInfo() { return wifiInfo; }

    // optional .cn.jpush.proto.PongMessage batteryInfo = 31;
    PongMessage batteryInfo;
    public final boolean hasBatteryInfo() { return ((bitField & 0x00100000) == 0x00100000); }
    public final PongMessage getBatteryInfo() { return batteryInfo; }

    // optional .cn.jpush.proto.PingRecord cellInfo = 32;
    PingRecord cellInfo;
    public final boolean hasCellInfo() { return ((bitField & 0x00200000) == 0x00200000); }
    public final PingRecord getCellInfo() { return cellInfo; }

    // optional .cn.jpush.proto.PingMessage sensorInfo = 33;
    PingMessage sensorInfo;
    public final boolean hasSensorInfo() { return ((bitField & 0x00400000) == 0x00400000); }
    public final PingMessage getSensorInfo() { return sensorInfo; }

    // optional .cn.jpush.proto.SpanRecord systemInfo = 34;
    SpanRecord systemInfo;
    public final boolean hasSystemInfo() { return ((bitField & 0x00800000) == 0x00800000); }
    public final SpanRecord getSystemInfo() { return systemInfo; }

    // optional .cn.jpush.proto.TimeMessage storageInfo = 35;
    TimeMessage storageInfo;
    public final boolean hasStorageInfo() { return ((bitField & 0x01000000) == 0x01000000); }
    public final TimeMessage getStorageInfo() { return storageInfo; }

    // optional .cn.jpush.proto.CounterRecord usageInfo = 36;
    CounterRecord usageInfo;
    public final boolean hasUsageInfo() { return ((bitField & 0x02000000) == 0x02000000); }
    public final CounterRecord getUsageInfo() { return usageInfo; }

    static {
        defaultInstance = new ClientMessage();
        defaultInstance.appInfo = DeviceInfo.getDefaultInstance();
        defaultInstance.deviceInfo = TokenInfo.getDefaultInstance();
        defaultInstance.networkInfo = TimedRecord.getDefaultInstance();
        defaultInstance.locationInfo = Report.getDefaultInstance();
        defaultInstance.sdkInfo = Record.getDefaultInstance();
        defaultInstance.userInfo = LongValue.getDefaultInstance();
        defaultInstance.pushInfo = RecordHeader.getDefaultInstance();
        defaultInstance.eventInfo = RecordMessage.getDefaultInstance();
        defaultInstance.sessionInfo = TimestampMessage.getDefaultInstance();
        defaultInstance.statsInfo = TimedIdsMessage.getDefaultInstance();
        defaultInstance.errorInfo = IdListMessage.getDefaultInstance();
        defaultInstance.crashInfo = CrashMessage.getDefaultInstance();
        defaultInstance.timeInfo = Event.getDefaultInstance();
        defaultInstance.bundleInfo = EventBatch.getDefaultInstance();
        defaultInstance.pushSettings = Sample.getDefaultInstance();
        defaultInstance.extraInfo = Summary.getDefaultInstance();
        defaultInstance.adInfo = IdList.getDefaultInstance();
        defaultInstance.appListInfo = RepeatedLongMessage.getDefaultInstance();
        defaultInstance.gpsInfo = AckMessage.getDefaultInstance();
        defaultInstance.wifiInfo = BytesPayload.getDefaultInstance();
        defaultInstance.batteryInfo = PongMessage.getDefaultInstance();
        defaultInstance.cellInfo = PingRecord.getDefaultInstance();
        defaultInstance.sensorInfo = PingMessage.getDefaultInstance();
        defaultInstance.systemInfo = SpanRecord.getDefaultInstance();
        defaultInstance.storageInfo = TimeMessage.getDefaultInstance();
        defaultInstance.usageInfo = CounterRecord.getDefaultInstance();
    }

    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    // Writes the fields that are set to the output stream.
    @Override
    public final void a(com.google.protobuf.jpush.e output)
            throws IOException {
        c();
        if (((bitField & 0x00000001) == 0x00000001)) output.a(1, appInfo);
        if (((bitField & 0x00000002) == 0x00000002)) output.a(2, deviceInfo);
        if (((bitField & 0x00000004) == 0x00000004)) output.a(3, networkInfo);
        if (((bitField & 0x00000008) == 0x00000008)) output.a(4, locationInfo);
        if (((bitField & 0x00000010) == 0x00000010)) output.a(5, sdkInfo);
        if (((bitField & 0x00000020) == 0x00000020)) output.a(6, userInfo);
        if (((bitField & 0x00000040) == 0x00000040)) output.a(7, pushInfo);
        if (((bitField & 0x00000080) == 0x00000080)) output.a(8, eventInfo);
        if (((bitField & 0x00000100) == 0x00000100)) output.a(9, sessionInfo);
        if (((bitField & 0x00000200) == 0x00000200)) output.a(10, statsInfo);
        if (((bitField & 0x00000400) == 0x00000400)) output.a(11, errorInfo);
        if (((bitField & 0x00000800) == 0x00000800)) output.a(12, crashInfo);
        if (((bitField & 0x00001000) == 0x00001000)) output.a(13, timeInfo);
        if (((bitField & 0x00002000) == 0x00002000)) output.a(14, bundleInfo);
        if (((bitField & 0x00004000) == 0x00004000)) output.a(15, pushSettings);
        if (((bitField & 0x00008000) == 0x00008000)) output.a(16, extraInfo);
        if (((bitField & 0x00010000) == 0x00010000)) output.a(18, adInfo);
        if (((bitField & 0x00020000) == 0x00020000)) output.a(19, appListInfo);
        if (((bitField & 0x00040000) == 0x00040000)) output.a(20, gpsInfo);
        if (((bitField & 0x00080000) == 0x00080000)) output.a(23, wifiInfo);
        if (((bitField & 0x00100000) == 0x00100000)) output.a(31, batteryInfo);
        if (((bitField & 0x00200000) == 0x00200000)) output.a(32, cellInfo);
        if (((bitField & 0x00400000) == 0x00400000)) output.a(33, sensorInfo);
        if (((bitField & 0x00800000) == 0x00800000)) output.a(34, systemInfo);
        if (((bitField & 0x01000000) == 0x01000000)) output.a(35, storageInfo);
        if (((bitField & 0x02000000) == 0x02000000)) output.a(36, usageInfo);
    }

    private int memoizedSerializedSize = -1;
    // Computes the serialized size once and caches it.
    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) size += com.google.protobuf.jpush.e.b(1, appInfo);
        if (((bitField & 0x00000002) == 0x00000002)) size += com.google.protobuf.jpush.e.b(2, deviceInfo);
        if (((bitField & 0x00000004) == 0x00000004)) size += com.google.protobuf.jpush.e.b(3, networkInfo);
        if (((bitField & 0x00000008) == 0x00000008)) size += com.google.protobuf.jpush.e.b(4, locationInfo);
        if (((bitField & 0x00000010) == 0x00000010)) size += com.google.protobuf.jpush.e.b(5, sdkInfo);
        if (((bitField & 0x00000020) == 0x00000020)) size += com.google.protobuf.jpush.e.b(6, userInfo);
        if (((bitField & 0x00000040) == 0x00000040)) size += com.google.protobuf.jpush.e.b(7, pushInfo);
        if (((bitField & 0x00000080) == 0x00000080)) size += com.google.protobuf.jpush.e.b(8, eventInfo);
        if (((bitField & 0x00000100) == 0x00000100)) size += com.google.protobuf.jpush.e.b(9, sessionInfo);
        if (((bitField & 0x00000200) == 0x00000200)) size += com.google.protobuf.jpush.e.b(10, statsInfo);
        if (((bitField & 0x00000400) == 0x00000400)) size += com.google.protobuf.jpush.e.b(11, errorInfo);
        if (((bitField & 0x00000800) == 0x00000800)) size += com.google.protobuf.jpush.e.b(12, crashInfo);
        if (((bitField & 0x00001000) == 0x00001000)) size += com.google.protobuf.jpush.e.b(13, timeInfo);
        if (((bitField & 0x00002000) == 0x00002000)) size += com.google.protobuf.jpush.e.b(14, bundleInfo);
        if (((bitField & 0x00004000) == 0x00004000)) size += com.google.protobuf.jpush.e.b(15, pushSettings);
        if (((bitField & 0x00008000) == 0x00008000)) size += com.google.protobuf.jpush.e.b(16, extraInfo);
        if (((bitField & 0x00010000) == 0x00010000)) size += com.google.protobuf.jpush.e.b(18, adInfo);
        if (((bitField & 0x00020000) == 0x00020000)) size += com.google.protobuf.jpush.e.b(19, appListInfo);
        if (((bitField & 0x00040000) == 0x00040000)) size += com.google.protobuf.jpush.e.b(20, gpsInfo);
        if (((bitField & 0x00080000) == 0x00080000)) size += com.google.protobuf.jpush.e.b(23, wifiInfo);
        if (((bitField & 0x00100000) == 0x00100000)) size += com.google.protobuf.jpush.e.b(31, batteryInfo);
        if (((bitField & 0x00200000) == 0x00200000)) size += com.google.protobuf.jpush.e.b(32, cellInfo);
        if (((bitField & 0x00400000) == 0x00400000)) size += com.google.protobuf.jpush.e.b(33, sensorInfo);
        if (((bitField & 0x00800000) == 0x00800000)) size += com.google.protobuf.jpush.e.b(34, systemInfo);
        if (((bitField & 0x01000000) == 0x01000000)) size += com.google.protobuf.jpush.e.b(35, storageInfo);
        if (((bitField & 0x02000000) == 0x02000000)) size += com.google.protobuf.jpush.e.b(36, usageInfo);
        memoizedSerializedSize = size;
        return size;
    }
}
