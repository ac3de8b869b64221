package com.sytavia.sedna.client.model.instance;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ModificationDatedObject;

import java.io.InputStream;
import java.util.Date;

/**
 * Read and write view of one additional item. The item number, creator id, modificator id,
 * creation date, temporary id and content repository id have getters but no setters here, so they
 * are read-only through this interface.
 */
@SuppressWarnings("unused")
public interface AdditionalItem extends ModificationDatedObject {

	/*
	 * Additional item component relation to attribute definition
	 */
	String getAttributeDefinitionId();

	/**
	 * Resolves the definition that getAttributeDefinitionId() refers to. Unlike the id getter, it
	 * declares ServiceException, so callers must handle a failed lookup.
	 */
	AttributeDefinition getAttributeDefinition() throws ServiceException;

	/*
	 * Additional item component ordering
	 */
	long getItemNum();

	/*
	 * Additional item creator id
	 */
	String getCreatorId();

	/*
	 * Additional item modificator id
	 */
	String getModificatorId();

	/*
	 * Additional item (external) creation date
	 */
	Date getCreationDate();

	/*
	 * Rating
	 */
	Integer getRating();

	/*
	 * Content type
	 */
	String getContentType();

	/*
	 * Confidence level used by IDC
	 */
	int getConfidenceLevel();

	/*
	 * Additional data
	 */
	byte[] getData();

	/*
	 * Additional data as stream
	 */
	InputStream getDataAsStream();

	/*
	 * Additional data content as UTF8-string
	 */
	String getDataAsUTF8String();

	/*
	 * Copy instance UUID
	 */
	String getInstanceUUID();

	/*
	 * Version
	 */
	String getVersion();

	/*
	 * Custom attribute 1 (String)
	 */
	String getCustomAttribute1();

	/*
	 * Custom attribute 2 (String)
	 */
	String getCustomAttribute2();

	/*
	 * Custom attribute 3 (String)
	 */
	String getCustomAttribute3();

	/*
	 * Custom attribute 4 (String)
	 */
	String getCustomAttribute4();

	/*
	 * Custom attribute 5 (String)
	 */
	String getCustomAttribute5();

	/*
	 * Custom attribute (Date)
	 */
	Date getCustomDate();

	/*
	 * Content repository id
	 */
	String getContentRepositoryId();
	
	/*
	 * Content repository
	 */
	ContentRepository getContentRepository() throws ServiceException;

	/*
	 * Additional item component relation to attribute definition
	 */
	void setAttributeDefinitionId(String attributeDefinitionId);

	/**
	 * Sets the definition object itself, as an alternative to passing only its id. Unlike the
	 * getter, it declares no ServiceException.
	 */
	void setAttributeDefinition(AttributeDefinition attributeDefinition);

	/*
	 * Rating
	 */
	void setRating(Integer rating);
	
	/*
	 * Content type
	 */
	void setContentType(String contentType);

	/*
	 * Confidence level
	 */
	void setConfidenceLevel(int confidenceLevel);

	/*
	 * Additional data
	 */
	void setData(byte[] data);

	/*
	 * Additional data content as UTF8-string
	 */
	void setDataAsUTF8String(String dataAsUTF8String);

	/*
	 * Custom attribute 1 (String)
	 */
	void setCustomAttribute1(String customAttribute1);

	/*
	 * Custom attribute 2 (String)
	 */
	void setCustomAttribute2(String customAttribute2);

	/*
	 * Custom attribute 3 (String)
	 */
	void setCustomAttribute3(String customAttribute3);

	/*
	 * Custom attribute 4 (String)
	 */
	void setCustomAttribute4(String customAttribute4);

	/*
	 * Custom attribute 5 (String)
	 */
	void setCustomAttribute5(String customAttribute5);

	/*
	 * Custom attribute (Date)
	 */
	void setCustomDate(Date customDate);

	/*
	 * Version
	 */
	void setVersion(String version);

	/*
	 * Instance UUID
	 */
	void setInstanceUUID(String instanceUUID);

	/*
	 * Temporary id
	 */
	String getTemporaryId();

	/*
	 * Temporary document version id
	 */
	String getTemporaryDocumentVersionId();

	/*
	 * Temporary document version id
	 */
	void setTemporaryDocumentVersionId(String temporaryDocumentVersionId);

}
