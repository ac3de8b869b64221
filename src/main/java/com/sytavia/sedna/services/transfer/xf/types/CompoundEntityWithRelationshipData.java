/*
 * Pairs one compound entity with one relationship so that both can be passed around together.
 * Unlike the neighbouring types, it extends no data base class and declares no serialVersionUID.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Container class bringing together a compound entity and a relationship
 */
public class CompoundEntityWithRelationshipData
{

	private CompoundEntityData compoundEntity;
	private RelationshipData relationship;

	public CompoundEntityWithRelationshipData()
	{
		super();
	}

	/**
	 * The first argument becomes the compound entity. Neither argument is checked, so either may
	 * be null.
	 */
	public CompoundEntityWithRelationshipData(CompoundEntityData document, RelationshipData relationship)
	{
		this.compoundEntity = document;
		this.relationship = relationship;
	}

	public CompoundEntityData getCompoundEntity()
	{
		return compoundEntity;
	}

	public void setCompoundEntity(CompoundEntityData compoundDocument)
	{
		this.compoundEntity = compoundDocument;
	}

	public RelationshipData getRelationship()
	{
		return relationship;
	}

	public void setRelationship(RelationshipData relationship)
	{
		this.relationship = relationship;
	}
}
