/*
 * Extends the public document factory with creators that take state supplied from elsewhere
 * directly, such as creation dates, release status and storage details.
 */
package com.sytavia.sedna.clientimpl.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.StorageLocator;

import java.util.Date;
import java.util.List;

public interface DocumentFactoryInt extends 
		DocumentFactory {
	
	Document createDocument(String repositoryId, String type, Date creationDate, boolean finalized, boolean openedReadonly) throws NoPermissionException;
	
	DocumentVersion createDocumentVersion(ReleaseStatus status, List<Attribute> attributes, Date creationDate, boolean defaultVersion, Document document);
	
	/**
	 * Takes the attribute values as strings in transfer representation rather than as typed
	 * values.
	 */
	Attribute createAttributeWithValuesInTransferRep(String attributeDefinitionId,  List<String> values);
	
	/**
	 * Both storage-locator creators share one parameter list; one is for content objects, the
	 * other for annotation layers.
	 */
	StorageLocator createStorageLocatorForContentObject(String contentRepositoryId, String directory, Date sessionMonitoringTimeStamp, String authenticatorToken, String url);
	
	StorageLocator createStorageLocatorForAnnotationLayer(String contentRepositoryId, String directory, Date sessionMonitoringTimeStamp, String authenticatorToken, String url);
	
}
