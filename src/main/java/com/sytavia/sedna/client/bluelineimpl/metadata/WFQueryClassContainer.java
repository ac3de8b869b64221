/*
 * Holds the workflow query class definitions, keyed by their ID, for the metadata container base
 * class. initWorker builds one WFQueryClassInternal for every WFQUERYCLASS metadata entry the
 * service returns, and refreshWorker does the same for a supplied list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFQueryClassContainer extends MetaDataContainer<WFQueryClassInternal, ApplicationMetaData> {

	@Override
	protected void put(WFQueryClassInternal queryClass) {
		this.put(queryClass.getID(), queryClass);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFQUERYCLASS, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
			WFQueryClassInternal def = mds.getMetaDataFactory().createWfQueryClass(metaData);
			this.put(def);
		}
	}

	/**
	 * Only stores the listed entries, and nothing here removes definitions that are absent from
	 * the list.
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		
		for (ApplicationMetaData metaData : list) {
			WFQueryClassInternal def = mds.getMetaDataFactory().createWfQueryClass(metaData);
			this.put(def);
		}	
	}

	/**
	 * Builds a new map on each call, from each stored ID to the definition's app metadata ID,
	 * which for a query class is its security object ID.
	 */
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String, String>();
		objects.entrySet().stream().forEach(e -> { String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID()); });
		return idMap;
	}

}
