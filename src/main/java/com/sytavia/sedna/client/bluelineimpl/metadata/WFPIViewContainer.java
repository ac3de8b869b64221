/*
 * Loads workflow process-instance view definitions into the inherited keyed store. initWorker
 * fetches every WFPIVIEW_DEFINITION record from the session's metadata service, has the metadata
 * factory build a WFPIView for each and stores it by guid. refreshWorker does the same for a list
 * supplied by the caller, and getIDMap maps each stored key to the view's application metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.workflow.WFPIView;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFPIViewContainer extends MetaDataContainer<WFPIView, ApplicationMetaData> {

    @Override
    protected void put(WFPIView piView) {
        // Keyed by guid; WFProcessCSB fetches views through the metadata service by the IDs held
        // in its references.
        this.put(piView.getGuid(), piView);
    }

    @Override
    protected void initWorker(ISession session) {
        // The cast requires the concrete Session type; another ISession implementation fails with
        // ClassCastException.
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFPIVIEW_DEFINITION, null, null);
        for (ApplicationMetaData metaData : appMetadata) {
            WFPIView def = mds.getMetaDataFactory().createWfPIView(metaData);
            put(def);
        }
    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
        MetaDataService mds = ((Session) session).getMetaDataService();
        for (ApplicationMetaData metaData : list) {
            WFPIView def = mds.getMetaDataFactory().createWfPIView(metaData);
            put(def);
        }

    }

    @Override
    protected Map<String, String> getIDMap() {
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach((e) -> {
                    // The previous value returned by put is ignored.
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
                });
        return idMap;
    }

}
