/*
 * Wraps one exact value. Min and max are always null, and isRange and isAll are always false.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public class AttributeValueSingle implements AttributeValue {

    private final Object val;

    public AttributeValueSingle(Object val) {
        this.val = val;
    }

    @Override
    public Object getMin() {
        return null;
    }

    @Override
    public Object getMax() {
        return null;
    }

    @Override
    public Object getVal() {
        return this.val;
    }

    @Override
    public boolean isRange() {
        return false;
    }

    @Override
    public boolean isAll() {
        return false;
    }

    @Override
    public String toString() {
        // A null val makes this throw NullPointerException.
        return this.val.toString();
    }
}
