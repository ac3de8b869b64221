/*
 * Describes an index over attribute definitions. It has a unique flag, an internal flag and the
 * content repositories it applies to. Both booleans default to false and both collections to null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.List;
import java.util.Set;

public class IndexDefinitionData extends NameableAccessControlledData
{

	private boolean uniqueIndex;
	
	/**
	 * The list is stored by reference and keeps caller order, so the getter exposes the same
	 * instance the caller passed in.
	 */
	private List<String> attributeDefinitionIds;
	
	/**
	 * A set, so repeated repository ids collapse to one entry; it is shared by reference with the
	 * caller.
	 */
	private Set<String> contentRepositoryIds;
	
	private boolean internal;

	public boolean isUniqueIndex()
	{
		return this.uniqueIndex;
	}

	public void setUniqueIndex(boolean value)
	{
		this.uniqueIndex=value;
		
	}

	public List<String> getAttributeDefinitionIds()
	{
		return this.attributeDefinitionIds;
	}

	public void setAttributeDefinitionIds(List<String> attributeDefinitionIds)
	{
		this.attributeDefinitionIds=attributeDefinitionIds;
		
	}

	public Set<String> getContentRepositoryIds()
	{
		return this.contentRepositoryIds;
	}

	public void setContentRepositoryIds(Set<String> contentRepositoryIds)
	{
		this.contentRepositoryIds=contentRepositoryIds;
		
	}

	public boolean isInternal()
	{
		return this.internal;
	}

	public void setInternal(boolean value)
	{
		this.internal=value;
		
	}
	
	
}
