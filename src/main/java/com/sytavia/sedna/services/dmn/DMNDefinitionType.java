package com.sytavia.sedna.services.dmn;

/**
 * <p>
 * The DMNDefinitionType is used to distinguish between the different types of DMN definitions.
 *</p>
 *<p>Possible values include DECISION, DECISION_DESCRIPTOR, RECEIVER, DESCRIPTOR, VALUE, and QUOTA.</p>
 *
 */
public enum DMNDefinitionType {
    /**
     * Reordering these constants changes their ordinal() values and the natural ordering that
     * compareTo uses.
     */
    DECISION,
    DECISION_DESCRIPTOR,
    RECEIVER,
    DESCRIPTOR,
    VALUE,
    QUOTA
}
