/*
 * Holds the session's global scripts, built from SEDNA application metadata of the GLOBALSCRIPT
 * type and kept in the objects map inherited from MetaDataContainer. initWorker loads every record
 * of that type, while refreshWorker converts only the records it is given. Both convert through
 * the metadata factory and store each result through put.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.GlobalScript;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A SEDNA specific container to store Blueline global scrips in one spot
 * @ExcludeFromApiDocumentation
 */
public class GlobalScriptContainer extends MetaDataContainer<GlobalScript, ApplicationMetaData>
{

	@Override
	protected void put(GlobalScript globalScript)
	{
		// Each script is keyed by its own getID value, so a refreshed script is stored under the
		// same key as its earlier version.
		put(globalScript.getID(), globalScript);
	}

	@Override
	protected void initWorker(ISession session)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> applicationMetaDataList = 
				mds.getMetaData(MetaDataTypeDef.GLOBALSCRIPT, null, null, false, null);
		
		for (ApplicationMetaData applicationMetaData : applicationMetaDataList)
		{
			GlobalScript globalScript = mds.getMetaDataFactory().createGlobalScript(applicationMetaData);
			put(globalScript);
		}
	}
	
	/**
	 * Updates the provided Global Scripts
	 * @param session The session
	 * @param list The list to update
	 */
	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		// Only the given records are converted; scripts not in the list are left as they are.
		for (ApplicationMetaData applicationMetaData : list)
		{
			GlobalScript globalScript = mds.getMetaDataFactory().createGlobalScript(applicationMetaData);
			put(globalScript);
		}
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected Map<String, String> getIDMap()
	{
		// Builds a new map on every call, from each stored key to that script's application
		// metadata ID.
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

}
