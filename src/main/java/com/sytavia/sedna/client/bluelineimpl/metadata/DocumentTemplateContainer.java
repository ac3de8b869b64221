/*
 * Loads document templates from the session's metadata service into the inherited container,
 * turning each ApplicationMetaData record into a DocumentTemplate through the service's metadata
 * factory. initWorker fetches every DOCUMENTTEMPLATE record, while refreshWorker converts only the
 * records it is handed, and both store each result through put, keyed by GUID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplate;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentTemplateContainer extends MetaDataContainer<DocumentTemplate, ApplicationMetaData> {

	@Override
	protected void put(DocumentTemplate documentTemplate) {
		// The GUID is the key here, so getIDMap pairs each template GUID with that template's app
		// metadata ID.
		put(documentTemplate.getGUID(), documentTemplate);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.DOCUMENTTEMPLATE, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			DocumentTemplate def = mds.getMetaDataFactory().createDocumentTemplate(metaData);
			put(def);			
		}
	}
	
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			DocumentTemplate def = mds.getMetaDataFactory().createDocumentTemplate(metaData);
			put(def);			
		}
	}
	
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		// Builds a fresh map on each call, pairing every key of the inherited objects map with
		// that entry's app metadata ID.
		objects.entrySet().stream().forEach(e -> {String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());});
		return idMap;
	}

}
