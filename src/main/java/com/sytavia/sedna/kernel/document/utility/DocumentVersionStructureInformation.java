/*
 * Reads a document structure XML string with SAX and keeps its content in fields, using itself as
 * the SAX handler. The constructor runs the parse: startElement sends "ds" attributes into the
 * default representation number and the declared count, and turns each "rs" element into a
 * RepresentationStructureInformation added to a list. The list is then sorted, and every
 * index-based getter works on that sorted order. Any error, fatal error or warning from the parser
 * stops the parse with a message that holds the whole input. One static parser factory, set up
 * once, serves every instance.
 */
package com.sytavia.sedna.kernel.document.utility;

import com.sytavia.sedna.base.ParseException;
import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.base.document.RepresentationMetaType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.io.IOUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentVersionStructureInformation extends DefaultHandler implements Serializable {

	private static final long serialVersionUID = -4960268138847323358L;

	private static final String SCHEMA_FILE = "sedna_document_structure.xsd";

	private static final String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	private static final String SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

	private static final String SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

	/**
	 * Schema bytes cached by getXMLSchema after the first successful load.
	 */
	private static byte[] xmlSchema;

	/**
	 * Stays -1 when no "dr" attribute is read, and getDefaultRepresentationStructureInformation
	 * then returns null.
	 */
	private int defaultRepresentationNumber = -1;

	private int numberOfRepresentations;

	private final List<RepresentationStructureInformation> representationStructureInformations;

	/**
	 * Shared by all instances; each parse asks it for a new SAXParser, so settings made in the
	 * static block apply to every parse.
	 */
	private static transient SAXParserFactory saxParserFactory = SAXParserFactory
		.newInstance();

	private static final boolean XML_VALIDATION = false;

	static {
		saxParserFactory.setNamespaceAware(true);
		saxParserFactory.setValidating(XML_VALIDATION);
		// do not resolve external entities or DTDs of the parsed input
		try {
			// External entities and external DTDs of the input are not loaded; a parser that lacks
			// one of these features keeps its default for it.
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (final ParserConfigurationException | SAXException ex) {
			// parser does not support one of the features, keep its defaults
		}
	}

	public DocumentVersionStructureInformation(final String documentVersionStructureXML)
		throws ParseException {
		super();
		// Null input is rejected before any parsing with XML_NO_CONTENT.
		if (documentVersionStructureXML == null)
			throw new ParseException(SharedErrorCode.XML_NO_CONTENT,
				"documentVersionStructureXML");

		this.representationStructureInformations = new ArrayList<RepresentationStructureInformation>();
		// Assigned before parsing because the error callbacks read inputXML while the parse is
		// running.
		this.inputXML = documentVersionStructureXML;
		parseDocumentStructure(documentVersionStructureXML);
		// Sorted by RepresentationStructureInformation's natural order, so the indices used by the
		// getters are positions after sorting, not document order.
		Collections.sort(this.representationStructureInformations);
	}

	/**
	 * Synchronized so that concurrent first calls load the resource only once. Each call returns a
	 * new InputSource over the cached bytes, because a stream can be read only once. A missing
	 * resource raises a RuntimeException.
	 */
	private static synchronized InputSource getXMLSchema() throws IOException {
		if (xmlSchema == null) {
			final URL schemaURL = DocumentVersionStructureInformation.class.getClassLoader()
				.getResource(SCHEMA_FILE);
			if (null == schemaURL)
				throw new RuntimeException(
					"unable to load xml schema file '" + SCHEMA_FILE + "'");
			System.out.println("Using W3C XML Schema from: " + schemaURL);
			try (final InputStream in = schemaURL.openStream()) {
				xmlSchema = IOUtils.toByteArray(in);
			}
		}
		return new InputSource(new ByteArrayInputStream(DocumentVersionStructureInformation.xmlSchema));
	}

	private final String inputXML;

	private void parseDocumentStructure(final String documentVersionStructureXML)
		throws ParseException {
		try {
			// A StringReader hands the parser characters directly, so no byte encoding is
			// detected.
			final InputSource inputSource = new InputSource(new StringReader(documentVersionStructureXML));
			// A new parser is made for each parse; only the factory is shared.
			final SAXParser saxParser = saxParserFactory.newSAXParser();
			// Passing this object as the handler makes the parse fill this instance's fields
			// through startElement.
			saxParser.parse(inputSource, this);
		} catch (final ParserConfigurationException exc) {
			throw new ParseException(SharedErrorCode.XML_PARSER_CREATION_ERROR, exc);
		} catch (IOException exc) {
			throw new ParseException(SharedErrorCode.XML_IO_EXCEPTION, exc);
		} catch (SAXException exc) {
			throw new ParseException(SharedErrorCode.XML_PARSING_EXCEPTION, exc,
				exc.getMessage());
		}
	}

	/**
	 * Returns the raw "dr" value, or -1 when the attribute was absent.
	 */
	public int getDefaultRepresentationNumber() {
		return this.defaultRepresentationNumber;
	}

	public List<RepresentationStructureInformation> getRepresentationStructureInformations() {
		return this.representationStructureInformations;
	}

	/**
	 * The "dr" value is used as a list index after sorting. For example, with dr="1" and two
	 * entries, the second sorted entry is returned; with dr="2", the size 2 is not greater than 2,
	 * so the result is null.
	 */
	public RepresentationStructureInformation getDefaultRepresentationStructureInformation() {
		if (this.defaultRepresentationNumber != -1
			&& this.representationStructureInformations.size() > this.defaultRepresentationNumber) {
			return this.representationStructureInformations.get(this.defaultRepresentationNumber);
		}

		return null;
	}

	/**
	 * Only the upper bound is checked, so callers must pass a non-negative index; an index at or
	 * above the list size gives null.
	 */
	public RepresentationStructureInformation getRepresentationStructureInformation(
		final int representationNumber) {
		RepresentationStructureInformation result = null;
		if (representationNumber < this.representationStructureInformations.size())
			result = this.representationStructureInformations.get(representationNumber);
		return result;
	}

	@Override
	public void startElement(final String elementURI, final String elementName,
		final String elementQName, final Attributes attributes)
		throws SAXException {
		// Matches on the local name only, because the factory is namespace aware; the namespace
		// URI is not compared, and all other elements are ignored.
		if (elementName.equals(DocumentStructureConstants.DOCUMENTSTRUCTURE_ELEMENT))
			parseDocumentStructureAttributes(attributes);
		else if (elementName.equals(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_ELEMENT))
			parseRepresentationStructureAttributes(attributes);
	}

	private void parseRepresentationStructureAttributes(final Attributes attributes) {

		// One new entry per "rs" element; an attribute that is absent leaves that entry's default
		// in place.
		final RepresentationStructureInformation structureInformation = new RepresentationStructureInformation();

		final String number = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_NUMBER_ATTRIBUTE);

		// A value that is not an integer makes parseInt throw NumberFormatException.
		if (number != null)
			structureInformation.setNumber(Integer.parseInt(number));

		final String mimetype = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_MIMETYPE_ATTRIBUTE);

		// MIME type, fd, id and type are set even when their attribute is absent, in which case
		// null is passed.
		structureInformation.setMIMEType(mimetype);

		final String metatype = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_METATYPE_ATTRIBUTE);

		// valueOf needs the exact enum constant name; any other text throws
		// IllegalArgumentException.
		if (metatype != null)
			structureInformation.setRepresentationMetaType(RepresentationMetaType.valueOf(metatype));

		final String numberOfContentObjects = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_NUMBEROFCONTENTOBJECTS_ATTRIBUTE);
		if (numberOfContentObjects != null) {
			structureInformation.setNumberOfContentObjects(Integer.parseInt(numberOfContentObjects));
		}

		final String fd = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_FD_ATTRIBUTE);
		structureInformation.setFD(fd);

		final String hasAnnotationLayers = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_HAS_ANNOTATIONLAYERS_ATTRIBUTE);
		if (hasAnnotationLayers != null) {
			// parseBoolean gives true only for "true" in any letter case; any other value gives
			// false.
			structureInformation.setHasAnnotationLayers(Boolean.parseBoolean(hasAnnotationLayers));
		}

		final String hasSignatureLayers = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_HAS_SIGNATURELAYERS_ATTRIBUTE);
		if (hasSignatureLayers != null) {
			structureInformation.setHasSignatureLayers(Boolean.parseBoolean(hasSignatureLayers));
		}

		final String id = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_REF_ID_ATTRIBUTE);
		structureInformation.setID(id);

		final String type = attributes
			.getValue(DocumentStructureConstants.REPRESENTATIONSTRUCTURE_TYPE_ATTRIBUTE);
		structureInformation.setType(type);

		// Entries are added in document order; the constructor sorts them afterwards.
		this.representationStructureInformations.add(structureInformation);
	}

	private void parseDocumentStructureAttributes(final Attributes attributes) {
		final String defaultRepresentationNumberStr = attributes
			.getValue(DocumentStructureConstants.DOCUMENTSTRUCTURE_DEFAULT_REPRESENTATION_ATTRIBUTE);
		// If several "ds" elements occur, the last one's attributes win.
		if (defaultRepresentationNumberStr != null)
			this.defaultRepresentationNumber = Integer.parseInt(defaultRepresentationNumberStr);
		final String numberOfRepresentationsStr = attributes
			.getValue(DocumentStructureConstants.DOCUMENTSTRUCTURE_REPRESENTATION_COUNT_ATTRIBUTE);
		if (numberOfRepresentationsStr != null)
			this.numberOfRepresentations = Integer.parseInt(numberOfRepresentationsStr);
	}

	/**
	 * @return the numberOfRepresentations
	 */
	public int getNumberOfRepresentations() {
		// This is the declared "rc" value; it is not checked against the number of parsed entries.
		return this.numberOfRepresentations;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
	 */
	@Override
	public void error(final SAXParseException e) throws SAXException {
		// Recoverable errors end the parse too. parseDocumentStructure turns this SAXException
		// into a ParseException with XML_PARSING_EXCEPTION.
		throw new SAXException("Parse Exception Line: " + e.getLineNumber() + " Column: "
			+ e.getColumnNumber() + " Input: " + this.inputXML, e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	@Override
	public void fatalError(final SAXParseException e) throws SAXException {
		throw new SAXException("Parse Exception Line: " + e.getLineNumber() + " Column: "
			+ e.getColumnNumber() + " Input: " + this.inputXML, e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
	 */
	@Override
	public void warning(final SAXParseException e) throws SAXException {
		// Warnings are treated like errors, so any parser warning ends the parse.
		throw new SAXException("Parse Exception Line: " + e.getLineNumber() + " Column: "
			+ e.getColumnNumber() + " Input: " + this.inputXML, e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as equals; inputXML is left out, so two inputs that differ
		// only in formatting give equal objects.
		final int prime = 31;
		int result = 1;
		result = prime * result + this.defaultRepresentationNumber;
		result = prime * result + this.numberOfRepresentations;
		result = prime * result
			+ (this.representationStructureInformations == null
				? 0 : this.representationStructureInformations.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals( final Object obj ) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final DocumentVersionStructureInformation other = (DocumentVersionStructureInformation) obj;
		if (this.defaultRepresentationNumber != other.defaultRepresentationNumber)
			return false;
		if (this.numberOfRepresentations != other.numberOfRepresentations)
			return false;
		if (this.representationStructureInformations == null) {
			if (other.representationStructureInformations != null)
				return false;
		} else if (!this.representationStructureInformations
			.equals(other.representationStructureInformations))
			return false;
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The original XML text is not included in the output.
		return "DocumentVersionStructureInformation [defaultRepresentationNumber="
			+ this.defaultRepresentationNumber + ", numberOfRepresentations="
			+ this.numberOfRepresentations + ", representationStructureInformations="
			+ this.representationStructureInformations + "]";
	}
}
