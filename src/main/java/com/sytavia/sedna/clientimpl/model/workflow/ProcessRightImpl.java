/*
 * Process-level runtime right that adds no behaviour of its own to RuntimeRightImpl over a
 * RuntimeRightData object.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.ProcessRight;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RuntimeRightData;

public class ProcessRightImpl extends RuntimeRightImpl<RuntimeRightData> implements ProcessRight {

	public ProcessRightImpl(SEDNASessionBean session, RuntimeRightData dto) {
		super(session, dto);
	}

}
