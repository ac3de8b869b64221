/*
 * Fills the inherited MetaDataContainer with quick search definitions, each stored under its own
 * ID. initWorker reads every application meta data entry of the quick search definition type from
 * the MetaDataService, and refreshWorker processes a list it is given. Both turn each entry into a
 * QuickSearchDefinitionWrapper through the service's factory and then store it.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Container for quick search definitions, keyed by their ID.
 */
public class QuickSearchDefinitionContainer extends MetaDataContainer<QuickSearchDefinitionWrapper, ApplicationMetaData> {

	@Override
	protected void put(QuickSearchDefinitionWrapper definition) {
		// Passes the definition on to the keyed put, with the definition's own ID as the key.
		this.put(definition.getID(), definition);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.QUICKSEARCH_DEFINITION, null, null);
		for(ApplicationMetaData metaData : appMetadata) {
			QuickSearchDefinitionWrapper def = mds.getMetaDataFactory().createQuickSearchDefinition(metaData);
			this.put(def);
		}
	}
	
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		for(ApplicationMetaData metaData : list) {
			QuickSearchDefinitionWrapper def = mds.getMetaDataFactory().createQuickSearchDefinition(metaData);
			this.put(def);
		}
	}
	
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String, String>();
		// Maps each stored key to the wrapper's application meta data ID, which is its security
		// object ID.
		this.objects.entrySet().stream().forEach(e -> idMap.put(e.getKey(), e.getValue().getAppMetaDataID()));
		return idMap;
	}		
}
