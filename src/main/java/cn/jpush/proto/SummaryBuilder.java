/*
 * Collects the three Summary fields with a presence mask in the same layout Summary uses and
 * copies them into a new Summary in buildPartial. Input comes from mergeFrom(Summary), which
 * copies only present fields and skips the default instance, or from the private stream parser
 * reached through a and b. c, d and clone each return a new builder filled from buildPartial, and
 * there are no setters.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public
final class SummaryBuilder extends i {

    private long durationMs;
    private int count;
    private int code;
    /**
     * 0x01 durationMs, 0x02 count, 0x04 code, copied one to one by buildPartial.
     */
    private int bitField;

    SummaryBuilder() {
    }

    /**
     * Tags 8, 16 and 24 are fields 1 to 3 as varints under the protobuf tag layout. Parsing stops
     * at tag 0 or when input.b returns false for an unlisted tag, and a repeated tag overwrites
     * the earlier value.
     */
    private SummaryBuilder mergeFrom(d input, g extensionRegistry) {

        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!input.b(tag)) {
                        return this;
                    }

                    break;
                }
                case 8: {
                    bitField |= 0x00000001;
                    durationMs = input.b();

                    break;
                }
                case 16: {
                    bitField |= 0x00000002;
                    count = input.c();

                    break;
                }
                case 24: {
                    bitField |= 0x00000004;
                    code = input.c();

                    break;
                }
            }
        }
    }

    /**
     * The copy is filled from a freshly built Summary, so later changes to either builder do not
     * reach the other.
     */
    private SummaryBuilder copyBuilder() {
        return
                new SummaryBuilder().mergeFrom(buildPartial());
    }

    public final SummaryBuilder mergeFrom(Summary other) {
        if (other == Summary.getDefaultInstance()) return this;
        if (other.hasDurationMs()) {
            durationMs = other.getDurationMs();
            bitField |= 0x00000001;
        }
        if (other.hasCount()) {
            bitField |= 0x00000002;
            count = other.getCount();
        }
        if (other.hasCode()) {
            bitField |= 0x00000004;
            code = other.getCode();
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

    public final Summary buildPartial() {
        Summary result = new Summary(this, (byte) 0);
        int from_bitField = bitField;
        // Example: a builder that has seen only tags 8 and 24 holds bitField 0x05, so the Summary
        // writes durationMs and code but not count, though count is still copied as 0.
        int to_bitField = 0;
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }
        result.durationMs = durationMs;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }
        result.count = count;
        if (((from_bitField & 0x00000004) == 0x00000004)) {
            to_bitField |= 0x00000004;
        }
        result.code = code;
        result.bitField = to_bitField;
        return result;
    }

    @Override
    public
    final l b(
              d input,
              g extensionRegistry) {
        return mergeFrom(input,
                extensionRegistry);
    }

    @Override
    public final b d() {
        return
                copyBuilder();
    }

    @Override
    public final i c() {
        return copyBuilder();
    }

    @Override
    public final Object clone() {
        return
                copyBuilder();
    }


}
