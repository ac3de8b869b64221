/*
 * Holds two arrays, one of document types and one of information object types. It implements the
 * interface's accessors by storing and returning those exact references.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 *
 * Container that holds several OOTB actual information object types. 
 *
 */
public class EdpInformationObjectTypesData extends ExpandableNonModifiableData implements IEdpInformationObjectTypesData {

    // Member variables /////////////////////////////////////////////////
    
    private DocumentTypeData[] edpDocumentTypeDatas;
    private InformationObjectTypeData[] edpInformationObjectTypeDatas;
    
    // Construction & destruction ////////////////////////////////////////
    
    /**
     * Default constructor
     */
    public EdpInformationObjectTypesData() {}

    @Override
    public DocumentTypeData[] getEdpDocumentTypeDatas() {
        return edpDocumentTypeDatas;
    }

    /**
     * Varargs lets callers pass single types or an existing array. An array argument is kept as
     * that same reference, and a call with no arguments stores an empty array, not null.
     */
    @Override
    public void setEdpDocumentTypeDatas(DocumentTypeData... edpDocumentTypeDatas) {
        this.edpDocumentTypeDatas = edpDocumentTypeDatas;
    }

    @Override
    public InformationObjectTypeData[] getEdpInformationObjectTypeDatas() {
        return edpInformationObjectTypeDatas;
    }

    /**
     * Uses the same varargs rules as the document-type setter and fills
     * edpInformationObjectTypeDatas despite the shorter parameter name.
     */
    @Override
    public void setEdpInformationObjectTypeDatas(InformationObjectTypeData... edpObjectTypeDatas) {
        this.edpInformationObjectTypeDatas = edpObjectTypeDatas;
    }
    
}
