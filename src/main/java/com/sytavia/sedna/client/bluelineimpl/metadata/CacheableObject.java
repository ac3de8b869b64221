package com.sytavia.sedna.client.bluelineimpl.metadata;

/**
 * Interface for CSB meta data objects that can be cached
 */
public interface CacheableObject {
	/**
	 * Returns the meta data objects ID
	 * 
	 * @return the ID of the meta data object
	 */
	public String getID();

	/**
	 * Returns the meta data objects fully qualified name
	 * 
	 * @return the fully qualified name of the meta data object
	 */
	public String getFullyQualifiedName();
	
	/**
	 * Returns the meta data objects name
	 * 
	 * @return the name of the meta data object
	 */
	public String getName();
}
