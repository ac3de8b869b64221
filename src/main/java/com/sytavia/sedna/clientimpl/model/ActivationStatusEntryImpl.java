/*
 * Adapts an ActivationStatusEntryData DTO to the client ActivationStatusEntry interface. The
 * repository id and name pass straight through to the DTO. The activation status is translated
 * between the client ActivationStatus enum and the com.sytavia.sedna.base.audittrail enum of the
 * same simple name, in each direction, through CommonUtils.safeValueOf.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.ActivationStatusEntry;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.ActivationStatusEntryData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

/**
 * Implementation of {@link ActivationStatusEntry}
 *
 */
public class ActivationStatusEntryImpl extends SednaObjectImpl<ActivationStatusEntryData>
		implements ActivationStatusEntry {

	/**
	 * Fixed serialization id for this class.
	 */
	private static final long serialVersionUID = 3815931865555740510L;

	/**
	 * Package-private, so only code in this package creates these entries.
	 */
	ActivationStatusEntryImpl(SEDNASessionBean session, ActivationStatusEntryData dto) {
		super(session, dto);
	}

	public ActivationStatus getActivationStatus() {
		// Reads the DTO's audit-trail status and maps it to the client enum through
		// CommonUtils.safeValueOf.
		return CommonUtils.safeValueOf(ActivationStatus.class, dto.getActivationStatus());
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	public String getContentRepositoryName() {
		return dto.getContentRepositoryName();
	}

	public void setActivationStatus(ActivationStatus activationStatus) {
		// The fully qualified name is needed because the client ActivationStatus import takes the
		// simple name; the value is mapped to the audit-trail enum before it is written to the
		// DTO.
		dto.setActivationStatus(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class,
				activationStatus));
	}

	@Override
	public void setContentRepositoryId(String contentRepositoryId) {
		dto.setContentRepositoryId(contentRepositoryId);
	}

	public void setContentRepositoryName(String contentRepositoryName) {
		dto.setContentRepositoryName(contentRepositoryName);
	}

}
