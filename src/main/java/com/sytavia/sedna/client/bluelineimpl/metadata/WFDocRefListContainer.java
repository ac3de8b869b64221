/*
 * Loads workflow document reference list definitions into the inherited keyed store. initWorker
 * fetches every WFDOCREFLIST_DEFINITION record from the session's metadata service, has the
 * metadata factory build a WFDocRefListWrapper for each and stores it by guid. refreshWorker
 * builds and stores wrappers for a list supplied by the caller, and getIDMap maps each key to the
 * wrapper's application metadata ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFDocRefListContainer extends MetaDataContainer<WFDocRefListWrapper, ApplicationMetaData> {

    @Override
    protected void put(WFDocRefListWrapper docRefList) {
        // Entries are keyed by guid, the same ID that WFProcessCSB later looks lists up by through
        // the metadata service.
        this.put(docRefList.getGuid(), docRefList);
    }

    @Override
    protected void initWorker(ISession session) {
        // The cast requires the concrete Session type; another ISession implementation fails with
        // ClassCastException.
        MetaDataService mds = ((Session) session).getMetaDataService();
        List<ApplicationMetaData> appMetadata = mds.getMetaData(MetaDataTypeDef.WFDOCREFLIST_DEFINITION, null, null);
        for (ApplicationMetaData metaData : appMetadata) {
            WFDocRefListWrapper def = mds.getMetaDataFactory().createWfDocRefList(metaData);
            put(def);
        }
    }

    @Override
    protected void refreshWorker(ISession session, List<ApplicationMetaData> list) {
        MetaDataService mds = ((Session) session).getMetaDataService();
        for (ApplicationMetaData metaData : list) {
            WFDocRefListWrapper def = mds.getMetaDataFactory().createWfDocRefList(metaData);
            put(def);
        }
    }

    @Override
    protected Map<String, String> getIDMap() {
        Map<String, String> idMap = new HashMap<>();
        objects.entrySet().stream()
                .forEach((e) -> {
                    // The previous value returned by put is ignored, so the map holds one ID per
                    // stored key.
                    String s = idMap.put(e.getKey(), e.getValue().getAppMetaDataID());
                });
        return idMap;
    }
}
