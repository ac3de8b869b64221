/*
 * Serializable pairing that hands out a compound entity together with a relationship, both
 * read-only through this interface.
 */
package com.sytavia.sedna.client.model.relationship;

import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.Relationship;

import java.io.Serializable;

public interface CompoundEntityWithRelationship extends Serializable {

  CompoundEntity getCompoundEntity();

  Relationship getRelationship();

}
