package com.sytavia.sedna.client.model;

/**
 * Values for an attribute definition's getAttributeIndexOption and setAttributeIndexOption.
 */
public enum AttributeIndexOption {
    DEFAULT,
    CASE_SENSITIVE,
    CASE_INSENSITIVE;
}
