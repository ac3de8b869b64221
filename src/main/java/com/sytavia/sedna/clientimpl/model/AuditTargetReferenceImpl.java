package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.AuditTargetReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

/**
 * Reference to the object an audit record or audit query is about, backed by an
 * AuditTargetReferenceData. Getters and setters read and write the DTO directly; the meta type is
 * mapped by name between the client and the base schema enum.
 */
public class AuditTargetReferenceImpl extends SednaObjectImpl<AuditTargetReferenceData> implements AuditTargetReference {

	private static final long serialVersionUID = -1738016543962412203L;

	public AuditTargetReferenceImpl(SEDNASessionBean session, AuditTargetReferenceData dto) {
		super(session, dto);
	}

	@Override
	public String getReferenceId() {
		return dto.getReferenceId();
	}

	@Override
	public void setReferenceId(String referenceId) {
		dto.setReferenceId(referenceId);
	}

	@Override
	public String getContentRepositoryId() {
		return dto.getContentRepositoryId();
	}

	@Override
	public void setContentRepositoryId(String contentRepositoryID) {
		dto.setContentRepositoryId(contentRepositoryID);
	}

	@Override
	public SchemaMetaType getMetaType() {
		return CommonUtils.safeValueOf(SchemaMetaType.class, dto.getMetaType());
	}

	@Override
	public void setMetaType(SchemaMetaType metaType) {
		dto.setMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class, metaType));
	}

	@Override
	public void setInstanceDate(Date instanceDate) {
		dto.setInstanceDate(instanceDate);
	}

	@Override
	public Date getInstanceDate() {
		return dto.getInstanceDate();
	}

	@Override
	public String toString() {
		return dto.toString();
	}

	/**
	 * Equal when the DTOs are equal, i.e. same reference id, repository, meta type and date.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return dto.equals(((AuditTargetReferenceImpl) o).dto);
	}

	@Override
	public int hashCode() {
		return dto.hashCode();
	}
}
