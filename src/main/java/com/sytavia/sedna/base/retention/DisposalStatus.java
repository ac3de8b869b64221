package com.sytavia.sedna.base.retention;

public enum DisposalStatus {

    NOT_ON_HOLD, //no hold is complex, but does not apply at the moment
    SIMPLE_HOLD, //there is an active hold, but there could not be any other hold
    MULTIPLE_HOLD, //there is an active hold, but there may also be other hold active
    REVIEW_BY_ADMIN; //this status may be caused through removing holds, there is no consequence to administrator

    /**
     * REVIEW_BY_ADMIN, the longest constant name here, has 15 of the 32 characters.
     */
    public static final int MAX_LENGTH = 32;
}
