/*
 * Holds a built record: name and data byte fields, level and mode ints, and a long expireTime,
 * each with a presence bit in bitField. RecordBuilder2 assigns the package-private fields directly
 * after construction. a(e) first calls c() to compute and cache the size, then writes only the
 * fields whose bit is set, as protobuf fields 1 to 5 in number order. The shared default instance
 * has no bits set, so every hasX method returns false on it.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final class RecordMessage extends h {
    private static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();
    /**
     * Bit 1 is name, 2 data, 4 level, 8 mode and 16 expireTime. A clear bit means the field is
     * skipped both on write and in the size.
     */
    int bitField;
    c dataBytes;
    long expireTime;
    private byte memoizedIsInitialized = -1;
    /**
     * A value of -1 marks an uncomputed size. c() stores its result once and returns it on later
     * calls.
     */
    private int memoizedSerializedSize = -1;
    int mode;
    c nameBytes;

    private RecordMessage() {
    }

    /**
     * The builder argument is not read. buildPartial assigns every value and bitField after this
     * returns.
     */
    private RecordMessage(RecordBuilder2 builder) {
        super((byte) 0);
    }

    /* synthetic */ RecordMessage(RecordBuilder2 builder, byte b) {
        this(builder);
    }

    public static RecordMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RecordBuilder2 newBuilder(RecordMessage message) {
        return new RecordBuilder2().mergeFromMessage(message);
    }

    public static RecordBuilder2 newBuilder() {
        return new RecordBuilder2();
    }

    @Override
    public final void a(e output) throws IOException {
        int namePresent;
        int dataPresent;
        int levelPresent;
        int modePresent;
        int expirePresent;
        // Runs c() so the cached size exists before any field is written.
        c();
        if ((this.bitField & 1) == 1) {
            namePresent = 1;
        } else {
            namePresent = 0;
        }
        if (namePresent != 0) {
            output.a(1, this.nameBytes);
        }
        if ((this.bitField & 2) == 2) {
            dataPresent = 1;
        } else {
            dataPresent = 0;
        }
        if (dataPresent != 0) {
            output.a(2, this.dataBytes);
        }
        if ((this.bitField & 4) == 4) {
            levelPresent = 1;
        } else {
            levelPresent = 0;
        }
        if (levelPresent != 0) {
            output.a(3, this.level);
        }
        if ((this.bitField & 8) == 8) {
            modePresent = 1;
        } else {
            modePresent = 0;
        }
        if (modePresent != 0) {
            output.a(4, this.mode);
        }
        if ((this.bitField & 16) == 16) {
            expirePresent = 1;
        } else {
            expirePresent = 0;
        }
        if (expirePresent != 0) {
            output.a(5, this.expireTime);
        }
    }

    public final boolean hasNameBytes() {
        if ((this.bitField & 1) == 1) {
            return true;
        }
        return false;
    }

    public final c getNameBytes() {
        return this.nameBytes;
    }

    public final boolean hasDataBytes() {
        if ((this.bitField & 2) == 2) {
            return true;
        }
        return false;
    }

    public final c getDataBytes() {
        return this.dataBytes;
    }

    /**
     * Declared apart from the other fields but handled the same way: bit 4 guards it on write, in
     * the size and in hasLevel.
     */
    int level;

    public final boolean hasLevel() {
        if ((this.bitField & 4) == 4) {
            return true;
        }
        return false;
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean hasMode() {
        if ((this.bitField & 8) == 8) {
            return true;
        }
        return false;
    }

    public final int getMode() {
        return this.mode;
    }

    public final boolean hasExpireTime() {
        if ((this.bitField & 16) == 16) {
            return true;
        }
        return false;
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final boolean isRecordInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b != -1) {
            if (b != 1) {
                return false;
            }
            return true;
        }
        // Nothing stores a value other than 1, so this returns true on every call.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int c() {
        int namePresent;
        int dataPresent;
        int levelPresent;
        int modePresent;
        int expirePresent;
        int cached = this.memoizedSerializedSize;
        if (cached != -1) {
            return cached;
        }
        if ((this.bitField & 1) == 1) {
            namePresent = 1;
        } else {
            namePresent = 0;
        }
        int total = 0;
        // Sizes are summed per present field with the same field numbers and order as a(e). For
        // example, with only level set, the total is e.c(3, level).
        if (namePresent != 0) {
            total = 0 + e.b(1, this.nameBytes);
        }
        if ((this.bitField & 2) == 2) {
            dataPresent = 1;
        } else {
            dataPresent = 0;
        }
        if (dataPresent != 0) {
            total += e.b(2, this.dataBytes);
        }
        if ((this.bitField & 4) == 4) {
            levelPresent = 1;
        } else {
            levelPresent = 0;
        }
        if (levelPresent != 0) {
            total += e.c(3, this.level);
        }
        if ((this.bitField & 8) == 8) {
            modePresent = 1;
        } else {
            modePresent = 0;
        }
        if (modePresent != 0) {
            total += e.c(4, this.mode);
        }
        if ((this.bitField & 16) == 16) {
            expirePresent = 1;
        } else {
            expirePresent = 0;
        }
        if (expirePresent != 0) {
            total += e.b(5, this.expireTime);
        }
        // The total is cached with no later refresh, so fields changed after this call are not
        // reflected.
        this.memoizedSerializedSize = total;
        return total;
    }

    static {
        // This runs after DEFAULT_INSTANCE is created and fills in its values, while its bitField
        // stays 0.
        RecordMessage defaults = DEFAULT_INSTANCE;
        defaults.nameBytes = c.a;
        defaults.dataBytes = c.a;
        defaults.level = 0;
        defaults.mode = 0;
        defaults.expireTime = 0;
    }
}
