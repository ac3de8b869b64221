package com.sytavia.sedna.clientimpl.services.storageservice;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.storageservice.StorageService;
import com.sytavia.sedna.client.storageservice.StorageServiceException;

import java.io.InputStream;
import java.util.Date;

/**
 * This interface offers methods to store a given content with a
 * {@link Retrievable} in the used {@link DataStore}.
 * <br><br>
 * Depending on your configuration, additional parts of your system
 * may be notified if your changes are made persistent (e.g. by triggering
 * feeding the content into a full text database or te update an archiving
 * system to include the content).
 * 
 *
 */
public interface StorageServiceInt extends StorageService {

	/**
	 * save an information object version only in the data base without writing the document in the data store.<br>
	 * It is used to create information objects without content.
	 * 
	 * @param content
	 *        retrievable to which this entity should be the new version
	 * @param extension
	 *        file extension of the entity
	 * @param md5Sum
	 *        MD5 sum of the entity (used for SedaLoc)
	 * @param lastModified
	 *        date the file was last modified (used for SedaLoc)
	 * @param addInId
	 *        id of the add_in that generated the document
	 * @return Storage locator (SedaLoc) with data of the output
	 * @throws StorageServiceException error during calling the method or server side
	 */
	public StorageLocator simpleSaveInStorageSystem(Retrievable content, InputStream inputStream, long length,
			String extension, byte[] md5Sum, Date lastModified, long addInId,
			DataStore dataStore, String mimetype) throws StorageServiceException;
	
	/**
	 * Create a new version of an object entity which uses "DUMMY" as file suffix.
	 *
	 * @param contentRepository
	 * @param content
	 *        retrievable to which this entity should be the new version
	 * @param folder
	 * @param contentName
	 * @param addInId
	 * @param dataStore
	 * @return the locator for the new document
	 * @throws StorageServiceException error during calling the method or server side
	 */
	public StorageLocator dummySaveInStorageSystem(ContentRepository contentRepository,
		Retrievable content, String folder, String contentName, long addInId, DataStore dataStore)
		throws StorageServiceException;


}
