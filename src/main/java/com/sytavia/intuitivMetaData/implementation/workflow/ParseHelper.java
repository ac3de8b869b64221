package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.intuitivMetaData.implementation.DialogReference;
import de.sst.tools.BluelineUtils;
import de.sst.tools.SearchUnit;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Parse helper of the client metadata model: the values of attributes of the metadata XML (flags
 * and numbers read as {@link BluelineUtils} reads them, dates written {@code yyyyMMddHHmmss}) and
 * the references an element holds in child elements with a {@code GUID} attribute.
 */
public class ParseHelper {

	private static final String DATE_FORMAT = "yyyyMMddHHmmss";

	/**
	 * {@code "1"} and {@code "true"} are true, {@code "0"} and {@code "false"} are false (case and
	 * surrounding blanks ignored); anything else, {@code null} included, gives the default.
	 */
	public static boolean parseBoolean(String text, boolean defaultValue) {
		return BluelineUtils.parseBoolean(text, defaultValue);
	}

	/**
	 * The number (surrounding blanks ignored), or the default for {@code null} or a text that is no
	 * number.
	 */
	public static int parseInt(String text, int defaultValue) {
		return BluelineUtils.parseInt(text, defaultValue);
	}

	/**
	 * The number (surrounding blanks ignored), or the default for {@code null} or a text that is no
	 * number.
	 */
	public static long parseLong(String text, long defaultValue) {
		if (text != null) {
			try {
				return Long.parseLong(text.trim());
			} catch (NumberFormatException e) {
				// the default
			}
		}
		return defaultValue;
	}

	/**
	 * The text if it is a whole number (surrounding blanks removed), else {@code null}.
	 */
	public static String getNumber(String text) {
		if (text != null && text.trim().matches("-?\\d+")) {
			return text.trim();
		}
		return null;
	}

	/**
	 * The date written {@code yyyyMMddHHmmss}, or {@code null} for {@code null} or a text that is no
	 * such date.
	 */
	public static Date parseDate(String text) {
		if (text != null && !text.trim().isEmpty()) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
				format.setLenient(false);
				return format.parse(text.trim());
			} catch (ParseException e) {
				// no date
			}
		}
		return null;
	}

	/**
	 * The unit of a search range type: 1 years, 2 months, 3 days, 4 a fixed range, 5 a fixed start;
	 * {@code null} for any other number (no range).
	 */
	public static SearchUnit getSearchUnit(int searchRangeType) {
		switch (searchRangeType) {
			case 1:
				return SearchUnit.YEAR;
			case 2:
				return SearchUnit.MONTH;
			case 3:
				return SearchUnit.DAY;
			case 4:
				return SearchUnit.FIXED_RANGE;
			case 5:
				return SearchUnit.FIXED_START;
			default:
				return null;
		}
	}

	/**
	 * The {@code GUID}s of the child elements of the name, in document order.
	 */
	public static List<String> getChildIDs(Element element, String name) {
		List<String> ids = new ArrayList<>();
		for (Element child : BluelineUtils.getChildren(element, name)) {
			String id = BluelineUtils.getAttribute(child, "GUID");
			if (id != null) {
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * The references of the child elements of the name ({@code GUID}, {@code Type} and
	 * {@code ResultDefinition}), in document order.
	 */
	public static DialogReference[] getDialogReferences(Element element, String name) {
		List<DialogReference> references = new ArrayList<>();
		for (Element child : BluelineUtils.getChildren(element, name)) {
			references.add(new DialogReference(BluelineUtils.getAttribute(child, "GUID"), BluelineUtils.getAttribute(child, "Type"),
					BluelineUtils.getAttribute(child, "ResultDefinition")));
		}
		return references.toArray(new DialogReference[0]);
	}
}
