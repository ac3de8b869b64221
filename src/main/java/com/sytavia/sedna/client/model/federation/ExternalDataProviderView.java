/*
 * Nameable view of an external data provider, tied to an external content repository and to the
 * external information object type its results use. It carries flags and column names describing
 * result shape (identification column, versions, representations, binary references, multivalues),
 * raw configuration bytes, a usage and a mode. Mode is read-only here: only getMode is declared.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.model.NameableObject;

public interface ExternalDataProviderView extends NameableObject {
	
	public ExternalContentRepository getExternalContentRepository();
	
	public String getExternalContentRepositoryId();
	
	public void setExternalContentRepositoryId(String externalContentRepositoryId);

	public String getShortName();

	public ExternalDataProviderViewUsage getUsage();

	public EdpInformationObjectType getResultInformationObjectType();

	public String getResultInformationObjectTypeId();
	
	public void setResultInformationObjectTypeId(String resultInformationObjectTypeId);

	public boolean isDefaultView();

	public boolean isResultSorted();

	public String getIdentificationColumn();

	/**
	 * These boolean accessors use get rather than is, unlike isDefaultView and isResultSorted.
	 */
	public boolean getHasVersions();

	public boolean getHasRepresentations();
	
	/**
	 * The representation identification column accompanies the representations flag; each has its
	 * own setter.
	 */
	public String getRepresentationIdentificationColumn();

	public boolean getHasReferencesToBinaryData();
	
	public boolean getHasMultivalues();

	public byte[] getConfiguration();

	public void setShortName(String shortName);

	public void setUsage(ExternalDataProviderViewUsage usage);

	public void setResultInformationObjectType(EdpInformationObjectType resultInformationObjectType);

	public void setDefaultView(boolean defaultView);

	public void setResultSorted(boolean resultSorted);

	public void setIdentificationColumn(String identificationColumn);

	public void setHasVersions(boolean hasVersions);

	public void setHasRepresentations(boolean hasRepresentations);
	
	public void setRepresentationIdentificationColumn(String representationIdentificationColumn);

	public void setHasReferencesToBinaryData(boolean hasReferencesToBinaryData);
	
	public void setHasMultivalues(boolean hasMultivalues);
	
	public void setExternalContentRepository(
			ExternalContentRepository externalContentRepository);
	
	public void setConfiguration(byte[] configuration);
	
	public ExternalDataProviderViewMode getMode();

}
