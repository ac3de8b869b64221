/*
 * Holds the filterable string matrices built from STRINGMATRIX metadata records, keyed by each
 * matrix's ID in the inherited object map. initWorker loads all such records through the session's
 * metadata service and factory. refreshWorker rebuilds only the records it receives.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the string matrices which are loaded from database
 *
 */
public class StringMatrixContainer extends MetaDataContainer<IFilterableMatrix, ApplicationMetaData> {

    @Override
    protected void put(IFilterableMatrix element) {
	put(element.getID(), element);
    }

    @Override
    protected void initWorker(ISession session) {
		
		// Needs the client's Session implementation; any other ISession type causes a
		// ClassCastException.
		MetaDataService mds = ((Session) session).getMetaDataService();
		List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.STRINGMATRIX, null, null);
		
		for (ApplicationMetaData metaData : appMetadata) {
		    IFilterableMatrix def = mds.getMetaDataFactory().createStringMatrix(metaData);
		    put(def);
		}
    	
    }
    
    @Override
	public void refreshWorker(ISession session, List<ApplicationMetaData> list) {
		MetaDataService mds = ((Session) session).getMetaDataService();
		for (ApplicationMetaData metaData : list) {
			IFilterableMatrix def = mds.getMetaDataFactory().createStringMatrix(metaData);
			put(def);
		}
    }
    
    @Override
	protected Map<String, String> getIDMap() {
		Map<String, String> idMap = new HashMap<>();
		objects.entrySet().stream().forEach(e -> {
			// Unlike the other containers, the mapped value is the matrix's own ID, the same one
			// put uses as the key, so each entry maps an ID to itself.
			String s = idMap.put(e.getKey(), e.getValue().getID());
		});
		return idMap;
	}

}
