/*
 * Loads stamp definitions into the inherited object map, keyed by each definition's ID. initWorker
 * fetches every STAMPDEFINITION record through the session's metadata service and builds each with
 * its factory. refreshWorker does the same for only the records it is given. getIDMap pairs each
 * key with the definition's application metadata ID, which is its security object ID.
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
 * StampDefinitionContainer.
 *
 */
public class StampDefinitionContainer extends MetaDataContainer<StampDefinitionInternal, ApplicationMetaData> {

    @Override
    protected void put(StampDefinitionInternal element) {
	put(element.getID(), element);
    }

    @Override
    protected void initWorker(ISession session) {
		// Needs the client's Session implementation; any other ISession type causes a
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.STAMPDEFINITION, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
		    StampDefinitionInternal def = mds.getMetaDataFactory().createStampDefinition(metaData);
		    put(def);
		}
    }

    @Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			StampDefinitionInternal def = mds.getMetaDataFactory().createStampDefinition(metaData);
			put(def);
		}
	}

    @Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}
}
