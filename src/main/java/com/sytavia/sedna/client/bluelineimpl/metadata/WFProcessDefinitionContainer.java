/*
 * Loads external workflow process definitions into the inherited keyed store. initWorker fetches
 * every WFEXTPROCESS_DEFINITION record from the session's metadata service, has the factory build
 * a WFProcessWrapper for each and stores it by process ID. refreshWorker does the same for a list
 * supplied by the caller. getIDMap reports each wrapper's application metadata ID, which the
 * wrapper takes from its security object ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFProcessDefinitionContainer extends MetaDataContainer<WFProcessWrapper, ApplicationMetaData> {

	@Override
	protected void put(WFProcessWrapper process) {
		// Keyed by process ID rather than guid, unlike the view and list containers.
		this.put(process.getId(), process);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the concrete Session type; another ISession implementation fails with
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFEXTPROCESS_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			WFProcessWrapper def = mds.getMetaDataFactory().createWfProcess(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			WFProcessWrapper def = mds.getMetaDataFactory().createWfProcess(metaData);
			put(def);
		}
	}

	@Override
	protected Map<String, String> getIDMap() {
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach((e) -> {
                    // The value is the wrapper's security object ID, through getAppMetaDataID.
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
                });
        return idMap;
	}
}
