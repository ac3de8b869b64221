package de.sst.tools;

import de.sytavia.sst.shared.xml.DOMUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML, stream, parse and search-range helpers shared by the Blueline implementation: DOM parsing
 * with a parser that loads no external entities, direct child elements and attributes, CDATA
 * values, lenient number and flag parsing, and the dates of a search range.
 */
public class BluelineUtils {

	/**
	 * Security object classes whose object names are not handed out by name: the organisational
	 * elements (users, groups, roles, units) are listed through the organisation, under its rights.
	 */
	private static final String[] FORBIDDEN_SECURITY_OBJECT_CLASS_NAMES = { "OrganisationalElements" };

	private BluelineUtils() {
	}

	/**
	 * Skips start bytes of the stream and copies count bytes from there (a negative count: up to
	 * the end).
	 */
	public static void copyLarge(FileInputStream is, ByteArrayOutputStream bos, long start, long count) throws IOException {
		IOUtils.copyLarge(is, bos, start, count);
	}

	/** Copies the whole stream; neither stream is closed. */
	public static void copyStream(InputStream stream, OutputStream outputStream) throws IOException {
		IOUtils.copyLarge(stream, outputStream);
	}

	/**
	 * A new namespace-unaware builder whose parser rejects DOCTYPE declarations and loads no
	 * external entities or DTDs.
	 */
	public static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
		return DOMUtils.newSecureDocumentBuilderFactory().newDocumentBuilder();
	}

	/** A new identity transformer that reaches no external DTD or stylesheet. */
	public static Transformer createTransformerFactory() throws TransformerConfigurationException {
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		return factory.newTransformer();
	}

	/** The attribute's value, or null when the element does not carry it. */
	public static String getAttribute(Element element, String attributeName) {
		if (element == null || !element.hasAttribute(attributeName)) {
			return null;
		}
		return element.getAttribute(attributeName);
	}

	/** The first direct child element with the tag name, or null. */
	public static Element getChild(Element rootNode, String text) {
		List<Element> children = getChildren(rootNode, text);
		return children.isEmpty() ? null : children.get(0);
	}

	/** The direct child elements in document order. */
	public static List<Element> getChildren(Element rootElement) {
		return getChildren(rootElement, null);
	}

	/**
	 * The direct child elements with the tag name (null: all) in document order; an empty list for
	 * a null element.
	 */
	public static List<Element> getChildren(Element archiveClass, String metadataType) {
		List<Element> children = new ArrayList<>();
		if (archiveClass == null) {
			return children;
		}
		for (Node node = archiveClass.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && (metadataType == null || metadataType.equals(node.getNodeName()))) {
				children.add((Element) node);
			}
		}
		return children;
	}

	public static Log getLog(Class<?> classValue) {
		return LogFactory.getLog(classValue);
	}

	/**
	 * The start of a search range: for DAY, MONTH and YEAR the start of today less that many units;
	 * for a fixed range or a fixed start the given start; null without a unit.
	 */
	public static Date getQueryFrom(SearchUnit searchUnit, int searchRangeCount, Date searchRangeStart) {
		if (searchUnit == null) {
			return null;
		}
		switch (searchUnit) {
			case FIXED_RANGE:
			case FIXED_START:
				return searchRangeStart;
			default:
				Calendar calendar = startOfToday();
				calendar.add(calendarField(searchUnit), -searchRangeCount);
				return calendar.getTime();
		}
	}

	/**
	 * The end of a search range: for DAY, MONTH and YEAR the last millisecond of today; for a fixed
	 * range the given end; null (open) for a fixed start or without a unit.
	 */
	public static Date getQueryTo(SearchUnit searchUnit, Date searchRangeEnd) {
		if (searchUnit == null || searchUnit == SearchUnit.FIXED_START) {
			return null;
		}
		if (searchUnit == SearchUnit.FIXED_RANGE) {
			return searchRangeEnd;
		}
		Calendar calendar = startOfToday();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}

	private static Calendar startOfToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static int calendarField(SearchUnit searchUnit) {
		switch (searchUnit) {
			case MONTH:
				return Calendar.MONTH;
			case YEAR:
				return Calendar.YEAR;
			default:
				return Calendar.DAY_OF_MONTH;
		}
	}

	/** Whether the object names of this security object class (simple or qualified name) may not be listed. */
	public static boolean isSecurityObjectClassNameForbidden(String name) {
		if (name == null) {
			return false;
		}
		String simpleName = name.substring(name.lastIndexOf('.') + 1);
		for (String forbidden : FORBIDDEN_SECURITY_OBJECT_CLASS_NAMES) {
			if (forbidden.equalsIgnoreCase(simpleName)) {
				return true;
			}
		}
		return false;
	}

	/** "true" or "1" (any case, blanks trimmed) is true; anything else, null included, false. */
	public static boolean parseBoolean(String text) {
		return parseBoolean(text, false);
	}

	/**
	 * "true"/"1" is true and "false"/"0" false (any case, blanks trimmed); anything else, null or
	 * empty included, gives the default.
	 */
	public static boolean parseBoolean(String text, boolean defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		String value = text.trim();
		if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
			return true;
		}
		if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * The CDATA values of the element itself (name null) or of each of its direct children with the
	 * tag name, in document order.
	 */
	public static List<String> parseCData(Element clientData, String text) {
		List<String> values = new ArrayList<>();
		List<Element> holders = new ArrayList<>();
		if (text == null) {
			if (clientData != null) {
				holders.add(clientData);
			}
		} else {
			holders.addAll(getChildren(clientData, text));
		}
		for (Element holder : holders) {
			for (Node node = holder.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
					values.add(((CDATASection) node).getData());
				}
			}
		}
		return values;
	}

	/** The decimal integer (blanks trimmed), or the default for null or unparsable text. */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static Document parseXML(String xml) throws IOException, ParserConfigurationException, SAXException {
		return createDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** Upper case independent of the default locale; null stays null. */
	public static String toUpper(String relationStr) {
		return relationStr == null ? null : relationStr.toUpperCase(Locale.ROOT);
	}
}
