package com.sytavia.sedna.base;

/**
 * <p>
 * Contains the modes for the CustomerControlService
 * The modes indicate which task should be taken.
 * </p>
 */
public enum CustomerControlMode {

    /**
     * Create a new customer.
     */
    CREATE,

    /**
     * Updates an existing customer.
     */
    UPDATE,

    /**
     * Deletes the instances and records of a customer. The customer will be still in the configuration.
     */
    CLEAN,

    /**
     * Drops a customer.
     */
    DROP
}
