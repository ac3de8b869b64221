/*
 * Maps each attribute data type to a query ValueType and back, and expands reference shortnames
 * into their companion names. The forward mapping is many-to-one (STRING, STRING_FIXED, SOFTLINK
 * and REFERENCE all share ValueType.STRING), so fromValueType picks one representative per value
 * type and cannot restore the original constant.
 */
package com.sytavia.sedna.base.attribute;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum AttributeDataType {
    STRING(ValueType.STRING),
    STRING_FIXED(ValueType.STRING),
    INTEGER(ValueType.NUMBER),
    LONGINTEGER(ValueType.NUMBER),
    FLOATINGPOINT(ValueType.FLOAT),
    DATE(ValueType.DATE),
    DATETIME(ValueType.DATETIME),
    SOFTLINK(ValueType.STRING),
    REFERENCE(ValueType.STRING),
    BLOB(ValueType.BLOB),
    ENUMERATION(ValueType.NULLVALUE),
    TAXONOMY(ValueType.NULLVALUE),
    BOOL(ValueType.BOOLEAN),
    /**
     * Undocumented datatype in Doxis: this can be an attribute with a single attribute class as type, a mixed value, or a hierarchical database attribute...
     */
    OBJECT( ValueType.NULLVALUE ),

    ;

    private final ValueType valueType;

    AttributeDataType( ValueType valueType ) {
        this.valueType = valueType;
    }

    public ValueType toValueType() {
        return valueType;
    }

    /**
     * Returns null for null input; NUMBER maps back to INTEGER, never LONGINTEGER, and NULLVALUE,
     * shared by ENUMERATION, TAXONOMY and OBJECT, throws IllegalArgumentException.
     */
    public static AttributeDataType fromValueType(ValueType valueType) {
       if(null==valueType) {
           return null;
       }
        switch( valueType ) {
            case STRING: return STRING;
            case NUMBER: return INTEGER;
            case FLOAT: return FLOATINGPOINT;
            case BOOLEAN: return BOOL;
            case DATETIME: return DATETIME;
            case DATE: return DATE;
            case BLOB: return BLOB;
            case NULLVALUE: throw new IllegalArgumentException("Type NULLVALUE can't be converted");
            default: throw new IllegalArgumentException("Unsupported type: "+valueType);
        }
    }

    public static final int MAXLENGTH = 20;

    public static final String REFERENCE_CONTENTREPOSITORY_SUFFIX = "_C";
    public static final String REFERENCE_DATE_SUFFIX = "_D";


    /**
     * For REFERENCE, shortname "ref" yields "ref", "ref_C" and "ref_D"; every other type yields a
     * one-element list holding the shortname alone. Neither list can grow, so callers must copy
     * before adding.
     */
    public List<String> expandToAllShortnames( String shortname ) {
        if( this == REFERENCE) {
            return Arrays.asList(shortname, shortname + AttributeDataType.REFERENCE_CONTENTREPOSITORY_SUFFIX, shortname + AttributeDataType.REFERENCE_DATE_SUFFIX);
        } else {
            return Collections.singletonList(shortname);
        }
    }
}
