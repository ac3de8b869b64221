/*
 * Caches the metadata library's DocumentDisplay objects keyed by their ID. initWorker fetches
 * every DOCUMENT_DISPLAY record from the session's metadata service and builds each one through
 * the service's factory. refreshWorker does the same only for the records passed to it. getIDMap
 * maps each key to its source application metadata ID. Both workers need the client Session
 * because they cast the session to reach the service.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentDisplayContainer extends MetaDataContainer<DocumentDisplay, ApplicationMetaData>
{
    @Override
    protected void put(DocumentDisplay documentDisplay)
    {
        // Keying by the display's own ID puts refreshed objects under the same key as those loaded
        // at initialisation.
        put(documentDisplay.getId(), documentDisplay);
    }
    
    @Override
    protected void initWorker(ISession session)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData( MetaDataTypeDef.DOCUMENT_DISPLAY, null, null );
        for(ApplicationMetaData metaData : appMetadata)
        {
            DocumentDisplay def = mds.getMetaDataFactory().createDocumentDisplay( metaData );
            put(def);
        }

    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        for(ApplicationMetaData metaData : list)
        {
            // Refresh uses the same factory call as initWorker, so both paths yield objects built
            // the same way.
            DocumentDisplay def = mds.getMetaDataFactory().createDocumentDisplay( metaData );
            put(def);
        }
    }

    /**
     * @see com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataContainer#getIDMap()
     */
    @Override
    protected Map<String, String> getIDMap()
    {
        // Builds a new HashMap from cache key to source metadata ID on each call, independent of
        // the cache.
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach(e -> {
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID() );
                });
        return idMap;    }

}
