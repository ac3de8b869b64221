package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The interface for all implementations providing retrieval of data content.
 */
public interface Retrievable {
	
	/**
	 * Returns the raw data content as bytes.
	 * @return data
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 * @throws IOException 
	 */
	public byte[]  getRawData() throws InvalidSessionException, ServiceException, IOException ;

	/**
	 * Returns the raw data as byte array
	 * 
	 * @param offset the offset within the data to start delivering data
	 * @param length of the data
	 * @return byte array
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 * @throws IOException 
	 */
	public byte[] getRawData(long offset, long length) throws InvalidSessionException,
			ServiceException, IOException ;
			
	/**
	 * Returns the raw data content as an input stream.
	 * @return Input stream of retrieved raw data.
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public InputStream getRawDataAsStream() throws InvalidSessionException, ServiceException ;	
			
	/**
	 * Returns the raw data as an input stream
	 * 
	 * @param offset the offset within the data to start delivering data
	 * @param length of the data
	 * @return input stream
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public InputStream getRawDataAsStream(long offset, long length) throws InvalidSessionException, ServiceException;
	
	/**
	 * Returns the raw data - LazyLoaded - and returns the content to a {@link RetrievalResult}<br />
	 * <strong>WARNING</strong>: Do not close/release this result, it might result in server side errors, the client will do it.
	 * 
	 * @param offset the offset within the data to start delivering data
	 * @param length of the data
	 * @return {@link RetrievalResult} containing the returned content from server by a stream
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public RetrievalResult getRawDataAsRetrievalResult(long offset, long length) throws InvalidSessionException, ServiceException;
	
	/**
	 * Returns the complete data content acting like its always Lazy Loaded<br />
	 * <strong>WARNING</strong>: Do not close/release this result, it might result in server side errors, the client will do it.
	 * 
	 * @return {@link RetrievalResult} containing the returned content from server by a stream
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public RetrievalResult getRawDataAsRetrievalResult() throws InvalidSessionException, ServiceException;
	
	/**
	 * Returns the storage locators related to the data content.
	 * @return storage locators
	 */
	public List<StorageLocator> getStorageLocators();

	/**
	 * Returns the hash algorithm used for calculation the hash value of 
	 * the data content.
	 * @return the hash algorithm name (like "MD5", SHA1 or SHA-256 as string constant)
	 */
	public String getHashAlgorithm() ;	
	
	/**
	 * Returns the hash value of the data content.
	 * @return the hash value as base64 encoded string.
	 */
	public String getHashValue ();	

	/**
	 * Sets the hash algorithm used for calculation the hash value of the raw data. 
	 * @param hashAlgorithm the new hash algorithm name
	 */
	public void setHashAlgorithm (String hashAlgorithm);
	
	/**
	 * Sets the hash value of the raw data (value calculated by the hash algorithm)
	 * @param hashValue the new hash value of the raw data
	 */
	public void setHashValue (String hashValue);
	
	/**
	 * Sets the length of the data in byte
	 * @param length the new length
	 */
	public void setLength(long length);
	
	/**
	 * Returns the length of the data in byte
	 * @return the length of the retrieved data
	 */
	public long getLength();
	
	/**
	 * Sets the raw data by uploading the data from the input stream. If {@link ContentObject#isDefaultContentObject()} 
	 * for this object returns <code>true</code> the related document will automatically updated. The 
	 * data stream should already be configured and ready for the upload process, e.g. a GZIPInputStream
	 * has to be given (if necessary). Only the hash value and the hash algorithm 
	 * should be configured correctly by the client, the server will try to compare the hash value
	 * calculated by the server with the one given from the client in order to try to ensure the correctness
	 * of the content. Please notice that the server side process of hash calculation is added to the 
	 * server side processing. So this may be very time consuming. If this values are set to null
	 * no server side checksum verification is performed and the client has to be sure that the hash
	 * values are set correctly.
	 *  
	 * @param hashAlgorithm the used hash algorithm, might be null
	 * @param hashValue the hash value
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public void setRawData(InputStream input,long length,String hashAlgorithm,byte[] hashValue) throws InvalidSessionException, ServiceException;
	
	/**
	 * Sets the raw data with the content from a byte array (convenience method). If {@link ContentObject#isDefaultContentObject()} 
	 * for this object returns <code>true</code> the related document will automatically updated. The 
	 * data stream should already be configured and ready for the upload process, e.g. a GZIPInputStream
	 * has to be given (if necessary). Only the hash value and the hash algorithm 
	 * should be configured correctly by the client, the server will try to compare the hash value
	 * calculated by the server with the one given from the client in order to try to ensure the correctness
	 * of the content. Please notice that the server side process of hash calculation is added to the 
	 * server side processing. So this may be very time consuming. If this values are set to null
	 * no server side checksum verification is performed and the client has to be sure that the hash
	 * values are set correctly.
	 *  
	 * @param hashAlgorithm the used hash algorithm, might be null
	 * @param hashValue the hash value
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public void setRawData(byte[] content, String hashAlgorithm, byte[] hashValue) throws InvalidSessionException, ServiceException;
	
	/**
	 * Returns the in some way preferred storage locator for the data store with the given data store name 
	 * related to the given data store id 
	 * @param dataStoreId the data store id
	 * @return storage locator
	 */
	public StorageLocator getStorageLocatorForDataStore (String dataStoreId) ;
	
	/**
	 * Returns the id of the session content repository this object is
	 * associated with.
	 * @return the content repository id
	 */
	public String getContentRepositoryId() ;

	/**
	 * Sets the reference to the content repository this object belongs to. 
	 * @param contentRepositoryId the new content repository id
	 */
	public void setContentRepositoryId(String contentRepositoryId);
	
	/**
	 * Returns the content repository related to this object calling 
	 * ${@link Retrievable#getContentRepositoryId()}
	 * @return the content repository
	 * @throws InvalidSessionException
	 */
	public ContentRepository getContentRepository() throws InvalidSessionException;	
	
	/**
	 * Returns for each storage locator part of the locator list a corresponding retrieval URL
	 * which is based on the given means of this object by default.
	 * @param absolute if the locator is absolute. Absolute means, the locator contains the hostname and port and relative the locator is only the path
	 * @return retrieval URL
	 * @throws InvalidSessionException
	 * @throws ServiceException
	 */
	public String[] getRetrievalURLs(boolean absolute) throws InvalidSessionException, ServiceException;
	
	/**
	 * Indicates if the list of storage locators is ordered, which means if the 
	 * primary and secondary storage system attributes must be evaluated to identify
	 * the right locator of the list. If this method returns true the first locator
	 * of the list is the primary locator and the second is the secondary locator etc.
	 * If this is true for a certain locator, in most cases the related content object
	 * had to be copied from the expired storage system to another system.
	 */
	public boolean isStorageLocatorListOrdered();
}
