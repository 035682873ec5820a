/*
 * A message of eight optional fields plus a repeated list of long ids, written by a under field
 * numbers 1 to 9, with ids as 5 and payload as 6. EventBuilder.buildPartial creates it through the
 * package-visible constructor and assigns the package-private fields and the presence mask
 * directly. Both a and c read bitField, so an optional field is written and counted only when its
 * bit is set, while ids are handled per element with no bit. c caches its result, so the fields
 * must be settled before its first call; buildPartial assigns all of them before returning.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final
class Event extends h {
    /**
     * Shared instance holding zeros, an empty ids list and c.a; EventBuilder.mergeFrom recognises
     * it by identity and merges nothing from it.
     */
    private static final Event defaultInstance;

    static {
        defaultInstance = new Event();
        defaultInstance.timestampMs = 0L;
        defaultInstance.type = 0;
        defaultInstance.startMs = 0L;
        defaultInstance.endMs = 0L;
        defaultInstance.ids = Collections.emptyList();
        defaultInstance.payload = c.a;
        defaultInstance.priority = 0;
        defaultInstance.category = 0;
        defaultInstance.source = 0;
    }

    long timestampMs;
    int type;
    long startMs;
    long endMs;
    List<Long> ids;
    c payload;
    int priority;
    int category;
    int source;
    /**
     * Presence mask: 0x01 timestampMs, 0x02 type, 0x04 startMs, 0x08 endMs, 0x10 payload, 0x20
     * priority, 0x40 category, 0x80 source. This layout differs from EventBuilder's, which
     * reserves 0x10 for ids and shifts the last four up one place.
     */
    int bitField;
    /**
     * -1 means not yet checked; isInitialized only ever stores 1 here.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; c stores its first result and returns it on every later call
     * without rereading the fields.
     */
    private int memoizedSerializedSize = -1;

    private Event() {
    }

    /**
     * The builder argument is not read; EventBuilder.buildPartial fills every field after this
     * constructor returns.
     */
    private Event(EventBuilder builder) {
        super((byte) 0);
    }

    /**
     * The unused byte only gives this package-visible overload its own signature, so EventBuilder
     * can reach the private constructor.
     */
    Event(EventBuilder builder, byte ignored) {
        this(builder);
    }

    public static Event getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Only fields whose presence bits are set, and ids when non-empty, are copied; passing the
     * default instance returns an empty builder.
     */
    public static EventBuilder newBuilder(Event prototype) {
        return
                new EventBuilder().mergeFrom(prototype);
    }


    public static EventBuilder newBuilder() {
        return new EventBuilder();
    }

    @Override
    public final void a(e output)
            throws IOException {
        c();   // computes and caches the serialized size before writing
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.a(1, timestampMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.a(2, type);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.a(3, startMs);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.a(4, endMs);
        }
        // ids are written although they have no bit, one field-5 entry per element, so an empty
        // list adds nothing; the builder also accepts the packed field-5 form on input.
        for (int i = 0; i < ids.size(); i++) {
            output.a(5, ids.get(i).longValue());
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            output.a(6, payload);
        }
        if (((bitField & 0x00000020) == 0x00000020)) {
            // priority alone goes through output.b here and e.d in c, not the a and c pair used
            // for the other int fields; change both sides together.
            output.b(7, priority);
        }
        if (((bitField & 0x00000040) == 0x00000040)) {
            output.a(8, category);
        }
        if (((bitField & 0x00000080) == 0x00000080)) {
            output.a(9, source);
        }
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each branch mirrors the branch in a with the same bit and field number; if one side
        // changes without the other, the cached size no longer matches the bytes written.
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += e
                    .b(1, timestampMs);
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += e
                    .c(2, type);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += e
                    .b(3, startMs);
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += e
                    .b(4, endMs);
        }
        {
            // For ids {1, 300} this adds e.a(1) + e.a(300) for the values and then 2 tag bytes.
            int dataSize = 0;
            for (int i = 0; i < ids.size(); i++) {
                dataSize += e
                        .a(ids.get(i).longValue());
            }
            size += dataSize;
            // one tag byte per element
            size += 1 * ids.size();
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += e
                    .b(6, payload);
        }
        if (((bitField & 0x00000020) == 0x00000020)) {
            size += e
                    .d(7, priority);
        }
        if (((bitField & 0x00000040) == 0x00000040)) {
            size += e
                    .c(8, category);
        }
        if (((bitField & 0x00000080) == 0x00000080)) {
            size += e
                    .c(9, source);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final boolean hasTimestampMs() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public final long getTimestampMs() {
        return timestampMs;
    }

    public final boolean hasType() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    public final int getType() {
        return type;
    }

    public final boolean hasStartMs() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    public final long getStartMs() {
        return startMs;
    }

    public final boolean hasEndMs() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    public final long getEndMs() {
        return endMs;
    }

    public final boolean hasPayload() {
        return ((bitField & 0x00000010) == 0x00000010);
    }


    public final c getPayload() {
        return payload;
    }

    public final boolean hasPriority() {
        return ((bitField & 0x00000020) == 0x00000020);
    }

    public final int getPriority() {
        return priority;
    }

    public final boolean hasCategory() {
        return ((bitField & 0x00000040) == 0x00000040);
    }

    public final int getCategory() {
        return category;
    }

    public final boolean hasSource() {
        return ((bitField & 0x00000080) == 0x00000080);
    }

    public final int getSource() {
        return source;
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // No field is required, so the first call records 1 and every call returns true.
        memoizedIsInitialized = 1;
        return true;
    }
}
