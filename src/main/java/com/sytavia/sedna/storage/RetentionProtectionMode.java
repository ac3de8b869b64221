package com.sytavia.sedna.storage;

/**
 * Retention protection modes of the content blob.
 * <ul>
 * <li><strong>NOT_PROTECTED</strong>: content is not protected.</li>
 * <li><strong>RETENTION_PERIOD</strong>: protected by retention period. The MAX retention date can be set.</li>
 * <li><strong>HOLD_FLAG</strong>: protected by retention hold flag.</li>
 * <li><strong>READ_ONLY</strong>: allows to read but no data can be archived before a specific date.</li>
 * <li><strong>RETENTION_PERIOD_AND_HOLD_FLAG</strong>: protected by retention period and hold flag.</li>
 * </ul>
 * 
 * 
 */
public enum RetentionProtectionMode {

    /**
     * If the content is not protected and can be altered or deleted at any time.
     */
    NOT_PROTECTED,

    /**
     * DEFAULT: If the content is protected by retention period.
     */
    RETENTION_PERIOD,

    /**
     * If the content is protected by retention hold flag.
     */
    HOLD_FLAG,

    /**
     * READ_ONLY: allows to read but no data can be archived before a specific date.
     */
    READ_ONLY,

    /**
     * If the content is protected by retention period and hold flag, that has to be removed manually before deletion.
     */
    RETENTION_PERIOD_AND_HOLD_FLAG;

    /**
     * Declaration order fixes ordinal(). Reordering the constants changes ordinal values and
     * compareTo results, even though the names stay the same.
     */
    private RetentionProtectionMode() {
    }
}
