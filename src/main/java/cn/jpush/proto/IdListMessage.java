/*
 * Holds a built timestamp, count and list of long ids, and writes them as protobuf fields 1, 2 and
 * 3. Presence of the two scalars is kept in bitField bits 1 and 2. The ids have no bit; one entry
 * is written per element. c() computes the size once and caches it, and a(e) calls c() before
 * writing the fields in number order.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class IdListMessage extends h {
    private static final IdListMessage DEFAULT_INSTANCE = new IdListMessage();
    int bitField;
    int count;
    List<Long> idList;
    /**
     * A value of -1 means the size is not yet computed. Once stored it is never recomputed, so the
     * fields must be final before c() first runs.
     */
    private int memoizedSerializedSize = -1;
    long timestamp;

    private IdListMessage() {
    }

    private IdListMessage(IdListBuilder builder) {
        super((byte) 0);
    }

    /* synthetic */ IdListMessage(IdListBuilder builder, byte b) {
        this(builder);
    }

    public static IdListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IdListBuilder newBuilder(IdListMessage message) {
        return new IdListBuilder().mergeFromMessage(message);
    }

    public static IdListBuilder newBuilder() {
        return new IdListBuilder();
    }

    @Override
    public final void a(e output) throws IOException {
        int present;
        c();
        if ((this.bitField & 1) == 1) {
            present = 1;
        } else {
            present = 0;
        }
        if (present != 0) {
            output.a(1, this.timestamp);
        }
        if ((this.bitField & 2) == 2) {
            present = 1;
        } else {
            present = 0;
        }
        if (present != 0) {
            output.a(2, this.count);
        }
        // Ids are written one key per element under field 3, not in packed form, although the
        // builder reads both forms.
        for (int i = 0; i < this.idList.size(); i++) {
            output.a(3, this.idList.get(i).longValue());
        }
    }

    public final boolean hasTimestamp() {
        if ((this.bitField & 1) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final int c() {
        int present;
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        if ((this.bitField & 1) == 1) {
            present = 1;
        } else {
            present = 0;
        }
        int total = 0;
        if (present != 0) {
            total = 0 + e.b(1, this.timestamp);
        }
        boolean countPresent = (this.bitField & 2) == 2;
        if (countPresent) {
            total += e.c(2, this.count);
        }
        int fieldsSize = total;
        int idsSize = 0;
        for (int index = 0; index < this.idList.size(); index++) {
            idsSize += e.a(this.idList.get(index).longValue());
        }
        // Each id adds one byte for its key, because the field 3 varint key (24) fits in a single
        // byte. For example, ids [5, 300] add 2 key bytes plus e.a of each value.
        int size = fieldsSize + idsSize + (1 * this.idList.size());
        this.memoizedSerializedSize = size;
        return size;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasCount() {
        if ((this.bitField & 2) == 2) {
            return true;
        }
        return false;
    }

    public final int getCount() {
        return this.count;
    }

    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            if (b != 1) {
                return false;
            }
            return true;
        }
        // Nothing stores a value other than 1 here, so this returns true on every call.
        this.memoizedIsInitialized = 1;
        return true;
    }

    static {
        // DEFAULT_INSTANCE keeps bitField at 0, so hasTimestamp and hasCount report false on it,
        // and its id list is empty.
        IdListMessage defaults = DEFAULT_INSTANCE;
        defaults.timestamp = 0;
        defaults.count = 0;
        defaults.idList = Collections.emptyList();
    }
}
