/*
 * Loads context view definitions from the session's metadata service and stores them keyed by
 * definition ID. Initial loading fetches every context-view entry and stops with an exception at
 * the first one without XML data. Refreshing rebuilds only the entries passed in, handing each
 * straight to the factory. getIDMap exposes the key-to-metadata-ID pairs of whatever is stored.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinition;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContextViewDefinitionContainer extends MetaDataContainer<ContextViewDefinition, ApplicationMetaData> {

	@Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
		});
		return idMap;
	}

	@Override
	protected void put(ContextViewDefinition definition) {
		put(definition.getID(), definition);
	}

	@Override
	protected void initWorker(ISession session) {
		// Requires the session to be this client's Session; another ISession implementation causes
		// a ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.CONTEXT_VIEW_DEFINITION, null, null);
		for (ApplicationMetaData metaData : appMetadata) {
			// Missing XML data would break the initialization of the context view definition, so abort here
			if (metaData.getXMLData() == null) {
				throw new SEDNABlueLineException("Could not init context view definition because meta data's xml stream is null");
			}
			ContextViewDefinition contextViewDefinition = mds.getMetaDataFactory().createContextViewDefinition(metaData);
			put(contextViewDefinition);
		}
	}

	@Override
	protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			ContextViewDefinition contextViewDefinition = mds.getMetaDataFactory().createContextViewDefinition(metaData);
			put(contextViewDefinition);
		}
	}
}
