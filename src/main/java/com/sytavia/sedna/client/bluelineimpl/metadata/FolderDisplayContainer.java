/*
 * Loads folder display definitions from the metadata service into the container, keyed by their
 * IDs. initWorker fetches all FOLDER_DISPLAY records, refreshWorker repeats the same build for a
 * given list, and getIDMap reports for each key the application metadata ID of its definition.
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

public class FolderDisplayContainer extends MetaDataContainer<com.sytavia.intuitivMetaData.implementation.FolderDisplay, ApplicationMetaData> {

	@Override
	protected void put(com.sytavia.intuitivMetaData.implementation.FolderDisplay folderDisplay){
		this.put(folderDisplay.getId(), folderDisplay);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the concrete Session class; any other ISession implementation throws
		// ClassCastException here.
		MetaDataService mds = ((Session)session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.FOLDER_DISPLAY, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			// Each definition is built from the record's data ID and SEDNA ID, then filled from
			// its XML stream before it is stored.
			com.sytavia.intuitivMetaData.implementation.FolderDisplay def = new com.sytavia.intuitivMetaData.implementation.FolderDisplay (metaData.getDataId(), metaData.getSednaId());
			String xmlStream = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			def.parseXML(xmlStream, false);
			this.put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		for (ApplicationMetaData metaData : list) {
			com.sytavia.intuitivMetaData.implementation.FolderDisplay def = new com.sytavia.intuitivMetaData.implementation.FolderDisplay (metaData.getDataId(), metaData.getSednaId());
			String xmlStream = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
			def.parseXML(xmlStream, false);
			this.put(def);
		}
	}


	@Override
	protected Map<String, String> getIDMap() {
		// A new map is built on each call, so changes to the result do not touch the container.
		Map<String, String> idMap = new HashMap<>();
		this.objects.entrySet ().stream().forEach((e) -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

}
