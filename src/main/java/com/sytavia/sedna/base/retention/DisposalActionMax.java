package com.sytavia.sedna.base.retention;

/**
 * LOGICAL_DELETE and REVIEW also appear in DisposalActionMin, but as separate, non-interchangeable
 * constants.
 */
public enum DisposalActionMax {

    LOGICAL_DELETE, /* MAX = Logical deletion and no further processing or physical deletion allowed */
    DESTROY_AUTOMATICALLY, /* MAX = This achieves that no more choices remain to the administrator */
    TRANSFER /* MAX = This achieves that no more choices remain to the administrator */,
    RETAIN_PERMANENTLY, /* MAX = Retain instances permanently; no deletion will be possible */
    REVIEW; /* MAX = Deletion will be enabled primarily for the administrator */

    /**
     * DESTROY_AUTOMATICALLY, the longest constant name, has 21 of 32 characters.
     */
    public static final int MAX_LENGTH = 32;

}
