/*
 * Turns a compiled regular expression back into its source text; TypeUtils registers it as the
 * converter from Pattern to String.
 */
package de.sytavia.sst.shared.beanutils;

import java.util.regex.Pattern;

/**
 * <code>TypeConverter</code> for converting a <code>Pattern</code> into a <code>String</code>.
 */
public class PatternToString
	implements TypeConverter
{

	private final static Class[] SOURCE_TYPES = new Class[] {Pattern.class};

	public Class[] getSourceTypes() {
		return SOURCE_TYPES;
	}

	public Class getDestinationType() {
		return String.class;
	}

	public Object convert(Object source)
		throws TypeConversionException
	{
		// A null source gives null; flags given at compile time are not part of the returned text.
		return (source == null) ? null : ((Pattern) source).pattern();
	}

}
