/*
 * Loads query document class records through the session's MetaDataService and stores each one as
 * a QueryClassInternal keyed by its external ID. initWorker builds every QUERY_DOCCLASS record,
 * while refreshWorker builds only the records passed in. Both parse each record's XML in the
 * QueryClassInternal constructor, so a malformed record raises SEDNAMetaDataException.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryClassInternalContainer extends MetaDataContainer<QueryClassInternal, ApplicationMetaData> {

	@Override
	protected void put(QueryClassInternal a) {
		// Keyed by the external ID (prefix plus data ID), not the raw data ID.
		put(a.getID(), a);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the concrete Session type; any other ISession fails with
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.QUERY_DOCCLASS, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			String id = metaData.getDataId();
			QueryClassInternal def = new QueryClassInternal(metaData.getSednaId(), id,
					CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		for (ApplicationMetaData metaData : list) {
			String id = metaData.getDataId();
			QueryClassInternal def = new QueryClassInternal(metaData.getSednaId(), id,
					CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData);
			put(def);
		}
	}

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		// Maps each stored external ID to the ID of the metadata record it was built from.
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

}
