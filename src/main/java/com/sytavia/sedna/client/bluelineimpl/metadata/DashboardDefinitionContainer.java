/*
 * Holds dashboard definitions keyed by their ID, built from application metadata. initWorker
 * queries every entry of the dashboard-definition type from the session's metadata service, and
 * refreshWorker handles a supplied list; both turn each entry into a definition through the
 * metadata factory and store it with put. getIDMap then pairs each key with the definition's
 * application-metadata ID. The session must be the concrete Session class, since both workers cast
 * it.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardDefinitionContainer extends MetaDataContainer<DashboardDefinition, ApplicationMetaData>
{
	@Override
	protected Map<String, String> getIDMap ()
	{
		Map<String, String> idMap = new HashMap<String, String>();
		objects.entrySet().stream().forEach(e -> {
			String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

	@Override
	protected void put (DashboardDefinition a)
	{
		// Keys by getID, so getIDMap returns definition IDs as its keys.
		this.put(a.getID(), a);
	}

	@Override
	protected void initWorker (ISession session)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		// Both filters are null, so only the dashboard-definition type restricts the query.
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.DASHBOARD_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata)
		{
			DashboardDefinition dashboardDefinition = mds.getMetaDataFactory().createDashboardDefinition(metaData);
			this.put(dashboardDefinition);
		}
	}

	@Override
	protected void refreshWorker (ISession session, List<ApplicationMetaData> list)
	{
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list)
		{
			DashboardDefinition dashboardDefinition = mds.getMetaDataFactory().createDashboardDefinition(metaData);
			this.put(dashboardDefinition);
		}
	}
}
