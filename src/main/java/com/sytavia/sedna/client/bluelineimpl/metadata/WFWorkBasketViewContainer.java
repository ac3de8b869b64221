/*
 * Holds the work basket view definitions, keyed by their ID. initWorker builds a WFWorkBasketView
 * for every WFWBVIEW_DEFINITION metadata entry through the service's factory, and refreshWorker
 * does the same for a given list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFWorkBasketViewContainer extends MetaDataContainer<WFWorkBasketView, ApplicationMetaData> {

	@Override
	protected void put(WFWorkBasketView workBasketView) {
		this.put(workBasketView.getId(), workBasketView);
	}

	@Override
	protected void initWorker(ISession session) {
		// Requires the session to be a Session, since the meta data service is reached through
		// that cast.
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFWBVIEW_DEFINITION, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
			WFWorkBasketView def = mds.getMetaDataFactory().createWfWorkBasketView(metaData);
			this.put(def);
		}
	}

	/**
	 * Stores only the listed entries, and nothing is removed here.
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		
		for (ApplicationMetaData metaData : list) {
			WFWorkBasketView def = mds.getMetaDataFactory().createWfWorkBasketView(metaData);
			this.put(def);
		}	
	}

	/**
	 * Builds a new map per call, from each stored ID to the app metadata ID the stored view
	 * reports.
	 */
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String, String>();
		objects.entrySet().stream().forEach(e -> { String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID()); });
		return idMap;
	}

}
