/*
 * Groups arrays of document, information object, entity, compound entity, agent definition and
 * process type definitions, each with a getter and setter, and inherits a property bag.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public interface IInformationObjectTypesData extends IExpandableData
{

	DocumentTypeData[] getDocumentTypeDatas();
	void setDocumentTypeDatas( DocumentTypeData[] documentTypeDatas );
	
	InformationObjectTypeData[] getInformationObjectTypeDatas();
	void setInformationObjectTypeDatas( InformationObjectTypeData[] informationObjectTypeDatas );
	
	EntityTypeData[] getEntityTypeDatas();
	void setEntityTypeDatas( EntityTypeData[] entityTypeDatas );
	
	CompoundEntityTypeData[] getCompoundEntityTypeDatas();
	void setCompoundEntityTypeDatas( CompoundEntityTypeData[] compoundEntityTypeDatas );
	
	AgentDefinitionData[] getAgentDefinitionDatas();
	void setAgentDefinitionDatas( AgentDefinitionData[] agentDefinitionDatas );
	
	ProcessTypeData[] getProcessTypeDatas();
	void setProcessTypeDatas( ProcessTypeData[] processTypeDatas );
	
	
}
