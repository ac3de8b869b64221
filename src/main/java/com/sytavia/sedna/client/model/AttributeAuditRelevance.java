package com.sytavia.sedna.client.model;

/**
 * Attribute audit relevance
 */
public enum AttributeAuditRelevance {

    /**
     * Not relevant to audit any changes to the attribute values
     */
    NOT_RELEVANT,

    /**
     * Relevant to audit changes to the attribute values (default)
     */
    RELEVANT,

    /**
     * Relevant to audit changes to the attribute values but not reversible<br/>
     * After setting this value, a change of this property is not reversible
     */
    RELEVANT_NOT_REVERSIBLE
}
