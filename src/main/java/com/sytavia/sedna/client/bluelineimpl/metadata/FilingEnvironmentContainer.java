/*
 * Loads filing environment definitions from the metadata service into the inherited container.
 * Each definition is built through the metadata factory and stored under its filing environment
 * ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilingEnvironmentContainer
		extends MetaDataContainer<FilingEnvironmentInternal, ApplicationMetaData> {

	@Override
	protected void put(FilingEnvironmentInternal filingEnvironment) {
		this.put(filingEnvironment.getId(), filingEnvironment);
	}

	/**
	 * Casts to the implementation Session, so any other ISession throws ClassCastException.
	 * Requests every filing environment entry, passing null for both further filters.
	 */
	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.FILING_ENVIRONMENT, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			FilingEnvironmentInternal def = mds.getMetaDataFactory().createFilingEnvironment(metaData);
			put(def);
		}
	}

	/**
	 * Builds and stores only the entries in the given list. This worker removes nothing itself.
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			FilingEnvironmentInternal def = mds.getMetaDataFactory().createFilingEnvironment(metaData);
			put(def);
		}
	}

	/**
	 * Maps each stored key to the application metadata ID of its definition. The result is a new
	 * HashMap, so changing it does not touch the container.
	 */
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}
}
