/*
 * Parses XML strings into DOM elements and serializes DOM documents back to indented text, sharing
 * one DocumentBuilderFactory and one lazily built Transformer across all callers. The static block
 * turns off external entity and external DTD loading on the factory before any builder is made,
 * logging at debug level when a parser does not support a feature. getRootElement tunes the
 * factory's input buffer and then takes a fresh builder from getDocumentBuilder; toString
 * serializes through getTransformer while holding a lock on the shared instance.
 */
package com.sytavia.sedna.client.bluelineimpl.util;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

import de.sst.tools.BluelineUtils;

import java.io.CharArrayWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class DOMUtil {

    /**
     * Shared by every parse; setAttribute and newDocumentBuilder each run while holding the
     * DOMUtil class lock, because the factory is changed at runtime.
     */
    private static DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

    private static Transformer transformer;
    

    private static final Log log = LogFactory.getLog(DOMUtil.class);

    static {
        // Keep the parser from loading external entities and DTDs
        for (String feature : new String[] {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd" }) {
            try {
                builderFactory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                log.debug("XML parser feature not supported: " + feature);
            }
        }
    }

    private DOMUtil() {

    }
    
    
    public static Element getRootElement(String xml) {
        // Size the parser input buffer to the request length, at most 64KB
        try {
            // Example: a 3000-character string gives 4024; anything longer than 64512 characters
            // is clamped to 65536.
            int bufferSize = xml.length() + (1024); 
            if (bufferSize > 65536) {
                bufferSize = 256 * 256;
            }
            synchronized (DOMUtil.class) {
                builderFactory.setAttribute("http://apache.org/xml/properties/input-buffer-size", bufferSize);
            }

        } catch (Exception e) {
        	// Holds the class, method and line from the top of the stack so the debug message
        	// shows where the attribute call failed; it stays empty when there is no stack trace.
        	String lineNo;
            
            if (e.getStackTrace() != null && e.getStackTrace().length > 0) {
                lineNo = e.getStackTrace()[0].getClassName() + "." + e.getStackTrace()[0].getMethodName() + ":"
                        + e.getStackTrace()[0].getLineNumber();
            } else {
                lineNo = "";
            }
            // Not rethrown, parsing proceeds without the buffer size
            log.debug("Error setting buffer size for XML parser: " + e.getClass().getName() + " / " + e.getMessage() + " / " + lineNo);
        }

        DocumentBuilder builder = null;
        
        try {
            builder = getDocumentBuilder();
            // Each call gets its own builder, so the parse itself runs outside the lock.
            Document doc = builder.parse(new InputSource(new StringReader(xml)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            if (builder != null) {
                log.error("Use XML Parser: " + builder.getClass().getName());
            } else {
                log.error("No DocumentBuilder was created");
            }
            log.error("Failed to parse XMLStream", e);
            throw new SEDNAMetaDataException(e);
        }
    }

    public static synchronized DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {
        return builderFactory.newDocumentBuilder();
    }

    /**
     * Returns the shared transformer created by BluelineUtils.createTransformerFactory().
     */
    public static synchronized Transformer getTransformer() throws TransformerConfigurationException {
        // Created on first use and reused after that; the output properties are set only once,
        // when the transformer is created.
        if (transformer == null) {
            transformer = BluelineUtils.createTransformerFactory();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, BluelineConstants.DEFAULT_ENCODING);
        }
        return transformer;
    }

    public static String toString(Document doc) throws TransformerException {
        Transformer transformer = getTransformer();

        CharArrayWriter writer = new CharArrayWriter(1024);
        // All threads share the one Transformer, and a Transformer must not run concurrent
        // transforms, so each transform holds its monitor.
        synchronized (transformer) {
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
        }
        String result = writer.toString();

        writer.close();
        return result;

    }
}
