/*
 * Caches DirectoryTypeMetaData objects keyed by the data ID of their source record. initWorker
 * loads both DIRECTORY_TYPE and FAVORITE_TYPE records into this one container, parsing each in the
 * same way. refreshWorker parses only the records it is given. getIDMap maps each key to the Sedna
 * ID of the source record. The workers cast the session to the client Session for the metadata
 * service and server key.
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

public class DirectoryTypeMetaDataContainer extends MetaDataContainer<DirectoryTypeMetaData, ApplicationMetaData>
{

    @Override
    protected void put(DirectoryTypeMetaData directoryTypeMetaData)
    {
        put( directoryTypeMetaData.getID(), directoryTypeMetaData );   
    }

    @Override
    protected void initWorker(ISession session)
    {
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData( MetaDataTypeDef.DIRECTORY_TYPE, null, null );
        for(ApplicationMetaData metaData : appMetadata)
        {
            String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
            // The record's data ID becomes the object's ID and so its cache key. The mask ID is
            // passed as null and the server key comes from the session.
            DirectoryTypeMetaData adi = new DirectoryTypeMetaData( dlgMetaData, null, ((Session)session).getServerKey(), metaData.getDataId(), metaData );
            put(adi);
        }
        // Favorite types go through the same parsing and share one key space with directory types.
        appMetadata = mds.getMetaData( MetaDataTypeDef.FAVORITE_TYPE, null, null );
        for(ApplicationMetaData metaData : appMetadata)
        {
            String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
            DirectoryTypeMetaData adi = new DirectoryTypeMetaData( dlgMetaData, null, ((Session)session).getServerKey(), metaData.getDataId(), metaData );
            put(adi);
        }

    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list)
    {
        // Refresh makes no type distinction: every given record is parsed as directory-type
        // metadata.
        for(ApplicationMetaData metaData : list)
        {
            String dlgMetaData = CsbBluelineUtils.getXMLStreamFromMetaData(metaData);
            DirectoryTypeMetaData adi = new DirectoryTypeMetaData( dlgMetaData, null, ((Session)session).getServerKey(), metaData.getDataId(), metaData );
            put(adi);
        }
    }

    /**
     * @see com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataContainer#getIDMap()
     */
    @Override
    protected Map<String, String> getIDMap()
    {
        // Builds a new HashMap from cache key to source Sedna ID on each call.
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach(e -> {
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID() );
                });
        return idMap;
    }

}
