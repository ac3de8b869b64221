/*
 * Works out, once and in the constructor, a numeric value type and an optional display format for
 * one attribute definition, then serves them through its getters. With a format string, the part
 * before the first colon is looked up in VALUETYPES and the part after it becomes the display
 * format. Without one, the value type follows from the data type, and for string types from the
 * definition's value-type name looked up in NEW_VALUETYPES. Unknown names fall back to 10, and the
 * definition must not be null.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.IDescriptorFormat;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributeDefinition;

import java.util.HashMap;
import java.util.Map;

public class DescriptorFormat extends BluelineObject implements IDescriptorFormat {

	private AttributeDefinition attributeDefinition;
	/**
	 * Holds 10 until determineFormat replaces it.
	 */
	private int valueType = 10;
	private String format;

	public DescriptorFormat(Session session, AttributeDefinition attributeDefinition) {
		super(session);

		this.attributeDefinition = attributeDefinition;
		determineFormat();
	}

	private void determineFormat() {
		String formatStr = attributeDefinition.getFormatString();
		if (formatStr == null) {
			// DATE gives 1, INTEGER and LONGINTEGER give 7, string types are looked up by name (10
			// if unknown, so a STRING with value type "digit" gives 7), and every other data type
			// gives -1.
			switch (attributeDefinition.getDataType()) {
			case DATE:
				valueType = 1;
				break;
			case INTEGER:
			case LONGINTEGER:
				valueType = 7;
				break;
			case STRING:
			case STRING_FIXED:
				Integer vt = NEW_VALUETYPES.get(attributeDefinition.getValueType()); 
				if (vt != null) {
					valueType = vt.intValue();
				} else {
					valueType = 10;
				}
				break;
			default:
				valueType = -1;
				break;
			}
		} else {
			// "vt_number:#,##0" gives value type 5 and format "#,##0"; a trailing colon as in
			// "vt_digit:" leaves format null, and a colon at position 0 is not treated as a
			// separator, so the whole string is looked up.
			int colon = formatStr.indexOf(':');
			if (colon > 0) {
				if (colon < formatStr.length() - 1) {
					format = formatStr.substring(colon + 1);
				}
				formatStr = formatStr.substring(0, colon);
			}
			if (VALUETYPES.containsKey(formatStr)) {
				valueType = VALUETYPES.get(formatStr);
			} else {
				valueType = 10;
			}
		}
	}

	@Override
	public int getValueType() {
		return valueType;
	}

	public String getDisplayFormat() {
		return format;
	}

	public String getArchiveFormat() {
		// The archive format is always empty.
		return "";
	}

	@Override
	public int getLength() {
		return attributeDefinition.getLength();
	}

	@Override
	public String toString() {
		// Shows the raw format string when there is one, otherwise the derived value type number.
		return (attributeDefinition.getFormatString() != null)
				? attributeDefinition.getFormatString()
				: Integer.toString(getValueType());
	}

	// value type names used in format strings ("vt_..." prefix)
	private static final Map<String, Integer> VALUETYPES = new HashMap<String, Integer>();
	// same values, names without the "vt_" prefix
	private static final Map<String, Integer> NEW_VALUETYPES = new HashMap<String, Integer>();
	static {
		VALUETYPES.put("vt_alphanum", 0);
		VALUETYPES.put("vt_itadate", 1);
		VALUETYPES.put("vt_anylowercase", 2);
		VALUETYPES.put("vt_anyuppercase", 3);
		VALUETYPES.put("vt_currency", 4);
		VALUETYPES.put("vt_number", 5);
		VALUETYPES.put("vt_numberleadingzero", 6);
		VALUETYPES.put("vt_digit", 7);
		VALUETYPES.put("vt_digitleadingzero", 8);
		VALUETYPES.put("vt_wfdatetime", 9);
		VALUETYPES.put("vt_any", 10);
		VALUETYPES.put("vt_alpha", 11);
		VALUETYPES.put("vt_alphalowercase", 13);
		VALUETYPES.put("vt_alphauppercase", 12);
		VALUETYPES.put("vt_alphanumlowercase", 15);
		VALUETYPES.put("vt_alphanumuppercase", 14);
		VALUETYPES.put("vt_free", 16);
		VALUETYPES.put("vt_signedcurrency", 19);
		VALUETYPES.put("vt_signednumberleadingzero", 17);
		VALUETYPES.put("vt_signeddigitleadingzero", 18);
		VALUETYPES.put("vt_binary", 20);

		NEW_VALUETYPES.put("alphanum", 0);
		NEW_VALUETYPES.put("itadate", 1);
		NEW_VALUETYPES.put("anylowercase", 2);
		NEW_VALUETYPES.put("anyuppercase", 3);
		NEW_VALUETYPES.put("currency", 4);
		NEW_VALUETYPES.put("number", 5);
		NEW_VALUETYPES.put("numberleadingzero", 6);
		NEW_VALUETYPES.put("digit", 7);
		NEW_VALUETYPES.put("digitleadingzero", 8);
		NEW_VALUETYPES.put("wfdatetime", 9);
		NEW_VALUETYPES.put("any", 10);
		NEW_VALUETYPES.put("alpha", 11);
		NEW_VALUETYPES.put("alphalowercase", 13);
		NEW_VALUETYPES.put("alphauppercase", 12);
		NEW_VALUETYPES.put("alphanumlowercase", 15);
		NEW_VALUETYPES.put("alphanumuppercase", 14);
		NEW_VALUETYPES.put("free", 16);
		NEW_VALUETYPES.put("signedcurrency", 19);
		NEW_VALUETYPES.put("signednumberleadingzero", 17);
		NEW_VALUETYPES.put("signeddigitleadingzero", 18);
		NEW_VALUETYPES.put("binary", 20);
	}
}
