package com.sytavia.sedna.base;

/**
 * <p>
 * Contains the known customer statuses. Remember if a new status is added
 * then the DB check in the CustomerServiceConfigurationBean have to be updated.
 * </p>
 */
public enum CustomerStatus {

    ACTIVE,
    DATABASE_CHECK_FAILED,
    DEACTIVATED
}
