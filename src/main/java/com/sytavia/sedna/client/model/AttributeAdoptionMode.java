package com.sytavia.sedna.client.model;

/**
 * Enum that defines which attribute values a parent is adopted by a subordinated child.<br>
 * The adoption is done for the attributes, which are defined as allowed for the type of the subordinated object.
 * see {@link com.sytavia.sedna.client.model.AttributeDefinition#getAllowAttributeAdoption()}
 */
public enum AttributeAdoptionMode {
    /**
     * No adoption. Not possible anymore, and will be converted to {@link #SINGLE_VALUE_ONLY}
     */
    NONE,
    /**
     * All passed values.
     */
    ALL,
    /**
     * Adopt only the first single value.
     */
    SINGLE_VALUE_ONLY
}
