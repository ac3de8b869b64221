package de.sytavia.doxis4.descriptor.bean;

public class LinkConfigurationInfoObject extends SystemInfoObject {
    /**
     * Only two link kinds are defined here.
     */
    public enum LinkType { IECM, WEBCUBE };
    /**
     * Has its own field and accessors. It is not tied to any other contentRepositoryId in this
     * package.
     */
    private String contentRepositoryId;
    private String contentRepositoryShortName;
    /**
     * Null until set, and the getter then returns null.
     */
    private LinkType linkType;
    
    /**
     * @return the linkType
     */
    public LinkType getLinkType() {
        return linkType;
    }
    /**
     * @param linkType the linkType to set
     */
    public void setLinkType(LinkType linkType) {
        this.linkType = linkType;
    }
    /**
     * @return the contentRepositoryShortName
     */
    public String getContentRepositoryShortName() {
        return contentRepositoryShortName;
    }
    /**
     * @param contentRepositoryShortName the contentRepositoryShortName to set
     */
    public void setContentRepositoryShortName(String contentRepositoryShortName) {
        this.contentRepositoryShortName = contentRepositoryShortName;
    }
    /**
     * @return the contentRepositoryId
     */
    public String getContentRepositoryId() {
        return contentRepositoryId;
    }
    /**
     * @param contentRepositoryId the contentRepositoryId to set
     */
    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }
}
