/*
 * Keeps a single GlobalSettings object, stored under the fixed key "1". It is chosen from the
 * global-settings metadata by how well each entry's data ID matches the session's system ID.
 * initWorker loads all such metadata and falls back to factory defaults. refreshWorker applies the
 * same selection to a given list and stores nothing when the list yields no candidate. getIDMap
 * reports, for each stored key, the application metadata ID of the stored object.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.GlobalSettings;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalSettingsContainer extends MetaDataContainer<GlobalSettings ,ApplicationMetaData>
{
	@Override
	protected void put(GlobalSettings globalSettings)
	{
		// Every settings object goes under the same key, so the container holds settings under
		// that one key only.
		this.put("1" ,globalSettings);
	}

  @Override
  protected void initWorker(ISession session)
  {
  	MetaDataService mds = ((Session) session).getMetaDataService();

  	GlobalSettings globalSettings = null;
  	
    // Trimmed and lower-cased, with null treated as empty, so that " SYS1" and "sys1" compare
    // equal to a data ID normalized the same way.
    String systemId = session.getSystem().getId();
    
    if(systemId == null)
    {
    	systemId = "";
    }
    else
    {
      systemId = systemId.trim().toLowerCase();
    }
    
    List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.GLOBAL_SETTINGS ,null ,null);

    
    // Slot 0 takes an exact ID match and slot 1 a match after both IDs pass through
    // CsbBluelineUtils.getExternalId with the same first argument. Slot 2 takes any other entry.
    // Only the first entry seen for each slot is kept.
    int maxPrio = 3;
    GlobalSettings gss[] = new GlobalSettings[maxPrio];
    
    for(ApplicationMetaData metaData : appMetadata)
    {
    	GlobalSettings gs = mds.getMetaDataFactory().createGlobalSettings(metaData);
      
      String dataId = metaData.getDataId();
      
    	if(dataId == null)
    	{
    		dataId = "";
    	}
    	else
    	{
    		dataId = dataId.trim().toLowerCase();
    	}
    		
      int prio;
    	
      if(dataId.equals(systemId))
      {
      	prio = 0;
      }
    	else if(CsbBluelineUtils.getExternalId("10000001" ,dataId).equals(CsbBluelineUtils.getExternalId("10000001" ,systemId)))
      {
      	prio = 1;
      }
    	else
    	{
    		// Nicht passendes Systemobjekt
      	prio = 2;
    	}
    	
    	if(gss[prio] == null)
    	{
    		gss[prio] = gs;
    	}
    }
    	
    // The settings with the lowest priority number found win
    for(int i = maxPrio - 1; i >= 0; i--)
    {
    	// Scanning from slot 2 down to 0 overwrites the result with each filled slot, so the
    	// lowest filled slot wins. With entries only in slots 1 and 2, slot 1's settings are used.
    	if(gss[i] != null)
    	{
    		globalSettings = gss[i];
    	}
    }

    // Reached when no slot was filled, for example when no global-settings metadata exists.
    if(globalSettings == null)
    {
      globalSettings = mds.getMetaDataFactory().createDefaultGlobalSettings();
    }

    this.put(globalSettings);
  }

  @Override
  protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
	{
  	MetaDataService mds = ((Session) session).getMetaDataService();

  	GlobalSettings globalSettings = null;

  	String systemId = session.getSystem().getId();
    
    if(systemId == null)
    {
    	systemId = "";
    }
    else
    {
      systemId = systemId.trim().toLowerCase();
    }
    
    int maxPrio = 3;
    GlobalSettings gss[] = new GlobalSettings[maxPrio];

		for(ApplicationMetaData metaData : list)
    {
    	GlobalSettings gs = mds.getMetaDataFactory().createGlobalSettings(metaData);
      
      String dataId = metaData.getDataId();
      
    	if(dataId == null)
    	{
    		dataId = "";
    	}
    	else
    	{
    		dataId = dataId.trim().toLowerCase();
    	}
    		
      int prio;
    	
      if(dataId.equals(systemId))
      {
      	prio = 0;
      }
    	else if(CsbBluelineUtils.getExternalId("10000001" ,dataId).equals(CsbBluelineUtils.getExternalId("10000001" ,systemId)))
      {
      	prio = 1;
      }
    	else
    	{
    		// Nicht passendes Systemobjekt
      	prio = 2;
    	}
    	
    	if(gss[prio] == null)
    	{
    		gss[prio] = gs;
    	}
    }

    	
    // The settings with the lowest priority number found win
    for(int i = maxPrio - 1; i >= 0; i--)
    {
    	if(gss[i] != null)
    	{
    		globalSettings = gss[i];
    	}
    }

		// Unlike initWorker, there is no default here: an empty list stores nothing and leaves the
		// settings already held in place.
		if(globalSettings != null)
		{
      this.put(globalSettings);
		}

	}

	@Override
	protected Map<String ,String> getIDMap()
	{
		Map<String ,String> idMap = new HashMap<>();
		// Builds a new map on each call, so callers changing it do not affect the container.
		objects.entrySet().stream().forEach(e -> idMap.put(e.getKey() ,e.getValue().getAppMetaDataID()));
		return idMap;
	}
}
