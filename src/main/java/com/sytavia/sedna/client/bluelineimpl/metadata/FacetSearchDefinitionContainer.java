/*
 * Loads facet search definitions from the session's metadata service into the inherited container.
 * initWorker converts every FACET_SEARCH_DEFINITION record through the metadata factory,
 * refreshWorker converts only the records passed in, and both store each result through put.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacetSearchDefinitionContainer extends MetaDataContainer<FacetSearchDefinition,ApplicationMetaData> {
	
	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		// Each entry maps a definition's data ID, which is the container key, to its record's
		// sedna ID.
		objects.entrySet().stream().forEach(e -> {String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());});
		return idMap;
	}
	
	@Override
	protected void put(FacetSearchDefinition facetSearchDefinition) {
		// Keyed by the data ID from getID rather than by a GUID, so a refreshed record with an
		// existing data ID goes under the same key as before.
		put(facetSearchDefinition.getID(), facetSearchDefinition);		
	}
	
	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.FACET_SEARCH_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			FacetSearchDefinition dashboardDefinition = mds.getMetaDataFactory().createFacetSearchDefinition(metaData);
			put(dashboardDefinition);			
		}
	}
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			FacetSearchDefinition dashboardDefinition = mds.getMetaDataFactory().createFacetSearchDefinition(metaData);
			put(dashboardDefinition);			
		}
		
	}

}
