/*
 * Bundles eight arrays of type definitions for IBaseInformationObjectTypesData, keeping the edp
 * document and information object types apart from the regular ones. Each setter is varargs and
 * stores the array it receives, and each getter returns that same array. Callers therefore share
 * one array and see each other's element changes. Groups that were never set read as null, not as
 * empty.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class BaseInformationObjectTypesData extends ExpandableNonModifiableData implements IBaseInformationObjectTypesData
{
    /**
     * Every array starts as null, so a getter returns null until its setter runs, and callers must
     * check before iterating.
     */
    private CompoundEntityTypeData[] compoundEntityTypesData;
    private DocumentTypeData[] documentTypesData;
    private AgentDefinitionData[] agentDefinitionsData;
    private ProcessTypeData[] processTypesData;
    private EntityTypeData[] entityTypesData;
    private InformationObjectTypeData[] informationObjectTypesData;
    private DocumentTypeData[] edpDocumentTypesData;
    private InformationObjectTypeData[] edpInformationObjectTypesData;

    @Override
    public DocumentTypeData[] getDocumentTypeDatas()
    {
        return documentTypesData;
    }

    /**
     * Being varargs, setDocumentTypeDatas() with no arguments stores an empty array of length 0,
     * while a bare null argument stores null. Passing an existing array stores that very array,
     * not a copy; the other setters behave the same way.
     */
    @Override
    public void setDocumentTypeDatas(DocumentTypeData ... documentTypesData)
    {
        this.documentTypesData = documentTypesData;
    }

    @Override
    public InformationObjectTypeData[] getInformationObjectTypeDatas()
    {
        return informationObjectTypesData;
    }

    @Override
    public void setInformationObjectTypeDatas(InformationObjectTypeData ... informationObjectTypesData)
    {
        this.informationObjectTypesData = informationObjectTypesData;
    }

    @Override
    public EntityTypeData[] getEntityTypeDatas()
    {
        return entityTypesData;
    }

    @Override
    public void setEntityTypeDatas(EntityTypeData ... entityTypesData)
    {
        this.entityTypesData = entityTypesData;
    }

    @Override
    public CompoundEntityTypeData[] getCompoundEntityTypeDatas()
    {
        return compoundEntityTypesData;
    }

    @Override
    public void setCompoundEntityTypeDatas(CompoundEntityTypeData ... compoundEntityTypesData)
    {
        this.compoundEntityTypesData = compoundEntityTypesData;
    }

    @Override
    public AgentDefinitionData[] getAgentDefinitionDatas()
    {
        return agentDefinitionsData;
    }

    @Override
    public void setAgentDefinitionDatas(AgentDefinitionData... agentDefiniftionsData)
    {
        this.agentDefinitionsData = agentDefiniftionsData;
    }

    @Override
    public ProcessTypeData[] getProcessTypeDatas()
    {
        return processTypesData;
    }

    @Override
    public void setProcessTypeDatas(ProcessTypeData... processTypesData)
    {
        this.processTypesData = processTypesData;
    }

    /**
     * The edp arrays are separate fields from documentTypesData and informationObjectTypesData, so
     * setting one group never changes the other.
     */
    @Override
    public DocumentTypeData[] getEdpDocumentTypeDatas()
    {
        return edpDocumentTypesData;
    }

    @Override
    public void setEdpDocumentTypeDatas(DocumentTypeData... edpDocumentTypeDatas)
    {
        this.edpDocumentTypesData = edpDocumentTypeDatas;
    }

    @Override
    public InformationObjectTypeData[] getEdpInformationObjectTypeDatas()
    {
        return edpInformationObjectTypesData;
    }

    @Override
    public void setEdpInformationObjectTypeDatas(InformationObjectTypeData... edpInformationObjectTypeDatas)
    {
        this.edpInformationObjectTypesData = edpInformationObjectTypeDatas;
    }
}
