package com.sytavia.sedna.services.configuration;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Contains all error codes for ConfigurationService.
 */

public enum ConfigurationServiceErrorCode implements CSBMessageCode {
    /**
     * Constants without an explicit level become ERROR through the one-argument constructor, so
     * INFO must be passed explicitly.
     */
    CUSTOMER_DOES_NOT_EXIST(1,MessageLevel.INFO),
    LOOKUP_ERROR(2),
    INVALID_CONFIGURATION_KEY(3),
    SID_NOT_FOUND(4),
    DELETE_FAILED(5),
    PERSISTENCE_ERROR(6),
    UNKNOWN_ERROR(7),
    NON_XA_DATASOURCE_MUST_BE_SET_FOR_DB(9),
    NON_XA_DATASOURCE_IS_NOT_REQUIRED_FOR_DB(10),
    TIMERS_STILL_RUNNING(11,MessageLevel.INFO),
    INVALID_CHANGE_OF_DB_SUBTYPE(12,MessageLevel.INFO),
    UNKNOWN_ERROR_IN_CUSTOMER(13),
    TIME_ZONE_ALREADY_SET(14),
    TIMEZONE_DOES_NOT_MATCH_DOMAIN(15),
    TIME_ZONE_NOT_SET(16),
    TIMEZONE_NOT_SET_START_CSB(17),
    NON_ACTIVE_CUSTOMER_IN_CUSTOMER_LOOP(18),
    CUSTOMER_UPDATE_STATUS_NOT_ALLOWED(19,MessageLevel.INFO),
    MS_SQL_SERVER_2008_IS_NO_LONGER_SUPPORTED_FOR_NEW_CUSTOMER_CREATION(20),
    UPDATE_CUSTOMER_ON_NOT_SUPPORTED_DATABASE_RELEASE(21),


    /**
     * This lone semicolon ends the constant list. The trailing comma before it lets new constants
     * be appended without editing the previous line.
     */
    ;


    private final int number;
    /** Level that indicates the error severity. */
    private final MessageLevel level;

    /**
     * Constructor used only inside this class to define an enum value. Used for all value with {@link MessageLevel#ERROR}
     * 
     * @param number
     *          Identification number of the error code within category
     */
    ConfigurationServiceErrorCode(int number) {
        // The default is ERROR here, the opposite of DocumentErrorCode and
        // AuditTrailServiceErrorCode, which default to INFO.
        this(number, MessageLevel.ERROR);
    }

    /**
     * Constructor used only inside this class to define an enum value.
     * 
     * @param number
     *          Identification number of the error code within category.
     * @param level
     *            Level that indicates the error severity.
     */
    ConfigurationServiceErrorCode(int number, MessageLevel level) {
        this.number = number;
        this.level = level;
    }

    /**
     * Returns the category of the error code.
     */
    public String category() {
        return "CONFG";
    }

    public int number() {
        return number;
    }

    @Override
    public MessageLevel level() {
        return level;
    }

    /**
     * Overriding toString makes logging and string concatenation show asString() instead of the
     * constant name.
     */
    @Override
    public String toString() {
        return this.asString();
    }
}
