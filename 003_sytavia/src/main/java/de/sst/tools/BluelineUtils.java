package de.sst.tools;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Blueline utils of the helper library.
 */
public class BluelineUtils {

	public static void copyLarge(FileInputStream is, ByteArrayOutputStream bos, long start, long count) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static void copyStream(InputStream stream, OutputStream outputStream) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Transformer createTransformerFactory() throws TransformerConfigurationException {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String getAttribute(Element element, String attributeName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Element getChild(Element rootNode, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static List<Element> getChildren(Element rootElement) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static List<Element> getChildren(Element archiveClass, String metadataType) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Log getLog(Class<?> classValue) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Date getQueryFrom(SearchUnit searchUnit, int searchRangeCount, Date searchRangeStart) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Date getQueryTo(SearchUnit searchUnit, Date searchRangeEnd) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean isSecurityObjectClassNameForbidden(String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean parseBoolean(String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static boolean parseBoolean(String text, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static List<String> parseCData(Element clientData, String text) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static int parseInt(String text, int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static Document parseXML(String xml) throws IOException, ParserConfigurationException, SAXException {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String toUpper(String relationStr) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
