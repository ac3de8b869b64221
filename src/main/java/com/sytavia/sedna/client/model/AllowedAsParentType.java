package com.sytavia.sedna.client.model;

/**
 * Information object type that defines additional properties that determine if this type can be used as parent information object type.
 */
public interface AllowedAsParentType extends InformationObjectType, AttributeDefinitionMappingSupport {

    /**
     * Controls how attribute definitions are inherited when this type serves as a parent
     * information object type.
     */
    InheritAttributeDefinitionBehaviour getInheritAttributeDefinitionBehaviour();

    void setInheritAttributeDefinitionBehaviour(InheritAttributeDefinitionBehaviour inheritAttributeDefinitionBehaviour);

}
