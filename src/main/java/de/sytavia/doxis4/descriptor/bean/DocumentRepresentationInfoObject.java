package de.sytavia.doxis4.descriptor.bean;

/**
 * The defaults describe a document with nothing attached: every flag false, both counts 0 and
 * content length "-1".
 */
public class DocumentRepresentationInfoObject {
    private boolean hasAnnotations = false;
    private boolean hasDefaultRepresentationAnnotations = false;
    /**
     * Kept as a String with "-1" as the unset marker. Code that parses it must handle "-1" and any
     * non-numeric text passed to the setter.
     */
    private String defaultRepresentationContentLength = "-1";
    private boolean hasSignatureLayers = false;
    private boolean hasDefaultSignatureLayers = false;
    /**
     * No rule ties this count to the flags or to defaultRepresentationPartDocumentCount. A count
     * of 0 with hasAnnotations true can be stored.
     */
    private int representationCount = 0;
    private int defaultRepresentationPartDocumentCount = 0;
    /**
     * The only field with no explicit default, so it stays null until set.
     */
    private String defaultRepresentationMimeType;

    /**
     * @return the hasAnnotations
     */
    public boolean hasAnnotations() {
        return hasAnnotations;
    }

    /**
     * @param hasAnnotations the hasAnnotations to set
     */
    public void setHasAnnotations(boolean hasAnnotations) {
        this.hasAnnotations = hasAnnotations;
    }

    /**
     * @return the hasDefaultRepresentationAnnotations
     */
    public boolean hasDefaultRepresentationAnnotations() {
        return hasDefaultRepresentationAnnotations;
    }

    /**
     * @param hasDefaultRepresentationAnnotations the hasDefaultRepresentationAnnotations to set
     */
    public void setHasDefaultRepresentationAnnotations(
            boolean hasDefaultRepresentationAnnotations) {
        this.hasDefaultRepresentationAnnotations = hasDefaultRepresentationAnnotations;
    }

    /**
     * @return the defaultRepresentationContentLength
     */
    public String getDefaultRepresentationContentLength() {
        return defaultRepresentationContentLength;
    }

    /**
     * @param defaultRepresentationContentLength the defaultRepresentationContentLength to set
     */
    public void setDefaultRepresentationContentLength(
            String defaultRepresentationContentLength) {
        this.defaultRepresentationContentLength = defaultRepresentationContentLength;
    }

    /**
     * @return the hasSignatureLayers
     */
    public boolean hasSignatureLayers() {
        return hasSignatureLayers;
    }

    /**
     * @param hasSignatureLayers the hasSignatureLayers to set
     */
    public void setHasSignatureLayers(boolean hasSignatureLayers) {
        this.hasSignatureLayers = hasSignatureLayers;
    }

    /**
     * @return the hasDefaultSignatureLayers
     */
    public boolean hasDefaultSignatureLayers() {
        return hasDefaultSignatureLayers;
    }

    /**
     * @param hasDefaultSignatureLayers the hasDefaultSignatureLayers to set
     */
    public void setHasDefaultSignatureLayers(boolean hasDefaultSignatureLayers) {
        this.hasDefaultSignatureLayers = hasDefaultSignatureLayers;
    }

    /**
     * @return the RepresentationCount
     */
    public int getRepresentationCount() {
        return representationCount;
    }

    /**
     * @param representationCount the RepresentationCount to set
     */
    public void setRepresentationCount(int representationCount) {
        this.representationCount = representationCount;
    }

    /**
     * @return the defaultRepresentationPartDocumentCount
     */
    public int getDefaultRepresentationPartDocumentCount() {
        return defaultRepresentationPartDocumentCount;
    }

    /**
     * @param defaultRepresentationPartDocumentCount the defaultRepresentationPartDocumentCount to set
     */
    public void setDefaultRepresentationPartDocumentCount(
            int defaultRepresentationPartDocumentCount) {
        this.defaultRepresentationPartDocumentCount = defaultRepresentationPartDocumentCount;
    }

    /**
     * @return the defaultRepresentationMimeType
     */
    public String getDefaultRepresentationMimeType() {
        return defaultRepresentationMimeType;
    }

    /**
     * @param defaultRepresentationMimeType the defaultRepresentationMimeType to set
     */
    public void setDefaultRepresentationMimeType(
            String defaultRepresentationMimeType) {
        this.defaultRepresentationMimeType = defaultRepresentationMimeType;
    }

    
    
    
    
}
