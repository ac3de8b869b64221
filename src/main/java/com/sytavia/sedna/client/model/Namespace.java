package com.sytavia.sedna.client.model;

/**
 * Namespaces are sub-structuring elements of instance objects. They allow the developer to logically separate his or her own elements from other ones.
 */
public interface Namespace extends IdentifiableOwnedObject, StorableObject {

	/**
	 * Returns the short cut of a Namespace.
	 */
	public String getShortCut();

	/**
	 * Returns the Uri.
	 */
	public String getUri();

	/**
	 * Returns internal flag for the namespace.
	 */
	public boolean isInternal();

	/**
	 * Sets the short cut of a Namespace.
	 * 
	 * @param shortCut
	 *            A new short cut for the namespace
	 */
	public void setShortCut(final String shortCut);

	/**
	 * Sets the Uri.
	 * 
	 * @param uri
	 *            the new Uri
	 */
	public void setUri(final String uri);

	/**
	 * @return the ID of the security object type given when this namespace was created; {@code null} for one read from the server
	 */
	public String getSecurityObjectTypeId();
}
