/*
 * Builds ArchiveDlgInternal objects from archive dialog definition metadata and stores them in the
 * inherited container, keyed by each dialog's data ID (its getID value). initWorker fetches every
 * definition from the session's MetaDataService, and refreshWorker handles a caller-supplied list.
 * Each entry's XML stream is parsed to a DOM root. It is wrapped with a null mask ID, the
 * session's server key, the data ID, the service's shared metadata and the source entry. getIDMap
 * maps each data ID to the entry's Sedna ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveDlgContainer extends MetaDataContainer<ArchiveDlgInternal, ApplicationMetaData>{

	@Override
	protected void put(ArchiveDlgInternal a) {
		put(a.getID(), a);
	}

	@Override
	protected void initWorker(ISession session) {
		MetaDataService mds = ((Session)session).getMetaDataService();
		java.util.List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.ARCHIVE_DLGDEFINITION, null,null);
		// No exception is caught here, so a failing entry ends the loop and later entries are not
		// stored.
		for(ApplicationMetaData metaData:appMetadata) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);

			ArchiveDlgInternal adi = new ArchiveDlgInternal(DOMUtil.getRootElement(dlgMetaData),
																											null,
																											((Session)session).getServerKey(),
																											metaData.getDataId(),
																											((Session)session).getMetaDataService().getMetaData(),
																											metaData);
			put(adi);
		}	
	}

	@Override
	protected void refreshWorker(ISession session, java.util.List<ApplicationMetaData> list) {
		for(ApplicationMetaData metaData:list) {
			String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);

			ArchiveDlgInternal adi = new ArchiveDlgInternal(DOMUtil.getRootElement(dlgMetaData),
																											null,
																											((Session)session).getServerKey(),
																											metaData.getDataId(),
																											((Session)session).getMetaDataService().getMetaData(),
																											metaData);
			put(adi);
		}	
	}
	@Override
	protected Map<String,String> getIDMap(){
		Map<String,String> idMap = new HashMap<String,String>();
		// Values come from getAppMetaDataID, which holds the Sedna ID of the source metadata
		// entry.
		objects.entrySet().stream().forEach(e->{String s = idMap.put(e.getKey(),e.getValue().getAppMetaDataID());});
		return idMap;
	}
}
