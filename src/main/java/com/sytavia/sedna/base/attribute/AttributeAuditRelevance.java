package com.sytavia.sedna.base.attribute;

/**
 * defines whether and how an AttributeField is relevant for audit trails
 */
public enum AttributeAuditRelevance {
    NOT_RELEVANT,
    RELEVANT,
    RELEVANT_NOT_REVERSIBLE;

    /**
     * RELEVANT_NOT_REVERSIBLE has 23 characters, one below this cap.
     */
    public static final int MAXLENGTH = 24;
}
