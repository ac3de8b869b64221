package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Common Interface for identifiable data objects.
 * 
 */
public interface IIdentifiableData extends IModificationDatedExpandableData
{
	/**
	 * IdentifiableData returns null here until setId is called.
	 */
	public String getId ();

	void setId (String id);

}
