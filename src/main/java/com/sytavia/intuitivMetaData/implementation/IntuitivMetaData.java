package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

import de.sst.tools.BluelineUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Intuitiv meta data of the client metadata model: parsing of the metadata XML.
 */
public class IntuitivMetaData {

	private static final Log log = LogFactory.getLog(IntuitivMetaData.class);

	/**
	 * The document of the XML, parsed as {@link BluelineUtils#parseXML(String)} does.
	 *
	 * @param flag whether a text that cannot be parsed throws {@link SEDNAMetaDataException}; if
	 *            not, the failure is logged and {@code null} returned
	 */
	public static Document parseDocument(String xml, boolean flag) {
		try {
			return BluelineUtils.parseXML(xml);
		} catch (Exception e) {
			if (flag) {
				throw new SEDNAMetaDataException(e);
			}
			log.warn("Metadata XML cannot be parsed", e);
			return null;
		}
	}
}
