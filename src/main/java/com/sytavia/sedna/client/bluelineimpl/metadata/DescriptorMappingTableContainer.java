/*
 * Keeps descriptor mapping tables keyed by GUID, built from metadata fetched through the session's
 * metadata service. initWorker loads every ApplicationMetaData of type DESCRIPTORMAPPINGTABLE and
 * converts each with the metadata factory, while refreshWorker converts only the entries it is
 * given. Because put keys by GUID, a refreshed table replaces the earlier one. getIDMap maps each
 * GUID to its application metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DescriptorMappingTable;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptorMappingTableContainer extends MetaDataContainer<DescriptorMappingTable, ApplicationMetaData> {

	@Override
	protected void put(DescriptorMappingTable object) {
		put(object.getGUID(), object);
	}

	@Override
	protected void initWorker(ISession session) {
		// The session must be a Session, since the cast is needed to reach the metadata service.
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.DESCRIPTORMAPPINGTABLE, null, null);
		for(ApplicationMetaData metaData : appMetadata){
			DescriptorMappingTable def = mds.getMetaDataFactory().createDescriptorMappingTable(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> metadata) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		for(ApplicationMetaData appMetadata : metadata){
			DescriptorMappingTable def = mds.getMetaDataFactory().createDescriptorMappingTable(appMetadata);
			put(def);
		}
	}
	
	@Override
	protected Map<String, String> getIDMap() {
		final Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			// The keys are the container's GUID keys, so each appears once in the resulting map.
			final String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

}
