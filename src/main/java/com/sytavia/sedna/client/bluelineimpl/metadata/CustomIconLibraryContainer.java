/*
 * Loads custom icon libraries from the session's metadata service into this container, keyed by
 * library ID. Initialisation builds a library through the metadata factory for every
 * custom-icon-library entry, while a refresh builds only the entries it receives.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.CustomIconLibrary;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomIconLibraryContainer extends MetaDataContainer<CustomIconLibrary, ApplicationMetaData> {

	@Override
	protected void put(CustomIconLibrary library) {
		put(library.getID(), library);
	}

	@Override
	protected void initWorker(ISession session) {
		// Requires the session to be this client's Session, otherwise the cast throws
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.CUSTOMICONLIBRARY_TYPE, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			CustomIconLibrary def = mds.getMetaDataFactory().createCustomIconLibrary(metaData);
			put(def);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			CustomIconLibrary def = mds.getMetaDataFactory().createCustomIconLibrary(metaData);
			put(def);
		}
	}
	
	@Override
    protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}
}
