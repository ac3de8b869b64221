package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.CustomerStatus;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * This service allows users to create or delete archived objects.
 */
public interface FipsServiceWS extends SednaWS {

	/**
	 * Returns the archive status of an archived object.
	 *
	 * @param sessionId The session.
	 * @param objectId The objects or customer's identifier.
	 */
	public CustomerStatus getCustomerStatus(String sessionId, String objectId) throws SednaWSException;

	/**
	 * Imports a DMIF archive file.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param document The DMIF archive file to be imported.
	 */
	public DocumentWithAdditionalItemsData createMigratedThirdPartyDocument(String sessionId, String partitionId,
			DocumentWithAdditionalItemsData document) throws SednaWSException;

	/**
	 * Creates a new logical table.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param slice The logical table to be created.
	 */
	public TimeSliceData createTimeSlice(String sessionId, String partitionId, TimeSliceData slice)
			throws SednaWSException;

	/**
	 * Creates a new deletion rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param rootId The root object identifier.
	 * @param responsibleDepartment The responsible department's identifier.
	 * @param deletableFrom The date from which the objects may be deleted.
	 * @param cunsumerIds The consumers' identifiers.
	 */
	public void createDeletionRules(String sessionId, String partitionId, String rootId,
			String responsibleDepartment, Date deletableFrom, List<String> cunsumerIds) throws SednaWSException;

	/**
	 * Validates the expression of a rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param query The formula to be validated.
	 */
	public void validateQuery(String sessionId, String partitionId, String query) throws SednaWSException;

	/**
	 * Returns all deletion rules for a root object of a deletion rule.
	 *
	 * @param sessionId The session.
	 * @param partitionId The partition's identifier.
	 * @param rootId The root object identifier.
	 * @deprecated
	 */
	@Deprecated
	public Set<DeletionRuleData> findDeletionRules(String sessionId, String partitionId, String rootId)
			throws SednaWSException;

}
