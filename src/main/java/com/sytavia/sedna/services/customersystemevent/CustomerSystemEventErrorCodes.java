package com.sytavia.sedna.services.customersystemevent;

/**
 *  Error codes for customer system event service.
 */
public interface CustomerSystemEventErrorCodes {

    /**
     * Interface fields are implicitly public static final, so implementers and callers share these
     * values as constants.
     */
    String CATEGORY = "CUSTOMER_SYSTEM_EVENT";

    int INTERNAL_ERROR = 1;

}
