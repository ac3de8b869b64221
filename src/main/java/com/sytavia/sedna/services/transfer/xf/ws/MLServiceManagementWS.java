package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.LastDeletionMLModelDefinitionDigestData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;

import java.util.Date;
import java.util.Set;

/**
 * Administrative counterpart of MLServiceWS; every call takes the session identifier first.
 */
public interface MLServiceManagementWS extends SednaWS {

	/**
	 * Has no documentation of its own. Like getMLStatus, it takes a verbose flag and returns plain
	 * text.
	 */
	public String getManagementStatus(String sessionId, boolean verbose) throws SednaWSException;

	/**
	 * List all known model definitions from the server.
	 *
	 * @param sessionId
	 */
	public MLModelDefinitionDigestData[] getModelDefinitions(String sessionId) throws SednaWSException;

	/**
	 * List all model definition IDs existing.
	 *
	 * @param sessionId
	 * @return Set<String>
	 */
	public Set<String> findAllModelDefinitionIds(String sessionId) throws SednaWSException;

	/**
	 * Find newer model definitions ...
	 *
	 * @param sessionId
	 * @param validFrom
	 */
	public LastDeletionMLModelDefinitionDigestData findNewerModelDefinitions(String sessionId, Date validFrom)
			throws SednaWSException;

}
