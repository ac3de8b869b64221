/*
 * Three logging levels; MAX_LENGTH 24 fits LOG_OLD_AND_NEW_VALUES at 22 characters.
 */
package com.sytavia.sedna.base.repository;

public enum LogModificationsStatus {
    NONE,
    LOG_NEW_VALUES,
    LOG_OLD_AND_NEW_VALUES;

    public static final int MAX_LENGTH = 24;
}
