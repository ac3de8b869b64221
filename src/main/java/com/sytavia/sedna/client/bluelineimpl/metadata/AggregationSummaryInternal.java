/*
 * Extends the shared workflow AggregationSummary implementation so that it also keeps the Sedna ID
 * of the application metadata record it was built from.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import org.w3c.dom.Element;

public class AggregationSummaryInternal extends com.sytavia.intuitivMetaData.implementation.workflow.AggregationSummary {

    private String appMetaDataID;
    
    public AggregationSummaryInternal(String systemID, Element element, String guid, IInternalIntuitivMetaData metaData, ApplicationMetaData appMetaData) {
        super(systemID, element, guid, metaData);
        // appMetaData must not be null; only its Sedna ID is kept, not the record itself.
        this.appMetaDataID = appMetaData.getSednaId();
    }
    
    public String getAppMetaDataID() {
        return appMetaDataID;
    }
    
}
