package com.sytavia.sedna.client.model;

/**
 * Status whether a user exception is allowed.
 */
public enum AllowUserExceptionStatus {
    /**
     * Three states; NEVER is kept distinct from NO.
     */
    YES,
    NO,
    NEVER
}
