/*
 * Fills the MetaDataContainer cache with Dictionary objects keyed by each dictionary's ID.
 * initWorker fetches every DICTIONARY record from the session's metadata service and builds each
 * through the service's factory. refreshWorker builds only the records it is given. getIDMap
 * reports which application metadata ID each cached key came from. Both workers cast the session
 * to the client Session, so another ISession type fails with ClassCastException.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.Dictionary;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryContainer extends MetaDataContainer<Dictionary, ApplicationMetaData>
{

    @Override
    protected void put(Dictionary dictionary)
    {
        // Keying by the dictionary's own ID makes objects built during refresh land under the same
        // key as those built during initialisation.
        put( dictionary.getId(), dictionary );
    }

    @Override
    protected void initWorker(ISession session)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData( MetaDataTypeDef.DICTIONARY, null, null );
        for(ApplicationMetaData metaData : appMetadata)
        {
            Dictionary def = mds.getMetaDataFactory().createDictionary( metaData );
            put(def);
        }
    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        for(ApplicationMetaData metaData : list)
        {
            // Refresh uses the same factory call as initWorker, so both paths produce objects
            // built the same way.
            Dictionary def = mds.getMetaDataFactory().createDictionary( metaData );
            put(def);
        }
    }

    /**
     * @see com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataContainer#getIDMap()
     */
    @Override
    protected Map<String, String> getIDMap()
    {
        Map<String, String> idMap = new HashMap<>();
        // Builds a new HashMap from cache key to source metadata ID on each call, so callers can
        // change the result without touching the cache.
        objects.entrySet().stream()
                .forEach(e -> {
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID() );
                });
        return idMap;
    }


}
