/*
 * Caches workflow item view dialog definitions in the inherited container, keyed by GUID.
 * initWorker asks the session's metadata service for every record of the view dialog type and
 * builds a WFWorkflowItemViewDlg for each through the factory's createWfWorkflowItemDlg.
 * refreshWorker runs the same build on a caller-supplied list only. getIDMap pairs each stored key
 * with the dialog's application metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFWorkflowItemViewDlgContainer extends MetaDataContainer<WFWorkflowItemViewDlg, ApplicationMetaData> {

	@Override
	protected void put(WFWorkflowItemViewDlg object) {
		put(object.getGuid(), object);
	}
	
	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		// Same call shape as the query dialog container; only the type constant and the factory
		// method differ.
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFWORKFLOWITEMVIEW_DLGDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			WFWorkflowItemViewDlg def = mds.getMetaDataFactory().createWfWorkflowItemDlg(metaData);
			put(def);
		}		
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			WFWorkflowItemViewDlg def = mds.getMetaDataFactory().createWfWorkflowItemDlg(metaData);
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
