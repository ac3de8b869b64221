package com.sytavia.intuitivMetaData.implementation;

import org.w3c.dom.Document;

/**
 * Intuitiv meta data of the client metadata model.
 */
public class IntuitivMetaData {

	public static Document parseDocument(String xml, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
