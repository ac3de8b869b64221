/*
 * Maps the data type names used for attributes to enum constants; a constant may accept more than
 * one name, as STRING does.
 */
package de.sytavia.doxis4.attribute.format.formatter;

import org.apache.commons.lang3.ArrayUtils;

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
	OBJECT( "OBJECT");

	private String[] typeNames; // some types have one or several names

	private AttributeDataType(String... typeNames) {
		this.typeNames = typeNames;
	}

	/**
	 * Scans the constants in declaration order and matches names exactly, case included; an
	 * unknown or null name yields null rather than an exception.
	 */
	public static AttributeDataType toAttributeDataType(String attDataType) {
		for (AttributeDataType value : values()) {
			if (ArrayUtils.contains(value.typeNames, attDataType))
				return value;
		}
		return null;
	}

}
