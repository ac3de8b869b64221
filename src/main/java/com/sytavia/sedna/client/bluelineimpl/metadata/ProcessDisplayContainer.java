/*
 * Fills a MetaDataContainer with ProcessDisplay objects built from application metadata records of
 * the process-display type. Each object gets a fully qualified name from the record's namespace id
 * and name before it is stored under its ID. initWorker loads all such records, while
 * refreshWorker handles only the records passed to it. BlueLineException from either path is
 * rethrown as SEDNAMetaDataException with the original as cause.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessDisplay;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic process display container that retrieves all its data via the
 * administration interface and contains it in an instance of the specified
 * meta data implementation.
 */
public class ProcessDisplayContainer extends MetaDataContainer<ProcessDisplay, ApplicationMetaData> {

  @Override
  protected void put(ProcessDisplay processDisplay) {
    // The key comes from the ProcessDisplay itself, which was built with the record's data id.
    put(processDisplay.getID(), processDisplay);
  }

  @Override
  protected void initWorker(ISession session) {
    try {
      // Casts to the concrete Session to reach the metadata service, so other ISession
      // implementations fail with ClassCastException.
      List<ApplicationMetaData> appMetaDataList = ((Session)session).getMetaDataService().getMetaData(MetaDataTypeDef.PROCESS_DISPLAY, null, null);
      for (ApplicationMetaData appMetaData : appMetaDataList) {
        String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);

        ProcessDisplay p = new ProcessDisplay(session, appMetaData.getDataId(), xml, appMetaData);
        // The name is set before put, so stored objects are always complete; a failure while
        // resolving it stops the loop, and earlier records stay stored.
        p.setFullyQualifiedName(((Session)session).getMetaDataService().getFullyQualifiedName(appMetaData.getNamespaceId(), appMetaData.getName()));

        put(p);
      }
    } catch (BlueLineException ex) {
      throw new SEDNAMetaDataException(ex);
    }
  }

  @Override
  protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
    try {
      for (ApplicationMetaData appMetaData : list) {
        String xml = CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData);

        ProcessDisplay p = new ProcessDisplay(session, appMetaData.getDataId(), xml, appMetaData);
        p.setFullyQualifiedName(((Session)session).getMetaDataService().getFullyQualifiedName(appMetaData.getNamespaceId(), appMetaData.getName()));

        put(p);
      }
    } catch (BlueLineException ex) {
      throw new SEDNAMetaDataException(ex);
    }
  }

  @Override
  protected Map<String,String> getIDMap() {
    // Builds a new map on each call, from container key to each display's application metadata ID;
    // the previous value returned by put is discarded.
    Map<String,String> idMap = new HashMap<String,String>();
    objects.entrySet().stream().forEach(e -> {
      String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
    });
    return idMap;
  }

}
