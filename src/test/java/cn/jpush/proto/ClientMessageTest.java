package cn.jpush.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.jpush.c;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientMessageTest {
    private static final List<Long> IDS = Arrays.asList(7L, 300L, -1L);

    private static ClientMessage parse(byte[] bytes) throws InvalidProtocolBufferException {
        return ((ClientMessageBuilder) ClientMessage.newBuilder().a(bytes)).build();
    }

    // Sample, Summary, AckMessage, TimeMessage and CounterRecord have no setters: they come from the wire.
    private static ClientMessage everyPart() throws InvalidProtocolBufferException {
        ConfigInfo config = ConfigInfo.newBuilder().setName(c.a("cfg")).build();
        return ClientMessage.newBuilder()
                .setAppInfo(DeviceInfo.newBuilder().setName(c.a("app")).setCount(3).setExtra(c.a("x")).build())
                .setDeviceInfo(TokenInfo.newBuilder().setName(c.a("token")).build())
                .setNetworkInfo(TimedRecord.newBuilder().setTimestamp(11L).setConfig(config).build())
                .setLocationInfo(Report.newBuilder().setTimestamp(12L).setConfig(config).build())
                .setSdkInfo(Record.newBuilder().setTimestamp(13L).setKeyBytes(c.a("k")).setCount(-5).build())
                .setUserInfo(LongValue.newBuilder().setValue(1L << 40).build())
                .setPushInfo(RecordHeader.newBuilder().setTimestamp(14L).setDataBytes(c.a("push")).build())
                .setEventInfo(RecordMessage.newBuilder().setLevel(2).setNameBytes(c.a("ev")).setMode(1).build())
                .setSessionInfo(TimestampMessage.newBuilder().setTimestamp(15L).build())
                .setStatsInfo(TimedIdsMessage.newBuilder().addAllIds(IDS).setCount(3).build())
                .setErrorInfo(IdListMessage.newBuilder().addAllIds(IDS).setTimestamp(16L).build())
                .setCrashInfo(CrashMessage.newBuilder().buildPartial())
                .setTimeInfo(Event.newBuilder().setTimestampMs(17L).setType(4).setEndMs(18L).build())
                .setBundleInfo(EventBatch.newBuilder().addEvents(EventRecord.newBuilder().setStartTime(19L).build()).build())
                .setPushSettings(((SampleBuilder) Sample.newBuilder().a(new byte[] {8, 20, 42, 1, 'p'})).buildPartial())
                .setExtraInfo(((SummaryBuilder) Summary.newBuilder().a(new byte[] {8, 21, 24, 2})).buildPartial())
                .setAdInfo(IdList.newBuilder().addAllValues(IDS).build())
                .setAppListInfo(RepeatedLongMessage.newBuilder().addAllValues(IDS).build())
                .setGpsInfo(((AckMessageBuilder) AckMessage.newBuilder().a(new byte[] {8, 22, 18, 1, 'g'})).build())
                .setWifiInfo(BytesPayload.newBuilder().setPayload(c.a("wifi")).build())
                .setBatteryInfo(PongMessage.newBuilder().setId(23L).build())
                .setCellInfo(PingRecord.newBuilder().setRequestTime(24L).build())
                .setSensorInfo(PingMessage.newBuilder().setId(25L).build())
                .setSystemInfo(SpanRecord.newBuilder().setStartTime(26L).build())
                .setStorageInfo(((TimeMessageBuilder) TimeMessage.newBuilder().a(new byte[] {8, 27})).build())
                .setUsageInfo(((CounterRecordBuilder) CounterRecord.newBuilder().a(new byte[] {16, 28})).build())
                .build();
    }

    @Test
    public void everySubMessageSurvivesBytesAndBack() throws Exception {
        ClientMessage sent = everyPart();
        byte[] bytes = sent.ae();
        ClientMessage got = parse(bytes);

        assertArrayEquals(bytes, got.ae());
        assertTrue(got.hasCrashInfo() && got.hasUsageInfo() && got.hasWifiInfo());
        assertEquals(c.a("app"), got.getAppInfo().getName());
        assertEquals(3, got.getAppInfo().getCount());
        assertEquals(c.a("cfg"), got.getLocationInfo().getDetail().getName());
        assertEquals(1L << 40, got.getUserInfo().getValue());
        assertEquals(-5, got.getSdkInfo().getCount());
        assertEquals(IDS, got.getAdInfo().ids);
        assertEquals(IDS, got.getAppListInfo().values);
        assertEquals(3, got.getStatsInfo().getCount());
        assertEquals(19L, got.getBundleInfo().getEventsList().get(0).getStartTime());
        assertEquals(21L, got.getExtraInfo().getDurationMs());
        assertEquals(2, got.getExtraInfo().getCode());
        assertEquals(c.a("g"), got.getGpsInfo().getData());
        assertEquals(28L, got.getUsageInfo().getTimestamp());
    }

    @Test
    public void truncatedBytesGiveTheParseException() throws Exception {
        byte[] bytes = everyPart().ae();
        try {
            parse(Arrays.copyOf(bytes, bytes.length - 1));
            fail();
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void subMessageEndingInAStrayEndGroupTagIsRefused() {
        // userInfo (field 6) holding only an end-group tag for field 1
        try {
            parse(new byte[] {50, 1, 12});
            fail();
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void packedAndPlainRepeatedLongsReadAlike() throws Exception {
        ClientMessage plain = parse(new byte[] {(byte) 146, 1, 4, 8, 1, 8, 2});
        ClientMessage packed = parse(new byte[] {(byte) 146, 1, 4, 10, 2, 1, 2});
        assertEquals(Arrays.asList(1L, 2L), plain.getAdInfo().ids);
        assertEquals(plain.getAdInfo().ids, packed.getAdInfo().ids);
    }
}
