/*
 * Loads aggregation summary metadata into the inherited keyed store. initWorker asks the session's
 * metadata service for all WFAGGREGATIONSUMMARYDEFINITION records, turns each into an
 * AggregationSummaryInternal through the metadata factory and stores it by guid. refreshWorker
 * does the same for a list supplied by the caller, and getIDMap reports the application metadata
 * ID behind each stored key.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFAggregationSummaryContainer extends MetaDataContainer<AggregationSummaryInternal, ApplicationMetaData>{

	@Override
	protected void put(AggregationSummaryInternal summary) {
		// Entries are keyed by the summary's guid.
		this.put(summary.getGuid(), summary);
		
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the concrete Session type; any other ISession implementation fails
		// here with ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFAGGREGATIONSUMMARYDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			AggregationSummaryInternal def = mds.getMetaDataFactory().createAggregationSummary(metaData);
			put(def);
		}
		
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			AggregationSummaryInternal def = mds.getMetaDataFactory().createAggregationSummary(metaData);
			put(def);
		}	
	}

	@Override
	protected Map<String, String> getIDMap() {
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach((e) -> {
                    // Each stored key maps to its record's application metadata ID; the previous
                    // value returned by put is ignored.
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
                });
        return idMap;
	}    

}
