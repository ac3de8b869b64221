/*
 * Holds the element names, attribute names and size limits of the document structure XML that
 * DocumentVersionStructureInformation reads. A "ds" element carries the default representation
 * number and the representation count. Each "rs" element describes one representation through
 * short attribute names.
 */
package com.sytavia.sedna.kernel.document.utility;

public class DocumentStructureConstants {
	public final static String SEDNA_NS_URI = "http://www.vendor.example/sedna";
	public final static String DOCUMENTSTRUCTURE_ELEMENT = "ds";
	public final static String DOCUMENTSTRUCTURE_DEFAULT_REPRESENTATION_ATTRIBUTE = "dr";
	public final static String DOCUMENTSTRUCTURE_REPRESENTATION_COUNT_ATTRIBUTE = "rc";
	
	
	/**
	 * Upper bounds for the number of representation structures and for the length of a type value.
	 */
	public final static int MAX_REPRESENTATIONSTRUCTURE = 5;
	public final static int MAX_REPRESENTATIONSTRUCTURE_TYPE_LENGTH = 20;
	
	public final static String REPRESENTATIONSTRUCTURE_ELEMENT = "rs";
	public final static String REPRESENTATIONSTRUCTURE_REF_ID_ATTRIBUTE = "id";
	public final static String REPRESENTATIONSTRUCTURE_NUMBER_ATTRIBUTE = "no";
	public final static String REPRESENTATIONSTRUCTURE_HAS_ANNOTATIONLAYERS_ATTRIBUTE = "al";
	public final static String REPRESENTATIONSTRUCTURE_HAS_SIGNATURELAYERS_ATTRIBUTE = "sl";
	public final static String REPRESENTATIONSTRUCTURE_NUMBEROFCONTENTOBJECTS_ATTRIBUTE = "nc";
	public final static String REPRESENTATIONSTRUCTURE_MIMETYPE_ATTRIBUTE = "mime";
	/**
	 * These length limits are kept as decimal strings, for example "128", not as ints.
	 */
	public final static String REPRESENTATIONSTRUCTURE_MIMETYPE_LENGTH = String.valueOf(128);
	public final static String REPRESENTATIONSTRUCTURE_FD_ATTRIBUTE = "fd";
	public final static String REPRESENTATIONSTRUCTURE_FD_LENGTH = String.valueOf(6);
	public final static String REPRESENTATIONSTRUCTURE_METATYPE_ATTRIBUTE = "meta";
	public final static String REPRESENTATIONSTRUCTURE_METATYPE_LENGTH = String.valueOf(32);
	public final static String REPRESENTATIONSTRUCTURE_TYPE_ATTRIBUTE = "ty";

}
