package de.sytavia.doxis4.descriptor.bean;

/**
 * The qualifier is always D, so getWebCubeLinkURI returns the showdocument path.
 */
public class DocumentInfoObject extends EntityInfoObject {
    /**
     * Null until set. The constructor creates no default instance.
     */
    private DocumentRepresentationInfoObject representationInformation;

    /**
     * Default Constructor
     */
    public DocumentInfoObject() {
        super(Qualifier.D);
    }

    /**
     * getter method
     * @return the representationInformation
     */
    public DocumentRepresentationInfoObject getRepresentationInformation() {
        return representationInformation;
    }

    /**
     * setter method
     * @param representationInformation the representationInformation to set
     */
    public void setRepresentationInformation(
            DocumentRepresentationInfoObject representationInformation) {
        this.representationInformation = representationInformation;
    }
    
    
}
