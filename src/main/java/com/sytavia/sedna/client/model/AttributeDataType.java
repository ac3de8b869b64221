package com.sytavia.sedna.client.model;

/**
 * Enumeration for different types of attributes.
 */
public enum AttributeDataType {

    /**
     * The attribute definition consists of a list of character strings with variable length.
     */
    STRING,

    /**
     * The attribute definition consists of character strings of a certain length.
     */
    STRING_FIXED,

    /**
     * The attribute definition consists of integer values
     */
    INTEGER,

    /**
     * The attribute definition consists of long integer values
     */
    LONGINTEGER,

    /**
     * The attribute definition consists of floating point numbers
     */
    FLOATINGPOINT,

    /**
     * The attribute definition consists of date values
     */
    DATE,

    /**
     * The attribute definition consists of date and time values
     */
    DATETIME,

    /**
     * Softlink values appear as information object references through Attribute#getReferences, as
     * REFERENCE values do.
     */
    SOFTLINK,

    /**
     * refers to the ID of an information object. see {@link com.sytavia.sedna.client.model.instance.EditableAttributeBase#setValues(List)}
     */
    REFERENCE,

    /**
     * The attribute definition consists of a binary large object (BLOB)
     */
    BLOB,

    /**
     * Attribute defines an enumeration
     */
    ENUMERATION,

    /**
     * The attribute definition consists of lists of character strings. The table of lookup data is taken from a taxonomy service.
     */
    TAXONOMY,

    /**
     * The attribute definition consists of integer value restricted to 0 or 1. 0 is displayed as false, 1 is displayed as true.
     */
    BOOL,

    OBJECT;

    /**
     * Convert a passed valueType into an attribute data type.
     *
     * Note:
     * <ul>
     *     <li>{@link ValueType#NULLVALUE} cannot be converted, so an {@link IllegalArgumentException} will be thrown.</li>
     *     <li>Any other unmapped value type also causes an {@link IllegalArgumentException}.</li>
     * </ul>
     *
     * @param valueType The value type which shall be converted.
     * @return The converted value, in case of passed <code>null</code> there will also be a <code>null</code> returned.
     * @throws IllegalArgumentException Semantically the passed parameter is not valid and the task can't be done.
     */
    public static AttributeDataType fromValueType(final ValueType valueType) {
        // Null maps to null instead of throwing, so callers can pass an unset value type through.
        if (null == valueType) {
            return null;
        }
        // Only seven value types map; no ValueType yields STRING_FIXED, INTEGER, SOFTLINK,
        // REFERENCE, ENUMERATION, TAXONOMY or OBJECT.
        switch (valueType) {
            case STRING:
                return STRING;
            // NUMBER maps to LONGINTEGER, never INTEGER, so whole numbers beyond int range still
            // fit.
            case NUMBER:
                return LONGINTEGER;
            case FLOAT:
                return FLOATINGPOINT;
            // BOOLEAN maps to BOOL, the integer type restricted to 0 or 1.
            case BOOLEAN:
                return BOOL;
            case DATETIME:
                return DATETIME;
            case DATE:
                return DATE;
            case BLOB:
                return BLOB;
            // NULLVALUE carries no type to convert, so it fails with its own message rather than
            // the default one.
            case NULLVALUE:
                throw new IllegalArgumentException("Type NULLVALUE can't be converted");
            default:
                throw new IllegalArgumentException("Unsupported type: " + valueType);
        }

    }
}
