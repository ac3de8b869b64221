package com.sytavia.sedna.client.model;

/**
 * An object which contains structure informations of a representation.
 * Normally representations used in many parts of the Safire system
 * but in some cases, especially for the representation records, 
 * it is only necessary to fetch some certain properties of a
 * representation and not the complete object.
 * That's why this object representation has been introduced.
 *
 */
public interface RepresentationStructureInformation {

	/**
	 * Same properties as Representation, named with uppercase acronyms, e.g. getFD versus getFd.
	 */
	public String getID();
	
	public String getFD();
	
	public int getNumber ();
	
	public String getType ();
	
	public String getMIMEType ();
	
	public RepresentationMetaType getRepresentationMetaType ();
	
	/**
	 * Count only; the content objects themselves are not carried by this interface.
	 */
	public int getNumberOfContentObjects ();
	
	public boolean getHasSignatureLayers ();
	
	public boolean getHasAnnotationLayers ();
}
