/*
 * Units for report values: none, data sizes, time spans and four boolean renderings; the size and
 * time groups each end in an AUTO choice.
 */
package com.sytavia.sedna.client.model;

public enum ReportUnit {
    NONE,
    BYTE,
    KILOBYTE,
    MEGABYTE,
    GIGABYTE,
    TERABYTE,
    PETABYTE,
    AUTO_DATAVOLUME,
    MICROSECOND,
    MILLISECOND,
    SECOND,
    MINUTE,
    HOUR,
    DAY,
    MONTH,
    YEAR,
    AUTO_TIME,
    BOOL_YN,
    BOOL_10,
    BOOL_TF,
    BOOL_TRUEFALSE
}
