/*
 * Caches workbasket content view definitions in the inherited container, keyed by their getID
 * value. Unlike the dialog containers, it uses no metadata factory. Instead, CsbBluelineUtils
 * turns each ApplicationMetaData record into an XML string, and the
 * WorkbasketContentViewDefinitionInternal constructor receives that string together with the
 * record's data ID, its namespace ID and the record itself. initWorker loads every record of the
 * workbasket view type, while refreshWorker rebuilds only the given list.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkbasketContentViewDefinitionContainer extends MetaDataContainer<WorkbasketContentViewDefinitionInternal, ApplicationMetaData> {

	@Override
	protected void put(WorkbasketContentViewDefinitionInternal object) {
		put(object.getID(), object);
	}

	@Override
	protected void initWorker(ISession session) {
		List<ApplicationMetaData> appMetaDataList = ((Session) session).getMetaDataService().getMetaData(MetaDataTypeDef.WORKBASKETCONTENTVIEWDEFINITION_TYPE, null, null);
		for (ApplicationMetaData appMetaData : appMetaDataList) {
			String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);
			// The stored key is whatever getID returns on the built object, not a value read
			// directly from the record.
			put(new WorkbasketContentViewDefinitionInternal(appMetaData.getDataId(), xml, appMetaData.getNamespaceId(), appMetaData));
		}
		
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		for (ApplicationMetaData appMetaData : list) {
			String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);
			put(new WorkbasketContentViewDefinitionInternal(appMetaData.getDataId(), xml, appMetaData.getNamespaceId(), appMetaData));
		}
		
	}

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String,String>();
		objects.entrySet().stream().forEach(e -> idMap.put(e.getKey(), e.getValue().getAppMetaDataID()));
		return idMap;
	}

}
