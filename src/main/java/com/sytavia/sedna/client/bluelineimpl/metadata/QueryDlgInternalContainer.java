/*
 * Loads query dialog definition records through the session's MetaDataService. It parses each
 * record's XML into a root element and stores a QueryDlgInternal keyed by the record's data ID.
 * initWorker handles every QUERY_DLGDEFINITION record, while refreshWorker handles only the
 * records passed in. Both need the concrete Session type to supply the server key and the shared
 * metadata object.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryDlgInternalContainer extends MetaDataContainer<QueryDlgInternal, ApplicationMetaData> {

	@Override
	protected void put(QueryDlgInternal a) {
		// The key is getID, which is the data ID passed to the constructor as the GUID.
		put(a.getID(), a);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.QUERY_DLGDEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			// The data ID becomes the dialog's GUID, and therefore its key. The record itself
			// supplies the modification date and the record ID.
			QueryDlgInternal qdi = new QueryDlgInternal(DOMUtil.getRootElement(dlgMetaData),
					((Session) session).getServerKey(), metaData.getDataId(),
					((Session) session).getMetaDataService().getMetaData(), metaData);
			put(qdi);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		for (ApplicationMetaData metaData : list) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			QueryDlgInternal qdi = new QueryDlgInternal(DOMUtil.getRootElement(dlgMetaData),
					((Session) session).getServerKey(), metaData.getDataId(),
					((Session) session).getMetaDataService().getMetaData(), metaData);
			put(qdi);
		}
	}

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		// Maps each dialog ID to the ID of the metadata record it was built from.
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

}
