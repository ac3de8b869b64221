package com.sytavia.blueline.tools.impl;

import com.sytavia.blueline.tools.IMessageReader;
import com.sytavia.blueline.tools.IPDFAnalyzer;
import com.sytavia.blueline.tools.federationservice.IEDPConfigParser;
import java.io.File;
import java.io.InputStream;

/**
 * Blueline tools of the Blueline API.
 */
public class BluelineTools {

	public static IEDPConfigParser createEDPConfigParser(byte[] configuration) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IMessageReader createEMLMessageReader(String filename) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IMessageReader createMsgMessageReader(String filename) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static IPDFAnalyzer createPDFAnalyzer(String filename) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String detectMimeType(File file) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String detectMimeType(InputStream inputStream, String fileName) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String detectMimeType(byte[] data, String filename) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static String getCharSetFromContentType(String contentType, boolean throwException) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static ClassLoader getClassLoader() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
