/*
 * Accumulates long values into a RepeatedLongMessage from addAllValues, from merging another such
 * message, or from field 1 in an input stream, accepting both one varint per tag and a packed run.
 * Bit 0x1 of bitField says values is this builder's own ArrayList; while it is clear, values may
 * be the shared empty list or a list owned by a message, and ensureValuesMutable copies it before
 * the first add. buildPartial wraps the list read-only and clears the bit, so later builder
 * changes copy first and leave built messages unchanged.
 */
package cn.jpush.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedLongMessageBuilder extends com.google.protobuf.jpush.i {
    RepeatedLongMessageBuilder() {}
    
    private int bitField;
    /**
     * Starts as the immutable empty list, whose add throws, so additions must go through
     * ensureValuesMutable.
     */
    private List<Long> values = Collections.emptyList();
    private void ensureValuesMutable() {
        // Copies at most once until buildPartial or an adopting merge clears the bit again.
        if (!((bitField & 0x00000001) == 0x00000001)) {
            values = new ArrayList<Long>(values);
            bitField |= 0x00000001;
        }
    }
    
    
    public final RepeatedLongMessage buildPartial() {
        RepeatedLongMessage result = new RepeatedLongMessage(this, (byte) 0);
        if (((bitField & 0x00000001) == 0x00000001)) {
            // From here the builder and the message share one read-only list; the builder's next
            // add makes a new copy.
            values = Collections.unmodifiableList(values);
            bitField = (bitField & ~0x00000001);
        }
        result.values = values;
        return result;
    }
    
    
    public final RepeatedLongMessage build() {
        RepeatedLongMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw new com.google.protobuf.jpush.m();
        }
        return result;
    }
    
    @Override
    public final com.google.protobuf.jpush.b a(
        com.google.protobuf.jpush.d input,
        com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }
    
    @Override
    public final com.google.protobuf.jpush.l b(
        com.google.protobuf.jpush.d input,
        com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }
    
    @Override
    public final com.google.protobuf.jpush.i c() {
        return copyBuilder();
    }
    
    @Override
    public final Object clone() {
        return copyBuilder();
    }
    
    @Override
    public final com.google.protobuf.jpush.b d() {
        return copyBuilder();
    }
    
    private RepeatedLongMessageBuilder copyBuilder() {
        // Both builders end up sharing the frozen list, since the empty new builder adopts it in
        // mergeFromMessage; each copies before its own first add.
        return new RepeatedLongMessageBuilder().mergeFromMessage(buildPartial());
    }
    
    private RepeatedLongMessageBuilder mergeFrom(
        com.google.protobuf.jpush.d input,
        com.google.protobuf.jpush.g extensionRegistry) {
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
            // Tag 8, (1 << 3) | 0, is a single unpacked entry of field 1.
            case 8: {
              
              ensureValuesMutable();
              values.add(input.b());
              break;
            }
            // Tag 10, (1 << 3) | 2, is a packed run; values from both tags are appended in stream
            // order, so 8:5 then a packed 6, 7 yields [5, 6, 7].
            case 10: {
              // packed encoding: a length-delimited run of varints
              int length = input.f();
              int oldLimit = input.c(length);
              while (input.g() > 0) {
                // Inside the loop, so an empty packed run leaves the list and the bit as they
                // were.
                ensureValuesMutable();
                values.add(input.b());
                
              }
              input.d(oldLimit);
              break;
            }
          }
        }
    }
    
    
    public final RepeatedLongMessageBuilder mergeFromMessage(RepeatedLongMessage other) {
        if (other == RepeatedLongMessage.getDefaultInstance()) return this;
        // An empty other list changes nothing; otherwise an empty builder adopts the other list
        // uncopied and clears the bit, while a non-empty one appends, so [1] merged with [2, 3]
        // gives [1, 2, 3].
        if (!other.values.isEmpty()) {
            if (values.isEmpty()) {
                values = other.values;
                bitField = (bitField & ~0x00000001);
            } else {
                ensureValuesMutable();
                values.addAll(other.values);
            }
            
        }
        return this;
    }
    
    public final RepeatedLongMessageBuilder addAllValues(
        Iterable<? extends Long> values) {
        ensureValuesMutable();
        // The parameter shadows the field, so this.values is the target; ensureValuesMutable ran
        // first so it accepts additions.
        com.google.protobuf.jpush.i.a(values, this.values);
        return this;
    }
    
}
