/*
 * Describes a partitioning attribute value as either one exact value or a min/max range.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

public interface AttributeValue {
    Object getMin();
    Object getMax();

    Object getVal();

    boolean isRange();

    boolean isAll();
}
