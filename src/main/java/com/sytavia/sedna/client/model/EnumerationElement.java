package com.sytavia.sedna.client.model;

/**
 * Both texts are free text; identity comes from IdentifiableObject.
 */
public interface EnumerationElement extends IdentifiableObject
{

	/**
	 * @return the free text abbreviation of the Elements name defined in the element.
	 */
	String getAbbreviation();

	/**
	 * @return the free text name of this Element.
	 */
	String getLongName();

}
