package de.sytavia.doxis4.descriptor.util;

import de.sytavia.doxis4.descriptor.exception.DescriptorNotDefinedException;

import org.apache.commons.lang3.StringUtils;

/**
 * Descriptor types as combinations of attribute data type and value type.
 */
public enum DescriptorType {
                            /**
                             * the following descriptor types all have underlying data type of "STRING"
                             */
                            STRING(AttributeDataType.STRING),
                            STRING_FREE(AttributeDataType.STRING, AttributeValueType.free),
                            STRING_NUMBER(AttributeDataType.STRING, AttributeValueType.number),
                            STRING_NUMBERLEADINGZERO(AttributeDataType.STRING,
                                    AttributeValueType.numberleadingzero),
                            STRING_ALPHA(AttributeDataType.STRING, AttributeValueType.alpha),
                            STRING_ALPHAUPPERCASE(AttributeDataType.STRING,
                                    AttributeValueType.alphauppercase),
                            STRING_ALPHALOWERCASE(AttributeDataType.STRING,
                                    AttributeValueType.alphalowercase),
                            STRING_ALPHANUMUPPERCASE(AttributeDataType.STRING,
                                    AttributeValueType.alphanumuppercase),
                            STRING_ALPHANUMLOWERCASE(AttributeDataType.STRING,
                                    AttributeValueType.alphanumlowercase),
                            STRING_ALPHANUM(AttributeDataType.STRING, AttributeValueType.alphanum),
                            STRING_ANY(AttributeDataType.STRING, AttributeValueType.any),
                            STRING_ANYUPPERCASE(AttributeDataType.STRING,
                                    AttributeValueType.anyuppercase),
                            STRING_ANYLOWERCASE(AttributeDataType.STRING,
                                    AttributeValueType.anylowercase),
                            STRING_DIGIT(AttributeDataType.STRING, AttributeValueType.digit),
                            STRING_DIGITLEADINGZERO(AttributeDataType.STRING,
                                    AttributeValueType.digitleadingzero),
                            STRING_CURRENCY(AttributeDataType.STRING, AttributeValueType.currency),
                            STRING_SIGNEDNUMBERLEADINGZERO(AttributeDataType.STRING,
                                    AttributeValueType.signednumberleadingzero),
                            STRING_SIGNEDDIGITLEADINGZERO(AttributeDataType.STRING,
                                    AttributeValueType.signeddigitleadingzero),
                            STRING_SIGNEDCURRENCY(AttributeDataType.STRING,
                                    AttributeValueType.signedcurrency),
                            STRING_BINARY(AttributeDataType.STRING, AttributeValueType.binary),
                            STRING_ITADATE(AttributeDataType.STRING, AttributeValueType.itadate),
                            STRING_WFDATETIME(AttributeDataType.STRING, AttributeValueType.wfdatetime),

                            INTEGER(AttributeDataType.INTEGER),
                            LONGINTEGER(AttributeDataType.LONGINTEGER),
                            FLOATINGPOINT(AttributeDataType.FLOATINGPOINT),
                            DATE(AttributeDataType.DATE),
                            DATETIME(AttributeDataType.DATETIME),
                            BOOL(AttributeDataType.BOOL),
                            SOFTLINK(AttributeDataType.SOFTLINK),
                            REFERENCE(AttributeDataType.REFERENCE),
                            BLOB(AttributeDataType.BLOB),
                            ENUMERATION(AttributeDataType.ENUMERATION),
                            TAXONOMY(AttributeDataType.TAXONOMY),
                            OBJECT(AttributeDataType.OBJECT);

    private AttributeDataType dataType;
    private AttributeValueType valueType;
    private InternalDescriptorName internalDescriptorName;

    /**
     * @param dataType      AttributeDataType
     */
    private DescriptorType(AttributeDataType dataType) {
        this.dataType = dataType;
    }

