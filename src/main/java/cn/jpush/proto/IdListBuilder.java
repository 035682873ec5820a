/*
 * Collects a timestamp, a count and a list of long ids, then turns them into an IdListMessage.
 * Values come from the setters, from mergeFromMessage, or from parseFields, which both the a and b
 * overrides call. Each scalar field sets a bit in bitField so that buildPartial can tell set
 * fields from defaults. The id list is copy-on-write: buildPartial gives the message an
 * unmodifiable view, and the next append copies it first.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IdListBuilder extends i {
    /**
     * Bit 1 marks the timestamp as set, bit 2 the count, and bit 4 that idList is a private
     * ArrayList the builder may write to. Only bits 1 and 2 are passed on to the message.
     */
    private int bitField;
    private int count;
    private List<Long> idList = Collections.emptyList();
    private long timestamp;

    IdListBuilder() {
    }

    private IdListBuilder parseFields(d input, g registry) {
        while (true) {
            // A tag of 0 ends the loop. Other tags follow the protobuf key layout (field << 3 |
            // wire type), so 8, 16 and 24 are fields 1, 2 and 3 as varints.
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.bitField |= 1;
                    this.timestamp = input.b();
                    continue;
                case 16:
                    this.bitField |= 2;
                    this.count = input.c();
                    continue;
                case 24:
                    ensureIdListMutable();
                    this.idList.add(Long.valueOf(input.b()));
                    continue;
                // Tag 26 is field 3 with wire type 2. Its values are appended after any ids
                // already read one by one under tag 24.
                case 26:
                    // packed form of the id list
                    int oldLimit = input.c(input.f());
                    while (input.g() > 0) {
                        long value = input.b();
                        ensureIdListMutable();
                        this.idList.add(Long.valueOf(value));
                    }
                    input.d(oldLimit);
                    continue;
                default:
                    // A false result from b(tag) stops parsing and returns the fields read so far.
                    if (!input.b(tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    private IdListBuilder copyBuilder() {
        return new IdListBuilder().mergeFromMessage(buildPartial());
    }

    private void ensureIdListMutable() {
        // This copies whatever list is current: the empty default, a list shared with a message,
        // or an unmodifiable view. As a result, a shared list is never written in place.
        if ((this.bitField & 4) != 4) {
            this.idList = new ArrayList<>(this.idList);
            this.bitField |= 4;
        }
    }

    public final IdListMessage build() {
        IdListMessage buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw new m();
    }

    public final IdListBuilder addAllIds(Iterable<? extends Long> iterable) {
        ensureIdListMutable();
        // ensureIdListMutable runs first, so a receives the builder's own ArrayList.
        a(iterable, this.idList);
        return this;
    }

    public final IdListBuilder setCount(int count) {
        this.bitField |= 2;
        this.count = count;
        return this;
    }

    public final IdListBuilder setTimestamp(long timestamp) {
        this.bitField |= 1;
        this.timestamp = timestamp;
        return this;
    }

    public final IdListBuilder mergeFromMessage(IdListMessage message) {
        // This is an identity check, so only the shared default instance is skipped. Any other
        // message is merged, even if its values match the defaults.
        if (message == IdListMessage.getDefaultInstance()) {
            return this;
        }
        if (message.hasTimestamp()) {
            setTimestamp(message.getTimestamp());
        }
        if (message.hasCount()) {
            setCount(message.getCount());
        }
        // An empty builder list takes the message's list without copying and clears bit 4 (-5 is
        // ~4), so the first later append copies it. Otherwise the ids are appended, so [1, 2]
        // merged with [3] gives [1, 2, 3].
        if (!message.idList.isEmpty()) {
            if (this.idList.isEmpty()) {
                this.idList = message.idList;
                this.bitField &= -5;
            } else {
                ensureIdListMutable();
                this.idList.addAll(message.idList);
            }
        }
        return this;
    }

    @Override
    public final b a(d input, g registry) {
        return parseFields(input, registry);
    }

    public final IdListMessage buildPartial() {
        int resultBits = 0;
        IdListMessage message = new IdListMessage(this, (byte) 0);
        int fromBits = this.bitField;
        if ((fromBits & 1) == 1) {
            resultBits = 1;
        }
        message.timestamp = this.timestamp;
        if ((fromBits & 2) == 2) {
            resultBits |= 2;
        }
        message.count = this.count;
        // Wrapping the list and dropping bit 4 lets the builder and the message share one list.
        // Any later append copies it, so a built message's ids stay fixed.
        if ((this.bitField & 4) == 4) {
            this.idList = Collections.unmodifiableList(this.idList);
            this.bitField &= -5;
        }
        message.idList = this.idList;
        message.bitField = resultBits;
        return message;
    }

    @Override
    public final l b(d input, g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final b d() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final i c() {
        return copyBuilder();
    }
}
