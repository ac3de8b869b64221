/*
 * Bundles several categories of definitions into one transfer object: document types, information
 * object types, entity types, compound entity types, agent definitions and process types, each in
 * its own array. All accessors implement IInformationObjectTypesData and store or return the array
 * reference unchanged. A caller that fills only one category therefore leaves the others null.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * All defined information object types.
 */
public class InformationObjectTypesData extends ExpandableNonModifiableData implements IInformationObjectTypesData {

    /**
     * Fixed serialization identifier. Changing it breaks deserialization of instances written
     * earlier.
     */
    private static final long serialVersionUID = -5108223912757904479L;

    /**
     * Arrays are kept as given. Writing into an array after passing it to a setter changes what
     * this object later returns.
     */
    private DocumentTypeData[] documentTypeDatas;

    private InformationObjectTypeData[] informationObjectTypeDatas;

    private EntityTypeData[] entityTypeDatas;

    private CompoundEntityTypeData[] compoundEntityTypeDatas;

    /**
     * Agent definitions and process types travel in the same container as the type arrays. Nothing
     * here links entries across different arrays.
     */
    private AgentDefinitionData[] agentDefinitionDatas;

    private ProcessTypeData[] processTypeDatas;

    @Override
    public DocumentTypeData[] getDocumentTypeDatas ( ) {
        return documentTypeDatas;
    }

    @Override
    public void setDocumentTypeDatas ( DocumentTypeData[] documentTypeDatas ) {
        this.documentTypeDatas = documentTypeDatas;
    }

    @Override
    public InformationObjectTypeData[] getInformationObjectTypeDatas ( ) {
        return informationObjectTypeDatas;
    }

    @Override
    public void setInformationObjectTypeDatas ( InformationObjectTypeData[] informationObjectTypeDatas ) {
        this.informationObjectTypeDatas = informationObjectTypeDatas;
    }

    @Override
    public EntityTypeData[] getEntityTypeDatas ( ) {
        return entityTypeDatas;
    }

    @Override
    public void setEntityTypeDatas ( EntityTypeData[] entityTypeDatas ) {
        this.entityTypeDatas = entityTypeDatas;
    }

    @Override
    public CompoundEntityTypeData[] getCompoundEntityTypeDatas ( ) {
        return compoundEntityTypeDatas;
    }

    @Override
    public void setCompoundEntityTypeDatas ( CompoundEntityTypeData[] compoundEntityTypeDatas ) {
        this.compoundEntityTypeDatas = compoundEntityTypeDatas;
    }

    @Override
    public AgentDefinitionData[] getAgentDefinitionDatas ( ) {
        return agentDefinitionDatas;
    }

    @Override
    public void setAgentDefinitionDatas ( AgentDefinitionData[] agentDefinitionDatas ) {
        this.agentDefinitionDatas = agentDefinitionDatas;
    }

    @Override
    public ProcessTypeData[] getProcessTypeDatas ( ) {
        return processTypeDatas;
    }

    @Override
    public void setProcessTypeDatas ( ProcessTypeData[] processTypeDatas ) {
        this.processTypeDatas = processTypeDatas;
    }

}
