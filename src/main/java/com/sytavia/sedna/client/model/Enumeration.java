package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Elements can only be added; this interface declares no way to remove one.
 */
public interface Enumeration extends NameableObject, StorableObject
{

	/**
	 * @return A {@link List} of all Elements related to this Enumeration.
	 */
	List<EnumerationElement> getElements();

	/**
	 * Adds a new Element to this {@link Enumeration}.
	 * 
	 * @param element
	 */
	void addElement(EnumerationElement element);

	/**
	 * @return the ID of the security object type given when this enumeration was created; {@code null} for one read from the server
	 */
	String getSecurityObjectTypeId();

}
