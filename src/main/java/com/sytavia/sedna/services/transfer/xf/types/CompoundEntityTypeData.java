/*
 * Entity type data that adds the id of a compound structure definition and a flag for sharing the
 * primary retention rule among members. Both are plain fields with direct accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class CompoundEntityTypeData extends EntityTypeData
{

	private static final long serialVersionUID = -2859578265207434300L;
	private String compoundStructureDefinitionId;
	/**
	 * Defaults to false until the setter is called.
	 */
	private boolean letMembersSharePrimaryRetentionRule;

	public String getCompoundStructureDefinitionId()
	{
		return compoundStructureDefinitionId;
	}

	/**
	 * Uses the get prefix instead of is for this boolean; bean tools still derive the property
	 * name letMembersSharePrimaryRetentionRule.
	 */
	public boolean getLetMembersSharePrimaryRetentionRule()
	{
		return letMembersSharePrimaryRetentionRule;
	}

	public void setCompoundStructureDefinitionId(String compoundStructureDefinitionId)
	{
		this.compoundStructureDefinitionId = compoundStructureDefinitionId;
	}

	public void setLetMembersSharePrimaryRetentionRule(boolean letMembersSharePrimaryRetentionRule)
	{
		this.letMembersSharePrimaryRetentionRule = letMembersSharePrimaryRetentionRule;
	}
}
