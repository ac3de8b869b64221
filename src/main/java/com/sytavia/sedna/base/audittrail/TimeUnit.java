package com.sytavia.sedna.base.audittrail;

public enum TimeUnit {
    /**
     * HOUR: time unit for audit trail archival/deletion interval configuration.
     */
    HOUR,
    /**
     * DAY: time unit for audit trail archival/deletion interval configuration.
     */
    DAY;

    /**
     * HOUR fills this cap exactly, so units like MINUTE or MONTH would not fit.
     */
    public static final int MAX_LENGTH = 4;
}
