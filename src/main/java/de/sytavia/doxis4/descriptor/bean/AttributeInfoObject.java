package de.sytavia.doxis4.descriptor.bean;

import de.sytavia.doxis4.descriptor.util.AttributeDataType;
import de.sytavia.doxis4.descriptor.util.AttributeValueType;

/**
 * One attribute value of an information object. InformationObjectInfo keys these by
 * attributeDefinitionId.
 */
public class AttributeInfoObject {
    private String attributeDefinitionId;
    /**
     * Held as Object. Its runtime type is never checked against dataType or valueType, so callers
     * must keep the three consistent.
     */
    private Object value;
    private AttributeDataType dataType;
    private AttributeValueType valueType;
    
    /**
     * All four arguments are stored as given, nulls included.
     */
    public AttributeInfoObject(String attributeDefinitionId, Object value, AttributeDataType attDataType, AttributeValueType attValueType) {
        this.attributeDefinitionId = attributeDefinitionId;
        this.value = value;
        this.dataType = attDataType;
        this.valueType = attValueType;
    }
    
    /**
     * @return the attributeDefinitionId
     */
    public String getAttributeDefinitionId() {
        return attributeDefinitionId;
    }
    /**
     * @param attributeDefinitionId the attributeDefinitionId to set
     */
    public void setAttributeDefinitionId(String attributeDefinitionId) {
        // Changing the id after the object sits in an InformationObjectInfo map does not re-key
        // it. The entry stays under the old id.
        this.attributeDefinitionId = attributeDefinitionId;
    }
    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }
    /**
     * @param value the value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }
    /**
     * @return the dataType
     */
    public AttributeDataType getDataType() {
        return dataType;
    }
    /**
     * @param attributeDataType the dataType to set
     */
    public void setDataType(AttributeDataType attributeDataType) {
        this.dataType = attributeDataType;
    }
    /**
     * @return the valueType
     */
    public AttributeValueType getValueType() {
        return valueType;
    }
    /**
     * @param valueType the valueType to set
     */
    public void setValueType(AttributeValueType valueType) {
        this.valueType = valueType;
    }
    
    
    
}
