/*
 * Per task definition settings: archive classes and document templates both as IDs and as objects,
 * filing environments as IDs only, each with a TaskDefinitionMetaDataSelection.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ClientType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import java.util.List;

/**
 * Task definition settings in the Blueline API.
 */
public interface ITaskDefinitionSettings {

	List<String> getArchiveClassIDs();

	TaskDefinitionMetaDataSelection getArchiveClassMetaDataSelection();

	List<IArchiveClass> getArchiveClasses();

	/**
	 * Archive dialog and process display are the only settings keyed by ClientType, each with a
	 * type String and a TaskDefinitionMetaDataUsage.
	 */
	String getArchiveDialogType(ClientType clientType);

	TaskDefinitionMetaDataUsage getArchiveDialogUsage(ClientType clientType);

	List<String> getDocumentTemplateIDs();

	TaskDefinitionMetaDataSelection getDocumentTemplateMetaDataSelection();

	List<IDocumentTemplate> getDocumentTemplates();

	List<String> getFilingEnvironmentIDs();

	TaskDefinitionMetaDataSelection getFilingEnvironmentMetaDataSelection();

	String getProcessDisplayType(ClientType clientType);

	TaskDefinitionMetaDataUsage getProcessDisplayUsage(ClientType clientType);
}
