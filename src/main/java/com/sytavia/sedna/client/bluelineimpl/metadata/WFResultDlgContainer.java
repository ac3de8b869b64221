/*
 * Holds the workflow result dialog definitions, keyed by ID. initWorker builds a
 * WFResultDlgInternal for every WFRESULT_DLGDEFINITION metadata entry from the service, and
 * refreshWorker builds them for a given list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFResultDlgContainer extends MetaDataContainer<WFResultDlgInternal, ApplicationMetaData> {

	@Override
	protected void put(WFResultDlgInternal dlg) {
		this.put(dlg.getID(), dlg);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFRESULT_DLGDEFINITION, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
			WFResultDlgInternal def = mds.getMetaDataFactory().createWfResultDialog(metaData);
			this.put(def);
		}
	}

	/**
	 * Stores only the listed entries, and none are removed here.
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		
		for (ApplicationMetaData metaData : list) {
			WFResultDlgInternal def = mds.getMetaDataFactory().createWfResultDialog(metaData);
			this.put(def);
		}	
	}

	/**
	 * Builds a fresh map on each call, from each stored ID to the sedna ID of the
	 * ApplicationMetaData the dialog was made from.
	 */
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String, String>();
		objects.entrySet().stream().forEach(e -> { String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID()); });
		return idMap;
	}

}
