package com.sytavia.sedna.client.model;

/**
 * The three protection levels an attribute definition reports through getProtectionLevel.
 */
public enum AttributeDefinitionProtectionLevel {
    PUBLIC,
    SYSTEM_REUSABLE,
    SYSTEM_PRIVATE;
}
