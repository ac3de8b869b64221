/*
 * Holds a compound entity together with a relationship as one value: the two-argument constructor
 * stores both references, the no-argument constructor leaves both null, and the getters return
 * whatever was stored.
 */
package com.sytavia.sedna.clientimpl.model.relationship;

import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.Relationship;

/**
 * Mutable and serializable implementation of
 * {@link com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship}.
 */
public class CompoundEntityWithRelationshipImpl implements com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship {

	/**
	 * Java serialization checks this id when reading an instance back; changing it makes
	 * previously written instances unreadable.
	 */
	private static final long serialVersionUID = -1402329038469292556L;
	private CompoundEntity compoundEntity;
	private Relationship relationship;
	
	/**
	 * No-argument constructor.
	 */
	public CompoundEntityWithRelationshipImpl() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param compoundEntity
	 * @param relationship
	 */
	public CompoundEntityWithRelationshipImpl(CompoundEntity compoundEntity, Relationship relationship) {
		// Null arguments are accepted and stored as is; no check is made here.
		this.compoundEntity = compoundEntity;
		this.relationship = relationship;
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship#getCompoundEntity()
	 */
	public CompoundEntity getCompoundEntity() {
	    return compoundEntity;
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.model.relationship.CompoundEntityWithRelationship#getRelationship()
	 */
	public Relationship getRelationship() {
		return relationship;
	}
}
