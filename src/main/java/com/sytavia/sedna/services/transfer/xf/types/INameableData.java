package com.sytavia.sedna.services.transfer.xf.types;

public interface INameableData extends IIdentifiableData {

	/**
	 * returns the short name part of the fully qualified name.
	 */
	public String getName ();

	/**
	 * returns the namespace part of the fully qualified name (if any).
	 * 
	 */
	public String getNamespaceId ();

	/**
	 * sets the short name part of the fully qualified name.
	 */
	public void setName (String name);

	/**
	 * sets the Namespace part of the fully qualified name.
	 * 
	 * @param namespace
	 */
	public void setNamespaceId (String namespace);

	/**
	 * Deprecated; set the name and the namespace ID separately instead.
	 */
	@Deprecated
	public void setFullyQualifiedName (String fullyQualifiedName);

	/**
	 * Deprecated; read getName and getNamespaceId instead.
	 */
	@Deprecated
	public String getFullyQualifiedName ();
}
