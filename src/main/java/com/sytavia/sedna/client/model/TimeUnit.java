package com.sytavia.sedna.client.model;

/**
 * Enumeration to transport the time unit of a period
 */
public enum TimeUnit {

    /**
     * Value to transport the time unit "hour"
     */
    HOUR,

    /**
     *  Value to transport the time unit "day"
     */
    DAY;
}
