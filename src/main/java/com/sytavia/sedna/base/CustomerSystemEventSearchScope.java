package com.sytavia.sedna.base;

/**
 * <p>
 * Enum defining the valid scopes for the searchCustomerSystemEvents method.
 * </p>
 */
public enum CustomerSystemEventSearchScope {

    THIS_CUSTOMER,

    THIS_CUSTOMER_AND_SYSTEM,

    ALL_CUSTOMERS_AND_SYSTEM;

    /**
     * The longest constant name, ALL_CUSTOMERS_AND_SYSTEM, has 24 characters and fits within 25.
     */
    public static final int MAXLENGTH = 25;
}
