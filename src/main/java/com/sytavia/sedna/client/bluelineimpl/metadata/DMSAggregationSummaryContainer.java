/*
 * Builds the container's aggregation summaries from application metadata and stores them under
 * their GUIDs. initWorker loads every entry of the aggregation-summary type from the session's
 * metadata service, and refreshWorker handles a supplied list; both turn each entry into an object
 * through the metadata factory and store it with put. getIDMap then pairs each stored key with
 * that object's application-metadata ID. The session passed in must be the concrete Session class,
 * because both workers cast it to reach the metadata service.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMSAggregationSummaryContainer extends MetaDataContainer<AggregationSummaryInternal, ApplicationMetaData>
{

	@Override
	protected void put (AggregationSummaryInternal a)
	{
		// Uses the GUID, not a name, as the key, so getIDMap reports GUIDs as its keys.
		this.put(a.getGuid(), a);
	}

	@Override
	protected void initWorker (ISession session)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		// Both filter arguments are null, so the query is restricted only by the
		// aggregation-summary type.
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.AGGREGATIONSUMMARYDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata)
		{
			AggregationSummaryInternal def = mds.getMetaDataFactory().createAggregationSummary(metaData);
			this.put(def);
		}
	}

	@Override
	protected void refreshWorker (ISession session, List<ApplicationMetaData> list)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list)
		{
			AggregationSummaryInternal def = mds.getMetaDataFactory().createAggregationSummary(metaData);
			// Converts and stores only the entries passed in; entries already stored under other
			// keys are left in place.
			this.put(def);
		}
	}

	@Override
	protected Map<String, String> getIDMap ()
	{
		Map<String, String> idMap = new HashMap<String, String>();
		// Builds a new map on each call, so later changes to the container do not show up in a map
		// already returned.
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}
}
