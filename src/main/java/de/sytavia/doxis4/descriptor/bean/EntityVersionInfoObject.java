/*
 * Mutable holder for one version of an entity: creator, version number and comment, a
 * current-version flag, release status as a name plus a nullable Integer value, and a content link
 * given both as an enum and as a string id. EntityInfoObject keeps one of these as its active
 * version, and its hasActiveVersion only tests that reference for null. Every field starts as null
 * or false until a setter fills it.
 */
package de.sytavia.doxis4.descriptor.bean;

import de.sytavia.doxis4.descriptor.util.ContentLinkType;

public class EntityVersionInfoObject {
    
    private String creatorId;
    /**
     * Because the field is named with an "is" prefix, the bean accessors are isCurrentVersion and
     * setCurrentVersion.
     */
    private boolean isCurrentVersion;
    private String versionNumber;
    private String versionComment;
    private String releaseStatusName;
    /**
     * An Integer rather than an int, so an unset status stays null; callers that unbox it need to
     * check for null first.
     */
    private Integer releaseStatusValue;
    /**
     * The enum here and contentLinkTypeId below are set separately, and no code in this class
     * keeps the two in step.
     */
    private ContentLinkType contentLinkType;
    private String contentLinkTypeId;
    
    
    public boolean isCurrentVersion() {
        return isCurrentVersion;
    }
    public void setCurrentVersion(boolean isCurrentVersion) {
        this.isCurrentVersion = isCurrentVersion;
    }
    public String getVersionNumber() {
        return versionNumber;
    }
    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
    public String getVersionComment() {
        return versionComment;
    }
    /**
     * @return the creatorId
     */
    public String getCreatorId() {
        return creatorId;
    }
    /**
     * @param creatorId the creatorId to set
     */
    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }
    public void setVersionComment(String versionComment) {
        this.versionComment = versionComment;
    }
    public String getReleaseStatusName() {
        return releaseStatusName;
    }
    public void setReleaseStatusName(String releaseStatusName) {
        this.releaseStatusName = releaseStatusName;
    }
    public Integer getReleaseStatusValue() {
        return releaseStatusValue;
    }
    public void setReleaseStatusValue(Integer releaseStatusValue) {
        this.releaseStatusValue = releaseStatusValue;
    }
    /**
     * @return the contentLinkType
     */
    public ContentLinkType getContentLinkType() {
        return contentLinkType;
    }
    /**
     * @param contentLinkType the contentLinkType to set
     */
    public void setContentLinkType(ContentLinkType contentLinkType) {
        this.contentLinkType = contentLinkType;
    }
    /**
     * @return the contentLinkTypeId
     */
    public String getContentLinkTypeId() {
        return contentLinkTypeId;
    }
    /**
     * @param contentLinkTypeId the contentLinkTypeId to set
     */
    public void setContentLinkTypeId(String contentLinkTypeId) {
        this.contentLinkTypeId = contentLinkTypeId;
    }
    
    
}
