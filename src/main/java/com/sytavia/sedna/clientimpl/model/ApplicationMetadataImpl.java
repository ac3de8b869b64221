/*
 * Client-side application metadata object whose getters and setters read and write the wrapped DTO
 * directly, including the XML payload as raw bytes. save creates the object through the
 * application metadata service when it has no Sedna id and updates it otherwise, then replaces the
 * DTO with the one the service returns. The parent id is kept as an additional property under a
 * fixed key.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;

/**
 * Implementierung {@link ApplicationMetaData}
 * 
 */
public class ApplicationMetadataImpl extends InformationObjectImpl<ApplicationMetadataData> implements ApplicationMetaData {

	private static final long serialVersionUID = -5368183879581338339L;

	/**
	 * Konstruktor
	 * 
	 * @param session Session
	 * @param metadataData {@link ApplicationMetadataData}
	 */
	ApplicationMetadataImpl(SEDNASessionBean session, ApplicationMetadataData metadataData) {
		super(session, metadataData);
	}
	
	@Override
	public String getApplicationId() {
		return this.dto.getApplicationId();
	}

	@Override
	public void setApplicationId(String applicationId) {
		this.dto.setApplicationId(applicationId);
	}

	@Override
	public String getDataId() {
		return dto.getDataId();
	}

	@Override
	public void setDataId(String dataId) {
		this.dto.setDataId(dataId);
	}

	@Override	
	public String getName() {
		return this.dto.getName();
	}

	@Override
	public void setName(String name) {
		this.dto.setName(name);
	}

	@Override
	public String getNamespaceId() {
		return this.dto.getNamespaceId();
	}

	@Override
	public void setNamespaceId(String namespaceId) {
		this.dto.setNamespaceId(namespaceId);
	}
	
	public String getTag() {
		return dto.getTag();
	}

	public void setTag(String tag) {
		this.dto.setTag(tag);
	}


	@Override
	public byte[] getXMLData() {
		return this.dto.getXmlBlob();
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		// The session check sits before the try, so InvalidSessionException is thrown as is, while
		// service failures are wrapped in ObjectStorageFailedException.
		checkSessionValidity();

		try
		{
			if (getSednaId() == null)
			{
				this.dto = ((ApplicationMetadataImpl) getSEDNASession().getApplicationMetadataService().createApplicationMetaData(this)).getDTO();
			}
			else
			{
				this.dto = ((ApplicationMetadataImpl) getSEDNASession().getApplicationMetadataService().updateApplicationMetaData(this)).getDTO();
			}
			
		}
		catch (Exception exception)
		{
			throw new ObjectStorageFailedException(exception.getMessage(), exception);
		}

	}


	@Override
	public void setXMLData(byte[] xmlData) {
		this.dto.setXmlBlob(xmlData);
	}
	
	public void setParentId(String parentId) {
		// Same key as getParentId; the setter goes through the inherited setAdditionalProperty,
		// and the getter reads a single String value from the DTO.
		this.setAdditionalProperty("00000013-0002-9000-0000-000000000007", parentId);
	}
	
	public String getParentId() {
		return this.dto.getAdditionalPropertySingleValue("00000013-0002-9000-0000-000000000007", String.class);
	}
	
	@Override
	public String toString() {
		// With XML data present the bytes are decoded with the platform default charset; otherwise
		// the superclass text is used.
		return null == getXMLData() ? super.toString() : new String(getXMLData());
	}
	
}
