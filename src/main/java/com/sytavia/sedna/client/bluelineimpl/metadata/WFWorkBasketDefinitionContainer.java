/*
 * Holds the work basket definitions, keyed by each basket's getId value. initWorker creates a
 * WFWorkBasket for every WFWB_DEFINITION metadata entry through the service's factory, and
 * refreshWorker creates them for a supplied list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasket;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFWorkBasketDefinitionContainer extends MetaDataContainer<WFWorkBasket, ApplicationMetaData> {

	@Override
	protected void put(WFWorkBasket workBasket) {
		this.put(workBasket.getId(), workBasket);
	}

	@Override
	protected void initWorker(ISession session) {
		// The session must be a Session, since the meta data service is reached only through that
		// cast.
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFWB_DEFINITION, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
			WFWorkBasket def = mds.getMetaDataFactory().createWFWorkBasketDefinition(metaData);
			this.put(def);
		}
	}

	/**
	 * Only stores what the list contains, and this method removes nothing.
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		
		for (ApplicationMetaData metaData : list) {
			WFWorkBasket def = mds.getMetaDataFactory().createWFWorkBasketDefinition(metaData);
			this.put(def);
		}	
	}

	/**
	 * Creates a new map on every call, mapping each stored ID to the app metadata ID the stored
	 * basket reports.
	 */
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String, String>();
		objects.entrySet().stream().forEach(e -> { String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID()); });
		return idMap;
	}

}
