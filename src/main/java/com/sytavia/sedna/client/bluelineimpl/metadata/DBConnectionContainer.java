/*
 * Loads database connection definitions from the session's metadata service into this container,
 * keyed by definition ID, building each through the metadata factory. Initialisation fetches every
 * connection-definition entry, and a refresh handles only the entries given.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.List;
import java.util.Map;

public class DBConnectionContainer extends MetaDataContainer<IDBConnectionDefinition, ApplicationMetaData> {

	@Override
	protected void put(IDBConnectionDefinition definition) {
		put(definition.getId(), definition);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast fails with ClassCastException for any ISession that is not this client's
		// Session.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.DBCONNECTION_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			IDBConnectionDefinition def = mds.getMetaDataFactory().createDBConnectionDefinition(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			IDBConnectionDefinition def = mds.getMetaDataFactory().createDBConnectionDefinition(metaData);
			put(def);
		}
	}

	@Override
	protected Map<String, String> getIDMap() {
		return null;
	}
}
