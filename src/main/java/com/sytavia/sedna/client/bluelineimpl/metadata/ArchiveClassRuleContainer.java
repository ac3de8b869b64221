/*
 * Turns archive-class-rule application metadata into ArchiveClassRule objects and stores them in
 * the inherited container, keyed by each rule's internal ID. initWorker fetches the full list from
 * the session's MetaDataService, and refreshWorker handles a list its caller passes in. Both parse
 * each entry's XML stream to a DOM root element and pass it with the system ID, Sedna ID and data
 * ID. getIDMap then maps the stored keys to each rule's application metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArchiveClassRuleContainer extends MetaDataContainer<ArchiveClassRule, ApplicationMetaData>{

	private final static Log log = LogFactory.getLog(ArchiveClassRuleContainer.class);

	@Override
	protected void put(ArchiveClassRule a) {
		put(a.getInternalID(), a);
	}

	@Override
	protected void initWorker(ISession session) {
		// The cast requires the session to be this package's Session; any other ISession fails
		// here with ClassCastException.
		MetaDataService mds = ((Session)session).getMetaDataService();
		java.util.List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.ARCHIVECLASS_RULES, null,null);
		
		for(ApplicationMetaData metaData:appMetadata) {
			
			// Only RuntimeException is caught, so a malformed entry is logged and skipped while
			// the remaining entries are still loaded.
			try {
				ArchiveClassRule def = new ArchiveClassRule(session.getSystem().getId(),
																					DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)),
																					metaData.getSednaId(),
																					metaData.getDataId());
				put(def);
			}catch(RuntimeException e) {
				log.error("Failed to parse ArchiveClassRule",e );
			}
		}	
	}

	@Override
	protected void refreshWorker(ISession session, java.util.List<ApplicationMetaData> list) {
		// Same per-entry parsing and error handling as initWorker, but over the caller's list
		// instead of a fresh fetch.
		for(ApplicationMetaData metaData:list) {		
			try {
				ArchiveClassRule def = new ArchiveClassRule(session.getSystem().getId(),
																					DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)),
																					metaData.getSednaId(),
																					metaData.getDataId());
				put(def);
			}catch(RuntimeException e) {
				log.error("Failed to parse ArchiveClassRule",e );
			}
		}
	}
	@Override
	protected Map<String,String> getIDMap(){
		// A new HashMap is built on each call, so callers can change the result without touching
		// the container's objects.
		Map<String,String> idMap = new HashMap<String,String>();
		objects.entrySet().stream().forEach(e->{String s = idMap.put(e.getKey(),e.getValue().getAppMetaDataID());});
		return idMap;
	}
}
