package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.IPDFAnalyzer;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.tika.Tika;

/**
 * Blueline tools of the Blueline API: readers of mail files (EML, MSG) and PDF files, the parser
 * of external data provider configurations, MIME type detection from content and file name, the
 * charset of a content type and the class loader of the run-time plug-ins (PDF signatures).
 */
public class BluelineTools {

	private static final String DEFAULT_CHARSET = "UTF-8";

	/** Detects by magic bytes first and by the file name where the content says nothing. */
	private static final Tika TIKA = new Tika();

	public static IEDPConfigParser createEDPConfigParser(byte[] configuration) {
		return new EDPConfigParser(configuration);
	}

	public static IMessageReader createEMLMessageReader(String filename) {
		return new EMLMessageReader(filename);
	}

	public static IMessageReader createMsgMessageReader(String filename) {
		return new MsgMessageReader(filename);
	}

	public static IPDFAnalyzer createPDFAnalyzer(String filename) {
		return new PDFAnalyzer(filename);
	}

	public static String detectMimeType(File file) {
		try {
			return TIKA.detect(file);
		}
		catch (IOException e) {
			throw new BlueLineException(e.getMessage(), e);
		}
	}

	/**
	 * The stream must support mark and reset; it is reset to where it was when detection ends.
	 * A failure keeps the message of the IOException (for example "Stream Closed").
	 */
	public static String detectMimeType(InputStream inputStream, String fileName) {
		try {
			return TIKA.detect(inputStream, fileName);
		}
		catch (IOException e) {
			throw new BlueLineException(e.getMessage(), e);
		}
	}

	public static String detectMimeType(byte[] data, String filename) {
		try {
			return TIKA.detect(new ByteArrayInputStream(data), filename);
		}
		catch (IOException e) {
			throw new BlueLineException(e.getMessage(), e);
		}
	}

	/**
	 * The value of the charset parameter of a content type, for example "ISO-8859-1" for
	 * "text/plain; charset=\"ISO-8859-1\"". Without one, UTF-8 is returned, or, when
	 * throwException is set, a BlueLineException is thrown.
	 */
	public static String getCharSetFromContentType(String contentType, boolean throwException) {
		if (contentType != null) {
			for (String parameter : contentType.split(";")) {
				int pos = parameter.indexOf('=');
				if (pos > 0 && "charset".equals(parameter.substring(0, pos).trim().toLowerCase(Locale.ROOT))) {
					String charset = parameter.substring(pos + 1).trim();
					if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) {
						charset = charset.substring(1, charset.length() - 1).trim();
					}
					if (!charset.isEmpty()) {
						return charset;
					}
				}
			}
		}
		if (throwException) {
			throw new BlueLineException("No charset found in content type " + contentType);
		}
		return DEFAULT_CHARSET;
	}

	public static ClassLoader getClassLoader() {
		return BluelineTools.class.getClassLoader();
	}
}
