/*
 * Collects Event field values with a presence mask and turns them into a new Event in
 * buildPartial. Values arrive through the setters, through mergeFrom(Event), which copies only the
 * fields the source marks present, and through the private stream parser, which reads tags until
 * tag 0 or until the handler for unlisted tags returns false. The ids list is copied before its
 * first write and wrapped unmodifiable on each build, so a built Event does not see later
 * additions. The overrides a and b feed stream input to the parser, while c, d and clone each
 * return a new builder filled from buildPartial.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventBuilder extends i {

    private long timestampMs;
    private int type;
    /**
     * Starts as the shared empty list, which cannot take additions; every add goes through
     * ensureIdsIsMutable first.
     */
    private List<Long> ids = Collections.emptyList();
    private long startMs;
    private c payload;
    private long endMs;
    /**
     * Bits 0x01 to 0x08 mark timestampMs, type, startMs and endMs. Bit 0x10 marks ids as this
     * builder's own mutable copy rather than presence. After that come 0x20 payload, 0x40
     * priority, 0x80 category and 0x100 source. buildPartial moves the last four down one place
     * into Event's layout.
     */
    private int bitField;
    private int priority;
    private int category;
    private int source;

    EventBuilder() {
        // Starts payload at c.a, the same value the default Event holds.
        payload = c.a;
    }

    /**
     * Case values follow the protobuf tag layout, field number shifted left three bits plus wire
     * type: 8 is field 1, 40 is field 5 as a single value, and 42 is field 5 length-delimited. A
     * repeated scalar tag overwrites the earlier value while ids accumulate; extensionRegistry is
     * not read.
     */
    private EventBuilder mergeFrom(d input,
                                   g extensionRegistry) {

        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Any tag without its own case is passed to input.b; a false result stops
                    // parsing and returns the builder with what was read so far.
                    if (!input.b(tag)) {
                        return this;
                    }

                    break;
                }
                case 8: {
                    bitField |= 0x00000001;
                    timestampMs = input.b();

                    break;
                }
                case 16: {
                    bitField |= 0x00000002;
                    type = input.c();

                    break;
                }
                case 24: {
                    bitField |= 0x00000004;
                    startMs = input.b();

                    break;
                }
                case 32: {
                    bitField |= 0x00000008;
                    endMs = input.b();

                    break;
                }
                case 40: {
                    // Unpacked form: each tag-40 entry appends one id.
                    ensureIdsIsMutable();
                    ids.add(input.b());

                    break;
                }
                case 42: {
                    // packed form of field 5
                    int length = input.c(input.f());
                    // The value taken from input.c before the loop is handed to input.d after it,
                    // and input.g() bounds the loop; keep these three calls together when editing
                    // this case.
                    while (input.g() > 0) {
                        long id = input.b();
                        ensureIdsIsMutable();
                        ids.add(id);
                    }
                    input.d(length);

                    break;
                }
                case 50: {
                    // Payload takes builder bit 0x20, not 0x10, because 0x10 here tracks whether
                    // ids is mutable.
                    bitField |= 0x00000020;
                    payload = input.d();

                    break;
                }
                case 56: {
                    bitField |= 0x00000040;
                    priority = input.e();

                    break;
                }
                case 64: {
                    bitField |= 0x00000080;
                    category = input.c();

                    break;
                }
                case 72: {
                    bitField |= 0x00000100;
                    source = input.c();

                    break;
                }
            }
        }
    }

    /**
     * Because buildPartial freezes ids, both this builder and the copy make a fresh list on their
     * next id addition instead of sharing one.
     */
    private EventBuilder copyBuilder() {
        return
                new EventBuilder().mergeFrom(
                        buildPartial());
    }

    /**
     * Copies ids into a new ArrayList once and sets 0x10; later calls do nothing until
     * buildPartial or a list adoption in mergeFrom clears the bit again.
     */
    private void ensureIdsIsMutable() {
        if (!((bitField & 0x00000010) == 0x00000010)) {
            ids = new ArrayList<Long>(ids);
            bitField |= 0x00000010;
        }

    }


    public final EventBuilder setTimestampMs(long value) {
        bitField |= 0x00000001;
        timestampMs = value;

        return this;
    }


    public final Event build() {
        Event result = this.buildPartial();
        if (result.isInitialized()) {
            return result;
        } else {
            throw new m();
        }
    }


    public final EventBuilder setType(int value) {
        bitField |= 0x00000002;
        type = value;

        return this;
    }


    /**
     * Scalar fields the source marks present overwrite this builder's values; ids are appended
     * rather than replaced.
     */
    public final EventBuilder mergeFrom(Event other) {
        if (other == Event.getDefaultInstance()) return this;
        if (other.hasTimestampMs()) {
            setTimestampMs(other.getTimestampMs());
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        if (other.hasStartMs()) {
            setStartMs(other.getStartMs());
        }
        if (other.hasEndMs()) {
            setEndMs(other.getEndMs());
        }
        if (!other.ids.isEmpty()) {
            // With no ids of its own, the builder takes the other Event's list without copying and
            // clears 0x10, so a later addition copies first instead of changing that Event.
            if (ids.isEmpty()) {
                ids = other.ids;
                bitField = (bitField & ~0x00000010);
            } else {
                ensureIdsIsMutable();
                ids.addAll(other.ids);
            }

        }
        if (other.hasPayload()) {
            c otherPayload = other.getPayload();
            // A null payload throws here after timestamp, type, times and ids have already been
            // merged, leaving the builder partly updated.
            if (otherPayload == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000020;
            payload = otherPayload;
        }
        if (other.hasPriority()) {
            bitField |= 0x00000040;
            priority = other.getPriority();
        }
        if (other.hasCategory()) {
            bitField |= 0x00000080;
            category = other.getCategory();
        }
        if (other.hasSource()) {
            bitField |= 0x00000100;
            source = other.getSource();
        }
        return this;
    }


    @Override
    public
    final b a(
              d input,
              g extensionRegistry) {
        return mergeFrom(input,
                extensionRegistry);
    }

    /**
     * Example: builder bitField 0x125 (timestamp 0x01, start 0x04, payload 0x20, source 0x100)
     * gives the Event 0x95, that is 0x01, 0x04, 0x10 and 0x80. Every value is copied whether or
     * not its bit is set.
     */
    public final Event buildPartial() {
        Event result = new Event(this, (byte) 0);

        int from_bitField = bitField;
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }
        result.timestampMs = timestampMs;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }
        result.type = type;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
            to_bitField |= 0x00000004;
        }
        result.startMs = startMs;
        if (((from_bitField & 0x00000008) == 0x00000008)) {
            to_bitField |= 0x00000008;
        }
        result.endMs = endMs;
        // Freezing ids and clearing 0x10 lets the Event keep this list while any later builder
        // addition works on a new copy.
        if (((bitField & 0x00000010) == 0x00000010)) {
            ids = Collections.unmodifiableList(ids);
            bitField = (bitField & ~0x00000010);
        }
        result.ids = ids;
        if (((from_bitField & 0x00000020) == 0x00000020)) {
            to_bitField |= 0x00000010;
        }
        result.payload = payload;
        if (((from_bitField & 0x00000040) == 0x00000040)) {
            to_bitField |= 0x00000020;
        }
        result.priority = priority;
        if (((from_bitField & 0x00000080) == 0x00000080)) {
            to_bitField |= 0x00000040;
        }
        result.category = category;
        if (((from_bitField & 0x00000100) == 0x00000100)) {
            to_bitField |= 0x00000080;
        }
        result.source = source;
        result.bitField = to_bitField;
        return result;
    }

    public final EventBuilder setStartMs(long value) {
        bitField |= 0x00000004;
        startMs = value;

        return this;
    }


    /**
     * d, c and clone all return a new builder filled from buildPartial, so each also freezes this
     * builder's ids.
     */
    @Override
    public final b d() {
        return copyBuilder();
    }

    @Override
    public
    final l b(
              d input,
              g extensionRegistry) {
        return mergeFrom(input,
                extensionRegistry);
    }


    public final EventBuilder setEndMs(long value) {
        bitField |= 0x00000008;
        endMs = value;

        return this;
    }

    @Override
    public final i c() {
        return
                copyBuilder();
    }

    @Override
    public final Object clone() {
        return
                copyBuilder();
    }

}
