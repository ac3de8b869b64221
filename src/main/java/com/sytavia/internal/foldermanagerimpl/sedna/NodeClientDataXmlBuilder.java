/*
 * Builds a small XML document under a "ClientData" root element and serializes it to a string. The
 * constructor creates the document and root. The add methods append children to the root and move
 * a cursor, current, to the last element they appended. addAttribute writes onto whatever current
 * points at, so call order decides where an attribute lands: called first, it goes on the root.
 * build turns the whole tree into text.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.LinkType;

import de.sst.tools.BluelineUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NodeClientDataXmlBuilder {

    private static final Log logger = LogFactory.getLog(NodeClientDataXmlBuilder.class);
    private static final String ROOT_NAME = "ClientData";

    private final Element root;
    private final Document doc;
    /**
     * Cursor that addAttribute writes to; starts at the root and is moved by the add methods.
     */
    private Element current;

    /**
     * Package-private, so only code in this package can start a builder.
     */
    NodeClientDataXmlBuilder() throws ParserConfigurationException {
        DocumentBuilder docBuilder = BluelineUtils.createDocumentBuilder();
        doc = docBuilder.newDocument();
        Element rootElement = doc.createElement(ROOT_NAME);
        doc.appendChild(rootElement);
        this.root = rootElement;
        this.current = this.root;
    }

    public NodeClientDataXmlBuilder addAttribute(String name, String value) {
        current.setAttribute(name, value);
        return this;
    }

    /**
     * A null list is logged and treated as empty. For values ["a","b"], two name elements holding
     * CDATA "a" and "b" are appended and current ends on the second. With an empty list no element
     * is made, child stays root, and current resets to the root.
     */
    public NodeClientDataXmlBuilder addChildElementsWithCDATASectionValueToRoot(String name, List<String> valueList) {
        if (valueList == null) {
            logger.warn("Adding child element '" + name + "' with emtpy CDATA section to root element in node's client data.");
            valueList = new ArrayList<>(0);
        }
        Element child = root;
        for (String value : valueList) {

            child = doc.createElement(name);
            CDATASection cdata = doc.createCDATASection(value);

            child.appendChild(cdata);
            root.appendChild(child);
        }
        this.current = child;
        return this;
    }

    /**
     * Makes one element per entry of defaultLinkTag, in that map's iteration order. Keys found
     * only in linkTagStringMatrixID are dropped. If defaultLinkTag is empty, current is left
     * unchanged.
     */
    public NodeClientDataXmlBuilder addChildElementsWithLinkTagsToRoot(String name, Map<LinkType, String> defaultLinkTag, Map<LinkType, String> linkTagStringMatrixID) {
        if (defaultLinkTag == null) {
            logger.warn("Adding child element '" + name + "' with emtpy default link tags to root element in node's client data.");
            defaultLinkTag = new EnumMap<>(LinkType.class);
        }
        if (linkTagStringMatrixID == null) {
            logger.warn("Adding child element '" + name + "' with emtpy link string matrix ID to root element in node's client data.");
            linkTagStringMatrixID = new EnumMap<>(LinkType.class);
        }
        if (defaultLinkTag.size() != linkTagStringMatrixID.size())
            logger.warn("The number of entries in the maps for default link tags and that of link tag string matrix IDs are not equal as expected");

        final Map<LinkType, String> finalLinkTagStringMatrixID = linkTagStringMatrixID;
        defaultLinkTag.forEach((k, v) -> {

            Element childLinkTag = doc.createElement(name);
            // Lowercases with Locale.US so the result does not depend on the default locale, then
            // uppercases the first letter. PROCESS_INSTANCE would come out as "Process_instance",
            // so the next line replaces it.
            String linkTypeValue = StringUtils.capitalize(k.toString().toLowerCase(Locale.US));
            if (k.equals(LinkType.PROCESS_INSTANCE))
                linkTypeValue = "ProcessInstance";
            final String linkTagStringMatrixIDValue = finalLinkTagStringMatrixID.get(k);

            childLinkTag.setAttribute("Type", linkTypeValue);
            childLinkTag.setAttribute("ValueListGUID", linkTagStringMatrixIDValue);
            childLinkTag.setAttribute("DefaultTag", v);

            root.appendChild(childLinkTag);
            this.current = childLinkTag;
        });
        return this;
    }

    public String build() throws TransformerException {
        // Marks the document standalone before serialization, so the written XML declaration
        // carries that flag.
        doc.setXmlStandalone(true);
        Transformer transformer = BluelineUtils.createTransformerFactory();
        DOMSource source = new DOMSource(doc);

        OutputStream outStream = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(outStream);

        transformer.transform(source, result);
        // The bytes are decoded with the transformer's output encoding.
        String encoding = transformer.getOutputProperty(OutputKeys.ENCODING);
        // The cast holds because the result wraps the ByteArrayOutputStream created above.
        return new String(((ByteArrayOutputStream) result.getOutputStream()).toByteArray(), Charset.forName(encoding));
    }
}
