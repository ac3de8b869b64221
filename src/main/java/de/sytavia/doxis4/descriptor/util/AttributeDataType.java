/*
 * Maps type-name strings onto attribute data types, with each constant listing the strings that
 * resolve to it, so STRING accepts both "STRING" and "STRING_FIXED".
 */
package de.sytavia.doxis4.descriptor.util;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Attribute data types, each with the type names it is resolved from.
 */
public enum AttributeDataType {
                               STRING("STRING", "STRING_FIXED"),
                               INTEGER("INTEGER"),
                               LONGINTEGER("LONGINTEGER"),
                               FLOATINGPOINT("FLOATINGPOINT"),
                               DATE("DATE"),
                               DATETIME("DATETIME"),
                               BOOL("BOOL"),
                               SOFTLINK("SOFTLINK"),
                               REFERENCE("REFERENCE"),
                               BLOB("BLOB"),
                               ENUMERATION("ENUMERATION"),
                               TAXONOMY("TAXONOMY"),
                               OBJECT("OBJECT");

    private String[] typeNames;

    private AttributeDataType(String... typeNames) {
        this.typeNames = typeNames;
    }

    /**
     * Scans constants in declaration order and returns the first whose names contain the input;
     * matching is exact and case-sensitive, and null or unknown input returns null, which
     * DescriptorType.toDescriptorType passes on unchecked.
     */
    public static AttributeDataType toAttributeDataType(String attDataType) {
        for (AttributeDataType value : values()) {
            if (ArrayUtils.contains(value.typeNames, attDataType)) {
                return value;
            }
        }
        return null;
    }
}
