/*
 * Caches the metadata library's DirectoryDisplay objects keyed by their ID. initWorker fetches
 * every DIRECTORY_DISPLAY record from the session's metadata service. Each record is turned into
 * an object built from its data, namespace and Sedna IDs and filled by parsing the record's XML
 * stream. refreshWorker does the same only for the records it is given. getIDMap maps each cache
 * key to the application metadata ID of its source record.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectoryDisplayContainer extends MetaDataContainer<com.sytavia.intuitivMetaData.implementation.DirectoryDisplay, ApplicationMetaData>
{

    @Override
    protected void put(com.sytavia.intuitivMetaData.implementation.DirectoryDisplay directoryDisplay)
    {
        put( directoryDisplay.getID(), directoryDisplay);
    }

    @Override
    protected void initWorker(ISession session)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData( MetaDataTypeDef.DIRECTORY_DISPLAY, null, null );
        for(ApplicationMetaData metaData : appMetadata)
        {
            // Unlike the dictionary and document display containers, these objects are built
            // directly rather than through the metadata factory. The XML body is parsed in a
            // second step.
            com.sytavia.intuitivMetaData.implementation.DirectoryDisplay def = 
                    new com.sytavia.intuitivMetaData.implementation.DirectoryDisplay( metaData.getDataId(), metaData.getNamespaceId(), metaData.getSednaId() );
            String xmlStream = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
            // Parsing happens before put, so the cache only receives objects whose XML content has
            // been read. A parse failure stops the loop before the entry is stored.
            def.parseXML(xmlStream);
            put(def);
        }        
    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
    {
        for(ApplicationMetaData metaData : list)
        {
            // Refresh repeats the construction and parsing of initWorker and does not need the
            // session for it.
            com.sytavia.intuitivMetaData.implementation.DirectoryDisplay def = 
                    new com.sytavia.intuitivMetaData.implementation.DirectoryDisplay( metaData.getDataId(), metaData.getNamespaceId(), metaData.getSednaId() );
            String xmlStream = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
            def.parseXML(xmlStream);
            put(def);
        }        
    }

    /**
     * @see com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataContainer#getIDMap()
     */
    @Override
    protected Map<String, String> getIDMap()
    {
        // Builds a new HashMap from cache key to source metadata ID on each call.
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach(e -> {
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID() );
                });
        return idMap;
    }

}
