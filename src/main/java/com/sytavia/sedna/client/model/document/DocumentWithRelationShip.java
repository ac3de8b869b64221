/*
 * Serializable pairing of a document with a relationship, exposing only getters so callers cannot
 * replace either through this interface.
 */
package com.sytavia.sedna.client.model.document;

import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.Relationship;

import java.io.Serializable;

public interface DocumentWithRelationShip extends Serializable {

	public Document getDocument();

	public Relationship getRelationship();
}