    /**
     * @param dataType      AttributeDataType
     * @param valueType     AttributeValueType
     */
    private DescriptorType(AttributeDataType dataType, AttributeValueType valueType) {
        this.dataType = dataType;
        this.valueType = valueType;
    }

    /**
     * @param dataType      AttributeDataType
     * @param internalDescriptorName
     */
    private DescriptorType(AttributeDataType dataType, InternalDescriptorName internalDescriptorName) {
        this.dataType = dataType;
        this.internalDescriptorName = internalDescriptorName;
    }

    /**
     * @return the dataType
     */
    public AttributeDataType getDataType() {
        return dataType;
    }

    /**
     * @return the valueType
     */
    public AttributeValueType getValueType() {
        return valueType;
    }

    public InternalDescriptorName getInternalDescriptorName() {
        return internalDescriptorName;
    }

    /**
     * 
     * This method parse a given attribute data type name and the corresponding attribute value type name
     * into a DescriptorType
     * 
     * @param attDataTypeName     the attribute data type name
     * @param attValueTypeName    the attribute value type name
     * @return                    the corresponding DescriptorType
     * @throws DescriptorNotDefinedException     in case of an unknown attribute type name
     *                                           combination
     */
    public static DescriptorType toDescriptorType(String attDataTypeName, String attValueTypeName)
        throws DescriptorNotDefinedException {

        // A blank value type name means no value type. A non-blank name must be an exact constant
        // name, or valueOf throws IllegalArgumentException rather than
        // DescriptorNotDefinedException.
        AttributeValueType attValueType = null;
        if (StringUtils.isNotBlank(attValueTypeName)) {
            attValueType = AttributeValueType.valueOf(attValueTypeName);
        }
        // An unknown data type name gives null here. No constant has a null data type, so the
        // lookup below then throws with the message "unknown descriptor" alone.
        AttributeDataType attDataType = AttributeDataType.toAttributeDataType(attDataTypeName);

        return DescriptorType.toDescriptorType(attDataType, attValueType);
    }

    /**
     * This method resolve the corresponding DescriptorType for a given attribute data type and value type
     * 
     * @param attDataType       the attribute data type
     * @param attValueType      the attribute value type
     * @return                  the corresponding DescriptorType
     * @throws DescriptorNotDefinedException    in case of an unknown attribute type combination
     */
    public static DescriptorType toDescriptorType(AttributeDataType attDataType,
            AttributeValueType attValueType) throws DescriptorNotDefinedException {
        // The first match in declaration order wins, so the order of constants matters. A constant
        // without a value type also accepts the value type any. So (STRING, any) resolves to
        // STRING, which is declared before STRING_ANY. (INTEGER, null) and (INTEGER, any) both
        // resolve to INTEGER, and any other value type on a non-string data type throws.
        for (DescriptorType value : values()) {
            if (value.dataType == attDataType) {
                // The identity test runs first, so a null attValueType never reaches equals.
                if (value.valueType == attValueType
                        || (value.valueType == null && attValueType.equals(AttributeValueType.any))) {
                    return value;
                }
            }
        }
        // The exception carries only the data type, not the value type that failed to match.
        throw new DescriptorNotDefinedException("unknown descriptor", attDataType);
    }

    /**
     * This method resolve the corresponding DescriptorType for a given attribute data type and internal descriptor name
     * 
     * @param attDataType           the attribute data type
     * @param internalDescriptorName      the internal descriptor name
     * @return                      the corresponding DescriptorType
     * @throws DescriptorNotDefinedException     in case of an unknown attribute type combination
     */
    public static DescriptorType toDescriptorType(AttributeDataType attDataType,
            InternalDescriptorName internalDescriptorName) throws DescriptorNotDefinedException {
        // Both data type and internal descriptor name are compared by identity, and the first such
        // constant is returned.
        for (DescriptorType value : values()) {
            if (value.dataType == attDataType) {
                if (value.internalDescriptorName == internalDescriptorName) {
                    return value;
                }
            }
        }
        throw new DescriptorNotDefinedException("unknown descriptor", attDataType);
    }
}
