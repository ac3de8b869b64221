/*
 * Builds and caches ArchiveFolderClassMetaData objects from the archive folder class records of
 * the metadata service, keyed by each object's ID. initWorker loads every such record through the
 * session, while refreshWorker rebuilds only the records it is handed. Both go through the same
 * put path. getIDMap then pairs each cached key with the Sedna ID of its source record.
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

public class ArchiveFolderClassMetaDataContainer extends MetaDataContainer<ArchiveFolderClassMetaData, ApplicationMetaData> {
	
	@Override
	protected void put(ArchiveFolderClassMetaData archiveClassMetaData) {
		put(archiveClassMetaData.getID(), archiveClassMetaData);
	}

	@Override
	protected void initWorker(ISession session) {
	
		// The session must be the Session implementation, or this cast throws ClassCastException.
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.ARCHIVE_FOLDERCLASS, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			// The record's data ID becomes the object's GUID and so its cache key. If a
			// constructor throws, the loop stops and entries already added stay in the cache.
			ArchiveFolderClassMetaData adi = new ArchiveFolderClassMetaData(dlgMetaData, metaData.getDataId(), metaData);
			put(adi);
		}
	}
	
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		for (ApplicationMetaData metaData : list) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			ArchiveFolderClassMetaData adi = new ArchiveFolderClassMetaData(dlgMetaData, metaData.getDataId(), metaData);
			put(adi);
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
