package de.sytavia.doxis4.descriptor.bean;

/**
 * The qualifier is always FN, so getWebCubeLinkURI returns null.
 */
public class FolderNodeInfoObject extends InformationObjectInfo {
    private String classificationSchemeId;
    private String name;
    
    
    public FolderNodeInfoObject() {
        super(BasicObjectInfo.Qualifier.FN);
    }
    
    /**
     * setter method
     * @param folderNodeId
     */
    public void setFolderNodeId(String folderNodeId) {
        // Has no field of its own. It writes the inherited id, so getId returns the folder node
        // id.
        setId(folderNodeId);
    }
    
    /**
     * getter method
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * setter method
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * getter method
     * @return the classificationSchemeId
     */
    public String getClassificationSchemeId() {
        return classificationSchemeId;
    }
    /**
     * setter method
     * @param classificationSchemeId the classificationSchemeId to set
     */
    public void setClassificationSchemeId(String classificationSchemeId) {
        this.classificationSchemeId = classificationSchemeId;
    }
    
    
}
