/*
 * Holds static lookup tables from integer codes to DescriptorType, filled once in the static
 * initializer. getDescriptorTypeByFormat reads the formats table and returns the matching type's
 * formatter.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.format;

import de.sytavia.doxis4.attribute.format.formatter.DescriptorType;
import de.sytavia.doxis4.attribute.format.formatter.Formatter;

import java.util.HashMap;
import java.util.Map;

public class DescriptorFormatters {

	/**
	 * Keys are format codes, and each maps to a string DescriptorType.
	 */
	private static Map<Integer, DescriptorType> formats = new HashMap<Integer, DescriptorType>();
	/**
	 * Maps a second set of codes to value types; several codes share a type, such as two keys for
	 * FLOATINGPOINT.
	 */
	private static Map<Integer, DescriptorType> types = new HashMap<Integer, DescriptorType>();
	
	static
	{
	      formats.put(1, DescriptorType.STRING_ITADATE);
	      formats.put(9, DescriptorType.STRING_WFDATETIME);
	      formats.put(4, DescriptorType.STRING_CURRENCY);
	      formats.put(19, DescriptorType.STRING_SIGNEDCURRENCY);
	      formats.put(5, DescriptorType.STRING_NUMBER);
	      formats.put(6, DescriptorType.STRING_NUMBERLEADINGZERO);
	      formats.put(17, DescriptorType.STRING_SIGNEDNUMBERLEADINGZERO);
	      formats.put(7, DescriptorType.STRING_DIGIT);
	      formats.put(8, DescriptorType.STRING_DIGITLEADINGZERO);
	      formats.put(18, DescriptorType.STRING_SIGNEDDIGITLEADINGZERO);
	
	      types.put(5, DescriptorType.FLOATINGPOINT);
	      types.put(4, DescriptorType.FLOATINGPOINT);
	      types.put(2, DescriptorType.INTEGER);
	      types.put(1, DescriptorType.INTEGER);
	      types.put(3, DescriptorType.LONGINTEGER);
	      types.put(11, DescriptorType.BOOL);
	      types.put(6, DescriptorType.DATE);
	      types.put(8, DescriptorType.DATETIME);
	}
	
	/**
	 * Only codes put into formats are valid; any other code makes get return null, and calling
	 * getFormatter on that null throws NullPointerException.
	 */
	public static Formatter getDescriptorTypeByFormat(int format) { 
		return formats.get(format).getFormatter();
	}
	
}
