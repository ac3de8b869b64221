/*
 * Loads ActiveX window definitions from the session's metadata service into the inherited
 * MetaDataContainer store, keyed by each definition's ID. initWorker fetches the records of the
 * ActiveX window definition type itself, while refreshWorker converts only the records it is
 * handed; both build each definition through the metadata factory and store it with put. getIDMap
 * reports, for each stored key, the application metadata ID the definition came from.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.ActiveXWindowDefinition;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveXWindowDefinitionContainer extends
		MetaDataContainer<ActiveXWindowDefinition, ApplicationMetaData> {
	
	@Override
	protected void put(ActiveXWindowDefinition definition) {
		put(definition.getId(), definition);
	}

	/**
	 * The session must be this package's Session class, since the cast throws ClassCastException
	 * for any other ISession.
	 */
	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.ACTIVEXWINDOWDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			ActiveXWindowDefinition def = mds.getMetaDataFactory().createActiveXWindowDefinition(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			ActiveXWindowDefinition def = mds.getMetaDataFactory().createActiveXWindowDefinition(metaData);
			put(def);
		}		
	}

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String,String>();
		// A new map is built on every call, so callers that change it do not touch the container's
		// own entries.
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});	
		return idMap;
	}

}
