package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Tuple of document to an accompanying relationship
 */
public class DocumentWithRelationshipData
{

    // Member variables ///////////////////////////////////////////////////////

    private DocumentWithAdditionalItemsData document;
    /**
     * The property is spelled relationShip, so accessor and constructor names follow that
     * spelling.
     */
    private RelationshipData relationShip;

    // Construction & destruction /////////////////////////////////////////////

    /**
     * Default constructor without any arguments.
     */
    public DocumentWithRelationshipData()
    {
        // Nothing to do
    }

    /**
     * Specific constructor that applies assignments.
     * @param document document to be assigned
     * @param relationShip relationship to be assigned
     */
    public DocumentWithRelationshipData(DocumentWithAdditionalItemsData document, RelationshipData relationShip)
    {
        // Both references are stored as passed; nulls are accepted and nothing is copied.
        this.document = document;
        this.relationShip = relationShip;
    }

    // Service methods ////////////////////////////////////////////////////////

    /**
     * Returns the document.
     * @return document
     */
    public DocumentWithAdditionalItemsData getDocument()
    {
        // Null unless set by the constructor or setter.
        return document;
    }

    /**
     * Sets the document.
     * @param document the document to set
     */
    public void setDocument(DocumentWithAdditionalItemsData document)
    {
        this.document = document;
    }

    /**
     * Returns the relationship.
     * @return relationship
     */
    public RelationshipData getRelationShip()
    {
        // Null unless set by the constructor or setter.
        return relationShip;
    }

    /**
     * Sets the relationship.
     * @param relationShip the relationship to set
     */
    public void setRelationShip(RelationshipData relationShip)
    {
        // Replaces only the relationship; the document is kept.
        this.relationShip = relationShip;
    }

}
