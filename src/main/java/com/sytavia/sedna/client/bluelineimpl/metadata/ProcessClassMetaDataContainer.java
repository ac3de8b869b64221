/*
 * Fills a MetaDataContainer with ProcessClassMetaData built from application metadata records of
 * the process-class metadata type. initWorker loads all such records through the session's
 * metadata service, while refreshWorker rebuilds only the records it is given. Each object is
 * stored under its data id, and getIDMap pairs those keys with the records' Sedna ids.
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

/**
 * Generic process class meta data container that retrieves all its data via the
 * administration interface and contains it in an instance of the specified
 * meta data implementation.
 */
public class ProcessClassMetaDataContainer extends MetaDataContainer<ProcessClassMetaData, ApplicationMetaData> {

  @Override
  protected void put(ProcessClassMetaData processClassMetaData) {
    // The key is the data id that initWorker and refreshWorker pass in as the object's GUID.
    put(processClassMetaData.getID(), processClassMetaData);
  }

  @Override
  protected void initWorker(ISession session) {
    // Casts to the concrete Session, so any other ISession implementation fails here with
    // ClassCastException.
    List<ApplicationMetaData> appMetaDataList = ((Session)session).getMetaDataService().getMetaData(MetaDataTypeDef.PROCESSCLASSMETADATA_TYPE,null,null);
    for (ApplicationMetaData appMetaData : appMetaDataList) {
      String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);
      // A record whose XML fails to parse throws SEDNAMetaDataException and stops the loop,
      // leaving only the objects stored before it.
      put(new ProcessClassMetaData(xml, appMetaData.getDataId(), appMetaData.getSednaId()));
    }
  }

  @Override
  protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
    for (ApplicationMetaData appMetaData : list) {
      String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);
      put(new ProcessClassMetaData(xml, appMetaData.getDataId(), appMetaData.getSednaId()));
    }
  }

  @Override
  protected Map<String,String> getIDMap() {
    // Builds a new map on each call, from container key to the application metadata Sedna id; the
    // previous value returned by put is not used.
    Map<String,String> idMap = new HashMap<String,String>();
    objects.entrySet().stream().forEach(e -> {
      String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
    });
    return idMap;
  }

}
