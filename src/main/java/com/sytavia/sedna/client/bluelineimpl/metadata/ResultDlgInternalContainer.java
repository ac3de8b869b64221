/*
 * Fills the inherited object map with result dialog definitions, keyed by each definition's ID. A
 * full load fetches every RESULT_DLGDEFINITION record from the session's metadata service and
 * builds each one through its factory. A refresh rebuilds only the records it is given, and
 * getIDMap pairs each key with the definition's database ID.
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
 * Container for result dialog definitions.
 *
 */
public class ResultDlgInternalContainer extends MetaDataContainer<ResultDlgInternal, ApplicationMetaData> {

	@Override
	protected void put(ResultDlgInternal object) {
		put(object.getID(), object);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast needs this client's Session implementation; any other ISession type causes a
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.RESULT_DLGDEFINITION, null, null);

		for (ApplicationMetaData metaData : appMetadata) {
			ResultDlgInternal def = mds.getMetaDataFactory().createResultDlg(metaData);
			put(def);
		}

	}
	
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			ResultDlgInternal def = mds.getMetaDataFactory().createResultDlg(metaData);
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
