package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Set;

public class EntityTypeExtensionData extends IdentifiableData
{

	private static final long serialVersionUID = -5643014599484957502L;
	/**
	 * Null until set; the caller's Set is stored as given, so duplicates are handled by that Set's
	 * equals rules.
	 */
	private Set <RetentionRuleEntityTypeAssociationData> associations;

	/**
	 * Getter for associations.
	 * 
	 * @return the associations
	 */
	public Set <RetentionRuleEntityTypeAssociationData> getAssociations()
	{
		return associations;
	}

	/**
	 * Setter for new value of associations.
	 * 
	 * @param associations The new value for associations
	 */
	public void setAssociations(final Set <RetentionRuleEntityTypeAssociationData> associations)
	{
		// Stored as given, without copying.
		this.associations = associations;
	}

}
