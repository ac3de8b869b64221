package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentProviderData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

/**
 * The three executeModelFor methods differ only in the provider type: FtIdxDataProviderData,
 * BlobDataProviderData or DocumentProviderData. modelId and options are Strings, and each method
 * returns a String.
 */
public interface MLServiceWS extends SednaWS {

	/**
	 * Unlike getMLEngineStatus, this status call takes no entity identifier.
	 */
	public String getMLStatus(String sessionId, boolean verbose) throws SednaWSException;

	/**
	 * Get an entity processing by the ML API.
	 *
	 * @param sessionId
	 * @param entityId
	 */
	public String getMLEngineStatus(String sessionId, String entityId, boolean verbose) throws SednaWSException;

	/**
	 * Execute model defined by modelId.
	 *
	 * @param sessionId
	 * @param modelId
	 * @param dataProvider
	 * @param options
	 */
	public String executeModelForFtIdx(String sessionId, String modelId, FtIdxDataProviderData dataProvider, String options)
			throws SednaWSException;

	/**
	 * Execute model defined by modelId.
	 *
	 * @param sessionId
	 * @param modelId
	 * @param dataProvider
	 * @param options
	 */
	public String executeModelForBlob(String sessionId, String modelId, BlobDataProviderData dataProvider, String options)
			throws SednaWSException;

	/**
	 * Execute model defined by modelId.
	 *
	 * @param sessionId
	 * @param modelId
	 * @param dataProvider
	 * @param options
	 */
	public String executeModelForDocument(String sessionId, String modelId, DocumentProviderData dataProvider, String options)
			throws SednaWSException;

}
