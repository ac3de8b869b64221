package com.sytavia.sedna.base.retention;

public enum ExpiryStatus {

    /** Only 1 expiry date in association */
    INITIAL,

    /** Multiple expiry dates in association, but only 1 unexpired date. */
    SIMPLE,

    /**
     * Combinatorial conjunction or disjunction of any number of expiry dates,
     * or nesting of complex expiry dates.
     */
    COMPLEX,

    /** Inherited from the parent container for the current instance. */
    INHERITED;

    /**
     * INHERITED, the longest constant name here, uses 9 of the 32 characters.
     */
    public static final int MAX_LENGTH = 32;

}
