/*
 * Loads breadcrumb definitions from the session's metadata service into this container, keyed by
 * definition ID. initWorker fetches every breadcrumb-definition entry, while refreshWorker
 * rebuilds only the entries it is handed. Both turn each entry into a wrapper through the
 * service's factory, then store it with put.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreadcrumbDefinitionContainer extends MetaDataContainer<BreadcrumbDefinitionWrapper, ApplicationMetaData> {

	@Override
	protected void put(BreadcrumbDefinitionWrapper definition) {
		put(definition.getId(), definition);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the session to be this client's Session; any other ISession
		// implementation fails with a ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.BREADCRUMD_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			BreadcrumbDefinitionWrapper def = mds.getMetaDataFactory().createBreadcrumbDefinition(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			BreadcrumbDefinitionWrapper def = mds.getMetaDataFactory().createBreadcrumbDefinition(metaData);
			put(def);
		}
	}
	
	@Override
    protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}
}
