/*
 * Accumulates DeviceInfo fields through setters, by merging from another DeviceInfo, or by reading
 * tagged fields from a d input, setting one bit of bits for each written field. buildPartial turns
 * the builder's state into a DeviceInfo carrying the same mask, and build adds the isValid check.
 * mergeFrom goes through the public setters for every field, so each null check lives in one
 * place.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class DeviceInfoBuilder extends i {
    private int bits;
    private c name;
    private c value;
    private int count;
    private c extra;

    /**
     * Fields default to c.a and count to 0 with no bits set, the same content as DeviceInfo's
     * default instance.
     */
    DeviceInfoBuilder() {
        name = c.a;
        value = c.a;
        extra = c.a;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped
    private DeviceInfoBuilder mergeFromStream(d input, g extensionRegistry) {
        // A tag is the field number times eight plus the wire type. Tags 10, 18 and 34 are fields
        // 1, 2 and 4, read by input.d; tag 24 is field 3, read by input.c into count. Zero ends
        // the loop.
        DeviceInfoBuilder propertiesBuilder = this;
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return propertiesBuilder;
                case 10:
                    propertiesBuilder.bits |= 1;
                    propertiesBuilder.name = input.d();
                    break;
                case 18:
                    propertiesBuilder.bits |= 2;
                    propertiesBuilder.value = input.d();
                    break;
                case 24:
                    propertiesBuilder.bits |= 4;
                    propertiesBuilder.count = input.c();
                    break;
                case 34:
                    propertiesBuilder.bits |= 8;
                    propertiesBuilder.extra = input.d();
                    break;
                default:
                    // Any other tag is handed to input.b. True continues the loop; false returns
                    // with what was read so far.
                    if (!input.b(tag)) {
                        return propertiesBuilder;
                    }
                    continue;
            }
        }
    }

    private DeviceInfoBuilder copy() {
        // The current state is rebuilt and then merged, so fields without their bit stay at
        // constructor defaults in the copy.
        return new DeviceInfoBuilder().mergeFrom(buildPartial());
    }

    public final DeviceInfo build() {
        DeviceInfo result = buildPartial();
        if (result.isValid()) {
            return result;
        }
        throw new m();
    }

    public final DeviceInfoBuilder mergeFrom(DeviceInfo other) {
        // The shared empty instance is skipped by identity. Other instances merge only fields
        // whose has-method is true, so a later merge overwrites earlier values field by field.
        if (other == DeviceInfo.getDefaultInstance()) {
            return this;
        }
        if (other.hasName()) {
            setName(other.getName());
        }
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        if (other.hasExtra()) {
            setExtra(other.getExtra());
        }
        return this;
    }

    public final DeviceInfoBuilder setName(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 1;
        name = value;
        return this;
    }

    /**
     * count is a primitive, so there is no null check; zero is stored and marked present like any
     * other value.
     */
    public final DeviceInfoBuilder setCount(int value) {
        bits |= 4;
        count = value;
        return this;
    }

    public final DeviceInfoBuilder setValue(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 2;
        this.value = value;
        return this;
    }

    public final DeviceInfoBuilder setExtra(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 8;
        extra = value;
        return this;
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    public final DeviceInfo buildPartial() {
        DeviceInfo result = new DeviceInfo(this, (byte) 0);
        int bits = this.bits;
        // The output mask starts from bit 1 and ORs in bits 2, 4 and 8. For example, builder bits
        // 0b1010 give result bits 0b1010, so hasValue and hasExtra are true. All four values are
        // assigned regardless of the mask.
        int i = ((bits & 1) == 1) ? 1 : 0;
        result.name = name;
        if ((bits & 2) == 2) {
            i |= 2;
        }
        result.value = value;
        if ((bits & 4) == 4) {
            i |= 4;
        }
        result.count = count;
        if ((bits & 8) == 8) {
            i |= 8;
        }
        result.extra = extra;
        result.bits = i;
        return result;
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    /**
     * c(), clone() and d() all return copy(), a fresh builder holding the current state.
     */
    @Override
    public final i c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final b d() {
        return copy();
    }
}
