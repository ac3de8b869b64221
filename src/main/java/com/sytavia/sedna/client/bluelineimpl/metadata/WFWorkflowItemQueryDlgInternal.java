/*
 * Extends the shared WFWorkflowItemQueryDlg with one addition, getAppMetaDataID, which returns the
 * inherited security object ID so containers can map each dialog back to its application metadata
 * record.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;

public class WFWorkflowItemQueryDlgInternal extends com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemQueryDlg {

	public WFWorkflowItemQueryDlgInternal(String xml, String systemID, String guid, IInternalIntuitivMetaData metaData,
			String securityObjectID) {
		super(xml, systemID, guid, metaData, securityObjectID);
	}

	public String getAppMetaDataID() {
		return getSecurityObjectID();
	}
	
}
