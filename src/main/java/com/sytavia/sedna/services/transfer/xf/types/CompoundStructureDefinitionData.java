/*
 * Describes a compound structure definition: its propagation rule, its schema kind, a label and a
 * set of version descriptions. Each accessor stores or returns its field exactly as given.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.PropagationRule;

import java.util.Set;

public class CompoundStructureDefinitionData extends NameableAccessControlledData
{

	private static final long serialVersionUID = -6182528199620607109L;
	private PropagationRule propagationRule;
	/**
	 * The field has a short name, but the accessors are named getCompoundSchemaMetaType and
	 * setCompoundSchemaMetaType, so the bean property name differs from the field name.
	 */
	private CompoundSchemaMetaType cMetaType;
	/**
	 * Because this is a Set, duplicate versions collapse according to the version type's equals
	 * and hashCode. The reference passed to setVersions is kept, so later changes to that set show
	 * here.
	 */
	private Set<CompoundStructureDefinitionVersionData> versions;
	private String label;

	public PropagationRule getPropagationRule()
	{
		return propagationRule;
	}

	/**
	 * @return the versions
	 */
	public Set<CompoundStructureDefinitionVersionData> getVersions()
	{
		return versions;
	}

	public CompoundSchemaMetaType getCompoundSchemaMetaType()
	{
		return cMetaType;
	}

	public void setPropagationRule(PropagationRule propagationRule)
	{
		this.propagationRule = propagationRule;
	}

	public void setCompoundSchemaMetaType(CompoundSchemaMetaType compoundSchemaMetaType)
	{
		this.cMetaType = compoundSchemaMetaType;
	}

	/**
	 * Setter for the value of {@link #versions}.
	 *
	 * @param versions
	 *            the versions to set
	 */
	public void setVersions(Set<CompoundStructureDefinitionVersionData> versions)
	{
		this.versions = versions;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

}
