/*
 * Holds a Document together with a Relationship, set once by the constructor and exposed through
 * the DocumentWithRelationShip interface; there are no setters.
 */
package com.sytavia.sedna.clientimpl.model.document;

import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.document.DocumentWithRelationShip;

public class DocumentWithRelationshipImpl implements DocumentWithRelationShip {

  private static final long serialVersionUID = -3058596216477225494L;

  private Document document;
  private Relationship relationship;

  /**
   * Leaves both fields null, so both getters return null for such an instance.
   */
  public DocumentWithRelationshipImpl() {
  }

  public DocumentWithRelationshipImpl(Document document, Relationship relationship) {
    this.document = document;
    this.relationship = relationship;
  }

  @Override
  public Document getDocument() {
    return this.document;
  }

  @Override
  public Relationship getRelationship() {
    return this.relationship;
  }
}
