package com.sytavia.sedna.client.model;

/**
 * A definition of an object which serves as a pointer to a substructure of an
 * {@link InformationObject} or beneath it. Such a substructure may be found
 * for example at an XML {@link Attachment} or a
 * {@link CompoundDocument}, which is not a single contiguous
 * {@link ContentObject}, but rather may be seen as a structure holding several
 * information objects in a tree structure.
 * 
 * @see SearchResult#getHits()
 * @see InformationObjectReference
 */
public interface Subnode extends SednaObject {

	/**
	 * Returns the specification of which kind of subnode is defined by the
	 * subnode instance.
	 * 
	 * @return The type of the subnode.
	 */
	public SubnodeType getSubnodeType();

	/**
	 * Sets the specification of which kind of subnode is defined by the subnode
	 * instance.
	 * 
	 * @param subnodeType
	 *            The subnode type to set.
	 */
	public void setSubnodeType(SubnodeType subnodeType);

	/**
	 * Returns a user-given string which denotes the location of the node in the
	 * context of the underlying {@link InformationObject}.<br>
	 * This variable is free for usage by the application.
	 * 
	 * @return The string assumed to denote the location of the node in the
	 *         underlying {@link InformationObject}.
	 */
	public String getExternalReference();

	/**
	 * Changes a user-given string which denotes the location of the node in the
	 * context of the underlying {@link InformationObject}.
	 * 
	 * @param externalReference
	 *            The string given to denote the location of the node in the
	 *            information object.
	 */
	public void setExternalReference(String externalReference);

	/**
	 * Returns the information object which owns the subnode.
	 * 
	 * @return The information object which owns the subnode.
	 */
	public InformationObjectReference getInformationObjectReference();
	
	/**
	 * Sets the information object which owns the subnode.
	 * 
	 * @param value The information object which is parent to the subnode.
	 */
	public void setInformationObjectReference(final InformationObjectReference value);

}
