/*
 * Loads workflow item query dialog definitions from the session's metadata service and turns each
 * ApplicationMetaData record into a WFWorkflowItemQueryDlgInternal through the metadata factory.
 * Each result is stored in the inherited container, keyed by its GUID. initWorker fetches every
 * record of the query dialog type, while refreshWorker rebuilds only the records it is given.
 * getIDMap reports which application metadata ID backs each stored key.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFWorkflowItemQueryDlgContainer extends MetaDataContainer<WFWorkflowItemQueryDlgInternal, ApplicationMetaData> {

	@Override
	protected void put(WFWorkflowItemQueryDlgInternal object) {
		put(object.getGUID(), object);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the session to be this client's Session class; any other ISession
		// implementation fails here with a ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFWORKFLOWITEMQUERY_DLGDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			WFWorkflowItemQueryDlgInternal def = mds.getMetaDataFactory().createWfWorkflowItemQueryDlg(metaData);
			put(def);
		}		
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			WFWorkflowItemQueryDlgInternal def = mds.getMetaDataFactory().createWfWorkflowItemQueryDlg(metaData);
			put(def);
		}		
	}

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String,String>();
		objects.entrySet().stream().forEach(e -> idMap.put(e.getKey(), e.getValue().getAppMetaDataID()));
		return idMap;
	}

}
