/*
 * Holds navigation tile definitions keyed by their data id. It builds them from application
 * metadata that the session's MetaDataService loads, either all at once on init or from a given
 * list on refresh.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationTileDefinitionContainer extends MetaDataContainer<NavigationTileDefinition, ApplicationMetaData>
{

	@Override
	protected Map<String, String> getIDMap()
	{
		// Maps each data id key to the sedna id of the metadata record behind that tile.
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}


	@Override
	protected void put(NavigationTileDefinition a)
	{
		put(a.getID(), a);
	}


	@Override
	protected void initWorker(ISession session) {
		// The cast requires the session to be this client's Session implementation.
		MetaDataService mds = ((Session)session).getMetaDataService();
		// Loads all navigation tile metadata, passing null for both remaining arguments.
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.NAVIGATION_TILE_DEFINITION,null, null);
		for(ApplicationMetaData metaData : appMetadata)
		{
			NavigationTileDefinition def = mds.getMetaDataFactory().createNavigationTileDefinition(metaData);
			put(def);
		}
	}


	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		for(ApplicationMetaData metaData : list)
		{
			NavigationTileDefinition navDef = mds.getMetaDataFactory().createNavigationTileDefinition(metaData);
			// Each definition is rebuilt and put under its data id, so records from the list are
			// stored again under the same keys.
			put(navDef);

		}
	}



}
