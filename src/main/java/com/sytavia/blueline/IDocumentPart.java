/*
 * Part document with its content, file name, MIME type, hash algorithm and value, fulltext flag,
 * document template, storage locators and overlay layers. Content is read whole, as a byte range
 * between long offsets, or as a stream, each either through the regular getters or from the
 * storage system, and is written as a byte array or a stream.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.imagingservice.IImagingServiceConnector;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Document part in the Blueline API.
 */
public interface IDocumentPart {

	void addOverlayLayer(IOverlayLayer ovLayer);

	void addStorageLocator(IDataStore dataStore, String locator);

	IAttachmentExtractor getAttachmentExtractor();

	int getCompleteOverlayLayerCount();

	String getDocumentTemplate();

	IFDE getFDE();

	String getFilename();

	String getFilenameFromContentObjectAndFDE();

	String getHashAlgorithm();

	String getHashValue();

	/**
	 * Unlike the other getters here, the imaging service connector is obtained for a given
	 * session.
	 */
	IImagingServiceConnector getImagingServiceConnector(ISession session);

	String getMimeType();

	Date getModificationDate();

	IOverlayLayer getOverlayLayer(int idx);

	int getOverlayLayerCount();

	byte[] getRawData();

	byte[] getRawData(long start, long end);

	InputStream getRawDataAsStream();

	InputStream getRawDataAsStream(long start, long end);

	InputStream getRawDataAsStreamFromStorageSystem();

	InputStream getRawDataAsStreamFromStorageSystem(long start, long end);

	byte[] getRawDataFromStorageSystem();

	byte[] getRawDataFromStorageSystem(long start, long end);

	IRepresentation getRepresentation();

	String[] getRetrievalURLs();

	List<IStorageLocator> getStorageLocators();

	boolean isFulltext();

	void logAuditTrailForReadAccess();

	void removeAllOverlayLayers();

	/**
	 * Layers are removed either by index, which returns nothing, or by object, which returns a
	 * boolean.
	 */
	void removeOverlayLayer(int idx);

	boolean removeOverlayLayer(IOverlayLayer overlayLayer);

	void setAliasName(String name);

	void setDataStore(IDataStore dataStore, String nameInDataStore);

	void setDocumentTemplate(String documentTemplate);

	void setFDE(IFDE fde);

	void setFulltext(boolean fulltext);

	void setMimeType(String mimeType);

	void setRawData(byte[] rawData);

	void setRawDataAsStream(InputStream inputStream);
}
