package com.sytavia.sedna.base.repository;

public enum AuditDeletionStatus {

    WITHOUT_ARCHIVING,
    AFTER_ARCHIVING,
    AFTER_ARCHIVING_PERMANENT /*auditing records may be subject of deletion only after they have been archived. This setting is treated as permanent retention time, if an integrated audit archive is available.*/;

    /**
     * The longest constant name, AFTER_ARCHIVING_PERMANENT, has 25 of these 36 characters.
     */
    public static final int MAX_LENGTH = 36;
}
