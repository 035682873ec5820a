/*
 * A message made only of a repeated list of long ids, written as field 1 once per element with no
 * presence bit, so an empty list writes nothing and sizes to zero. LongListBuilder creates
 * instances through the package-visible constructor and sets ids afterwards. c caches the computed
 * size, and the shared default instance holds an empty list.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public
final class IdList extends h {


    private static final IdList defaultInstance;

    static {
        defaultInstance = new IdList();
        defaultInstance.ids = Collections.emptyList();
    }

    List<Long> ids;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    /**
     * The builder argument is not read; ids are assigned by the caller after construction.
     */
    private IdList(LongListBuilder builder) {
        super((byte) 0);
    }

    IdList(LongListBuilder builder, byte ignored) {
        this(builder);
    }


    @Override
    public final void a(e output)
            throws IOException {
        c();   // computes and caches the serialized size before writing
        for (int i = 0; i < ids.size(); i++) {
            output.a(1, ids.get(i).longValue());
        }
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        // No field is required, so the first call records 1 and every call returns true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int c() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        {
            // For three ids the size is e.a of each value summed, plus 3 tag bytes.
            int dataSize = 0;
            for (int i = 0; i < ids.size(); i++) {
                dataSize += e
                        .a(ids.get(i).longValue());
            }
            size += dataSize;
            // one tag byte per element
            size += 1 * ids.size();
        }
        memoizedSerializedSize = size;
        return size;
    }

    private IdList() {
        memoizedIsInitialized = -1;
    }

    public static IdList getDefaultInstance() {
        return defaultInstance;
    }

    public static LongListBuilder newBuilder(IdList prototype) {
        return
                new LongListBuilder().mergeFromMessage(prototype);
    }



    public static LongListBuilder newBuilder() {
        return new LongListBuilder();
    }


}
