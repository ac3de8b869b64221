/*
 * Holds a min/max pair in which a null bound means that side is open. isAll is true only when both
 * bounds are null. toString prints each null bound as "*".
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public class AttributeValueRange implements AttributeValue {

    private final Object min;
    private final Object max;

    public AttributeValueRange(Object min, Object max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Object getMin() {
        return this.min;
    }

    @Override
    public Object getMax() {
        return this.max;
    }

    @Override
    public Object getVal() {
        // A range has no single value, so callers tell the two kinds apart with isRange rather
        // than by a null result here.
        return null;
    }

    @Override
    public boolean isRange() {
        return true;
    }

    @Override
    public boolean isAll() {
        // With only one bound null, the range is half-open: for example, min 5 and max null prints
        // "[5 - *]".
        return null == this.min && null == this.max;
    }

    @Override
    public String toString() {
        return "[" +
                (
                        !this.isAll() ? (
                                (this.min == null ? "*" : this.min.toString()) + " - " +
                                        (this.max == null ? "*" : this.max.toString())

                        ) : "* - *"

                ) +
                "]"

                ;
    }
}
