/*
 * Pairs each attribute data type, optionally refined by a value type, with the formatter that
 * renders its values. Formatters.FOR resolves a descriptor through toDescriptorType and then hands
 * out its formatter. Entries built without a formatter argument keep the shared empty formatter,
 * which prints the value's toString. Declaration order matters, because lookup returns the first
 * entry that matches.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import de.sytavia.doxis4.attribute.DescriptorException;
import de.sytavia.doxis4.attribute.format.AttributeValueType;

public enum DescriptorType {
	// Data Type - Value Type
	STRING(AttributeDataType.STRING),
	STRING_FREE(AttributeDataType.STRING, AttributeValueType.free),
	STRING_NUMBER(AttributeDataType.STRING, AttributeValueType.number, Formatters.NUMBER()),
	STRING_NUMBERLEADINGZERO(AttributeDataType.STRING, AttributeValueType.numberleadingzero, Formatters.NUMBER_LEADING_ZERO()),
	STRING_ALPHA(AttributeDataType.STRING, AttributeValueType.alpha),
	STRING_ALPHAUPPERCASE(AttributeDataType.STRING, AttributeValueType.alphauppercase),
	STRING_ALPHALOWERCASE(AttributeDataType.STRING, AttributeValueType.alphalowercase),
	STRING_ALPHANUMUPPERCASE(AttributeDataType.STRING, AttributeValueType.alphanumuppercase),
	STRING_ALPHANUMLOWERCASE(AttributeDataType.STRING, AttributeValueType.alphanumlowercase),
	STRING_ALPHANUM(AttributeDataType.STRING, AttributeValueType.alphanum),
	STRING_ANY(AttributeDataType.STRING, AttributeValueType.any),
	STRING_ANYUPPERCASE(AttributeDataType.STRING, AttributeValueType.anyuppercase),
	STRING_ANYLOWERCASE(AttributeDataType.STRING, AttributeValueType.anylowercase),
	STRING_DIGIT(AttributeDataType.STRING, AttributeValueType.digit, Formatters.DIGIT()),
	STRING_DIGITLEADINGZERO(AttributeDataType.STRING, AttributeValueType.digitleadingzero, Formatters.DIGIT_LEADING_ZERO()),
	STRING_CURRENCY(AttributeDataType.STRING, AttributeValueType.currency, Formatters.CURRENCY()),
	STRING_SIGNEDNUMBERLEADINGZERO(AttributeDataType.STRING, AttributeValueType.signednumberleadingzero,
			Formatters.SIGNED_NUMBER_LEADING_ZERO()),
	STRING_SIGNEDDIGITLEADINGZERO(AttributeDataType.STRING, AttributeValueType.signeddigitleadingzero, 
			Formatters.SIGNED_DIGIT_LEADING_ZERO()),
	STRING_SIGNEDCURRENCY(AttributeDataType.STRING, AttributeValueType.signedcurrency, Formatters.SIGNED_CURRENCY()),
	STRING_BINARY(AttributeDataType.STRING, AttributeValueType.binary),
	STRING_ITADATE(AttributeDataType.STRING, AttributeValueType.itadate, Formatters.ITA_DATE()),
	STRING_WFDATETIME(AttributeDataType.STRING, AttributeValueType.wfdatetime, Formatters.WF_DATE()),
	// Data Type
	INTEGER(AttributeDataType.INTEGER, Formatters.WHOLE_NUMBER()),
	/**
	 * Shares the WHOLE_NUMBER formatter with INTEGER.
	 */
	LONGINTEGER(AttributeDataType.LONGINTEGER, Formatters.WHOLE_NUMBER()),
	FLOATINGPOINT(AttributeDataType.FLOATINGPOINT, Formatters.FLOATING_POINT()),
	DATE(AttributeDataType.DATE, Formatters.DATE()),
	DATETIME(AttributeDataType.DATETIME, Formatters.DATE_TIME()),
	BOOL(AttributeDataType.BOOL, Formatters.BOOLEAN()),
	SOFTLINK(AttributeDataType.SOFTLINK),
	REFERENCE(AttributeDataType.REFERENCE),
	BLOB(AttributeDataType.BLOB),
	ENUMERATION(AttributeDataType.ENUMERATION),
	TAXONOMY(AttributeDataType.TAXONOMY),
	OBJECT(AttributeDataType.OBJECT);

	private AttributeDataType dataType;
	/**
	 * Stays null for entries built without a value type; lookup lets a null here match only an
	 * absent value type or any.
	 */
	private AttributeValueType valueType;

	private DescriptorType(AttributeDataType dataType) {
		this.dataType = dataType;
	}
	private DescriptorType(AttributeDataType dataType, Formatter formatter) {
		this.dataType = dataType;
		this.formatter=formatter;
	}

	private DescriptorType(AttributeDataType dataType, AttributeValueType valueType) {
		this.dataType = dataType;
		this.valueType = valueType;		
	}

    /**
     * The initializer runs before every constructor body whatever its position in the source, so
     * the constructors that take no formatter leave EMPTY in place.
     */
    Formatter formatter = Formatters.EMPTY();

	private DescriptorType(AttributeDataType dataType, AttributeValueType valueType, Formatter formatter) {
		this.dataType = dataType;
		this.valueType = valueType;
        // A null formatter passed here falls back to EMPTY.
        this.formatter=formatter != null ? formatter : Formatters.EMPTY();
	}

    public Formatter getFormatter(){
        return formatter;
    }

	public AttributeDataType getDataType() { return dataType; }

	public AttributeValueType getValueType() { return valueType; }

	/**
	 * An entry matches when the data types are equal and either the value types are equal, or the
	 * entry has no value type and the caller asked for any. For example, (STRING, any) returns
	 * STRING, not STRING_ANY, because STRING is declared first. (STRING, null) and (INTEGER, any)
	 * return STRING and INTEGER, while (INTEGER, free) matches nothing and throws.
	 */
	public static DescriptorType toDescriptorType(AttributeDataType attDataType, AttributeValueType attValueType)
			throws DescriptorException{
		for (DescriptorType value : values()) {
			if ((value.dataType == attDataType) && (value.valueType == attValueType ||
					(value.valueType == null && attValueType.equals(AttributeValueType.any))))
				return value;
		}
		// A null data type, as produced for an unknown type name, never matches because every
		// entry sets one, so it also ends here.
		throw new DescriptorException("unknown descriptor "+attDataType);
	}

}
