/*
 * Holds the relationship search settings shared by the by-source and by-targets search terms: a
 * set of relationship definition ids, a relationship type and a folder-name flag. The type
 * parameter gives subclasses their own DTO type through the inherited dto field.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModifiableRelaSearchTerms;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchTermsData;

import java.util.Set;

public class RelaSearchTermsImpl<T extends RelaSearchTermsData> extends SednaObjectImpl<T> implements ModifiableRelaSearchTerms
{
	  private static final long serialVersionUID = -1636518809598006497L;

	  /**
	   * Constructor
	   * @param session Session
	   * @param dto a DTO
	   */
	  public RelaSearchTermsImpl(SEDNASessionBean session, T dto)
	  {
		  super(session, dto);
	  }

	public Set<String> getRelationshipDefinitionIds()
	{
		// The singular-named DTO accessor getRelationshipDefinitionId returns the whole set. The
		// set passes through here without conversion, as it does in the setter.
		return dto.getRelationshipDefinitionId();
	}

	public RelationshipType getRelationshipType()
	{
		return SEDNAUtilsImpl.safeValueOf(RelationshipType.class, dto.getRelationshipType());
	}

	public void setRelationshipDefinitionIds(Set<String> relaDefinitionIds)
	{
		dto.setRelationshipDefinitionId(relaDefinitionIds);
	}

	public void setRelationshipType(RelationshipType relationshipType)
	{
		// Mapped to the base relationship RelationshipType via safeValueOf. Like every setter in
		// this class, it does not mark the object dirty.
		dto.setRelationshipType(SEDNAUtilsImpl.safeValueOf(com.sytavia.sedna.base.relationship.RelationshipType.class, relationshipType));
	}

	public boolean isAppendSourceSubNodeFolderName()
	{
		return dto.isAppendSourceSubNodeFolderName();
	}

	public void setAppendSourceSubNodeFolderName(boolean appendFolderNodeName)
	{
		dto.setAppendSourceSubNodeFolderName(appendFolderNodeName);
	}

}
