/*
 * Fills the inherited MetaDataContainer store with ArchiveClassMetaData objects, one for each
 * application metadata record of the archive document class type, keyed by each object's GUID.
 * Both workers read the XML out of each record and parse it. initWorker fetches the records
 * through the session's metadata service, while refreshWorker parses only the records it is given.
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

/**
 * To store archive class meta data
 */
public class ArchiveClassMetaDataContainer extends MetaDataContainer<ArchiveClassMetaData, ApplicationMetaData> {

	@Override
	protected void put(ArchiveClassMetaData archiveClass) {
		put(archiveClass.getID(), archiveClass);
	}
	
	@Override
	protected void initWorker(ISession session){
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.ARCHIVE_DOCCLASS, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			// The record's data ID becomes the GUID and therefore the container key. A record
			// whose XML cannot be parsed throws SEDNAMetaDataException out of the constructor and
			// ends the loop at that record.
			ArchiveClassMetaData adi = new ArchiveClassMetaData(dlgMetaData, metaData.getDataId(), metaData);
			put(adi);
		}		
	}

	@Override
	protected void refreshWorker(ISession session,
			List<ApplicationMetaData> list) {
		for (ApplicationMetaData metaData : list) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			ArchiveClassMetaData adi = new ArchiveClassMetaData(dlgMetaData, metaData.getDataId(), metaData);
			put(adi);
		}
	}
	
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<String,String>();
		// Returns a new map that pairs each stored GUID with the Sedna ID of its application
		// metadata record.
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});	
		return idMap;
	}

}
