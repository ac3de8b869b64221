package de.sytavia.doxis4.descriptor.bean;

import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Common base holding attributes, ownership, lifecycle, deletion and modification data. It is
 * abstract, and the qualifier comes from the subclass.
 */
public abstract class InformationObjectInfo extends BasicObjectInfo {
    private String classificationSchemeNodeId;
    /**
     * Keyed by attributeDefinitionId, so there is at most one attribute per id. HashMap gives no
     * iteration order and accepts a null key.
     */
    private Map<String, AttributeInfoObject> attributes = new HashMap<String, AttributeInfoObject>();
    private String ownerId;
    private Date creationDate;
    private String logicalDeletedBy;
    private Date logicalDeletedAt;
    private String informationObjectTypeId;
    private String contentRepositoryId;
    private String lifecycleStateName;
    /**
     * Zero until set, so an unset ordinal cannot be told apart from ordinal 0.
     */
    private int lifecycleStateOrdinal;
    private AdditionalItemInfoObject additionalInformation;
    private String modifiedBy;
    private Date modificationDate;
    /**
     * False until set.
     */
    private boolean hasPrimaryParent;
    
    public InformationObjectInfo(Qualifier qualifier) {
        super(qualifier);
    }

    /**
     * getter method
     * @return the contentRepositoryId
     */
    public String getContentRepositoryId() {
        return contentRepositoryId;
    }

    /**
     * setter method
     * @param contentRepositoryId the contentRepositoryId to set
     */
    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    /**
     * getter method
     * @return the informationObjectTypeId
     */
    public String getInformationObjectTypeId() {
        return informationObjectTypeId;
    }

    /**
     * setter method
     * @param informationObjectTypeId the informationObjectTypeId to set
     */
    public void setInformationObjectTypeId(String informationObjectTypeId) {
        this.informationObjectTypeId = informationObjectTypeId;
    }

    /**
     * getter method
     * @return the lifecycleStateName
     */
    public String getLifecycleStateName() {
        return lifecycleStateName;
    }

    /**
     * setter method
     * @param lifecycleStateName the lifecycleStateName to set
     */
    public void setLifecycleStateName(String lifecycleStateName) {
        this.lifecycleStateName = lifecycleStateName;
    }

    /**
     * getter method
     * @return the lifecycleStateOrdinal
     */
    public int getLifecycleStateOrdinal() {
        return lifecycleStateOrdinal;
    }

    /**
     * setter method
     * @param lifecycleStateOrdinal the lifecycleStateOrdinal to set
     */
    public void setLifecycleStateOrdinal(int lifecycleStateOrdinal) {
        this.lifecycleStateOrdinal = lifecycleStateOrdinal;
    }

    /**
     * getter method
     * @return the ownerId
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * setter method
     * @param ownerId the ownerId to set
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * getter method
     * @return the creationDate
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * setter method
     * @param creationDate the creationDate to set
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * getter method
     * @return the logicalDeletedBy
     */
    public String getLogicalDeletedBy() {
        return logicalDeletedBy;
    }

    /**
     * setter method
     * @param logicalDeletedBy the logicalDeletedBy to set
     */
    public void setLogicalDeletedBy(String logicalDeletedBy) {
        this.logicalDeletedBy = logicalDeletedBy;
    }

    /**
     * getter method
     * @return the logicalDeletedAt
     */
    public Date getLogicalDeletedAt() {
        return logicalDeletedAt;
    }

    /**
     * setter method
     * @param logicalDeletedAt the logicalDeletedAt to set
     */
    public void setLogicalDeletedAt(Date logicalDeletedAt) {
        this.logicalDeletedAt = logicalDeletedAt;
    }

    /**
     * getter method
     * @return the classificationSchemeNodeId
     */
    public String getClassificationSchemeNodeId() {
        return classificationSchemeNodeId;
    }

    /**
     * setter method
     * @param classificationSchemeNodeId the classificationSchemeNodeId to set
     */
    public void setClassificationSchemeNodeId(String classificationSchemeNodeId) {
        this.classificationSchemeNodeId = classificationSchemeNodeId;
    }

    /**
     * @return a copy of the attributes
     */
    public Set<AttributeInfoObject> getAttributes() {
        // A fresh set taken now, so later addAttribute calls are not reflected in it.
        // AttributeInfoObject keeps identity equality, so the set has one element per map entry.
        Set<AttributeInfoObject> attributeSet = new HashSet<AttributeInfoObject>(this.attributes.values());
        // Adding to or removing from the returned set throws UnsupportedOperationException. The
        // elements themselves are shared, so their setters change this object's attributes.
        return Collections.unmodifiableSet(attributeSet);
    }

    /**
     * @param attributeDefinitionId
     * @return true if it is contained, otherwise false;
     */
    public boolean containsAttributeWithId(String attributeDefinitionId) {
        // A null id returns true only if an attribute was added with a null id.
        return this.attributes.containsKey(attributeDefinitionId);
    }
    
    /**
     * @param attributeDefinitionId
     * @return the attributeObject if exists, otherwise null;
     */
    public AttributeInfoObject getAttribute(String attributeDefinitionId) {
        // Returns the stored instance, not a copy, and null when the id is absent.
        return this.attributes.get(attributeDefinitionId);
    }
    
    /**
     * add(or update) a attribute
     * @param attributeDefinitionId
     * @param value
     * @param attDataType
     * @param attValueType
     */
    public void addAttribute(String attributeDefinitionId, Object value,
            AttributeDataType attDataType, AttributeValueType attValueType) {
        // Value and types are stored unchecked, nulls included.
        AttributeInfoObject attribute = new AttributeInfoObject(attributeDefinitionId, value, attDataType, attValueType);
        // An existing entry with the same id is replaced, so the last call wins. For example, two
        // calls for id "a" leave one attribute holding the second value.
        this.attributes.put(attribute.getAttributeDefinitionId(), attribute);
    }

    /**
     * getter method
     * @return the additionalInformation
     */
    public AdditionalItemInfoObject getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * setter method
     * @param additionalInformation the additionalInformation to set
     */
    public void setAdditionalInformation(
            AdditionalItemInfoObject additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    /**
     * getter method
     * @return the modifiedBy
     */
    public String getModifiedBy() {
        return modifiedBy;
    }

    /**
     * setter method
     * @param modifiedBy the modifiedBy to set
     */
    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * getter method
     * @return the modificationDate
     */
    public Date getModificationDate() {
        return modificationDate;
    }

    /**
     * setter method
     * @param modificationDate the modificationDate to set
     */
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * @return true if hasPrimaryParent eq true, otherwise false
     */
    public boolean hasPrimaryParent() {
        return hasPrimaryParent;
    }

    /**
     * @param hasPrimaryParent the hasPrimaryParent to set
     */
    public void setHasPrimaryParent(boolean hasPrimaryParent) {
        this.hasPrimaryParent = hasPrimaryParent;
    }
    
    
    
}
