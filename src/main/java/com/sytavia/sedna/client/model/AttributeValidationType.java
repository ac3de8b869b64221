package com.sytavia.sedna.client.model;

/**
 * Validation kinds an attribute definition takes through setValidationType.
 */
public enum AttributeValidationType {
    GVL,
    FEEL_SCRIPT;
}
