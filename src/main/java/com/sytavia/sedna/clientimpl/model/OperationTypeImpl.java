/*
 * Client model of an audit operation type: number, sub-number, descriptions, a read-only audit
 * category id and a description definition stored as an additional property. Setters write to the
 * wrapped OperationTypeData and flag it dirty. save sends the object to the audit trail management
 * service as a create or an update, then swaps in the data the service returns. equals and
 * hashCode use the id once one exists and fall back to identity before that.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.Objects;

public class OperationTypeImpl extends IdentifiableObjectImpl<OperationTypeData> implements OperationType {

	private static final long serialVersionUID = 208395869478223474L;

	OperationTypeImpl(SEDNASessionBean session, OperationTypeData dto) {
		super(session, dto);
	}

	@Override
	public int getSubNr() {
		return dto.getSubNr();
	}

	@Override
	public void setSubNr(int subNr) {
		dto.setSubNr(subNr);
		setDirtyFlag(dto);
	}

	@Override
	public String getDescription() {
		return dto.getDescription();
	}

	@Override
	public void setDescription(String description) {
		dto.setDescription(description);
		setDirtyFlag(dto);
	}

	@Override
	public String getDescriptionTarget1() {
		return dto.getDescriptionTarget1();
	}

	@Override
	public void setDescriptionTarget1(String descriptionTarget1) {
		dto.setDescriptionTarget1(descriptionTarget1);
		setDirtyFlag(dto);
	}

	@Override
	public String getDescriptionTarget2() {
		return dto.getDescriptionTarget2();
	}

	@Override
	public void setDescriptionTarget2(String descriptionTarget2) {
		dto.setDescriptionTarget2(descriptionTarget2);
		setDirtyFlag(dto);
	}

	@Override
	public String getDescriptionTarget3() {
		return dto.getDescriptionTarget3();
	}

	@Override
	public void setDescriptionTarget3(String descriptionTarget3) {
		dto.setDescriptionTarget3(descriptionTarget3);
		setDirtyFlag(dto);
	}

	@Override
	public String getAuditCategoryId() {
		return dto.getCategoryId();
	}

	@Override
	public int getOperationTypeNr() {
		return dto.getOperationTypeNr();
	}

	@Override
	public void setOperationTypeNr(int operationTypeNr) {
		dto.setOperationTypeNr(operationTypeNr);
		setDirtyFlag(dto);
	}

	/**
	 * Getter and setter share this property key, so changing it in only one of them would make
	 * stored values unreadable through the other.
	 */
	@Override
	public String getDescriptionDefinition() {
		return dto.getAdditionalPropertySingleValue("audit.ot.desc.add.info",
				String.class);
	}

	@Override
	public void setDescriptionDefinition(String value) {
		setAdditionalProperty("audit.ot.desc.add.info", value);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		// This check sits outside the try, so an invalid session surfaces as
		// InvalidSessionException rather than being wrapped.
		super.checkSessionValidity();
		try {
			// A missing Sedna id is taken as not yet stored, so the state is set to CREATE before
			// createOperationType is called. Otherwise UPDATE is set before updateOperationType.
			if (this.getSednaId() == null) {
				dto.setState(TOState.CREATE);
				// The returned object's data replaces this object's dto, so this object then
				// reflects what the service sent back.
				dto = ((OperationTypeImpl) getSEDNASession().getAuditTrailManagementService()
						.createOperationType(this)).getDTO();
			} else {
				dto.setState(TOState.UPDATE);
				dto = ((OperationTypeImpl) getSEDNASession().getAuditTrailManagementService()
						.updateOperationType(this)).getDTO();
			}
		} catch (Exception e) {
			// Every exception from the service calls or the casts becomes
			// ObjectStorageFailedException, keeping the message and the cause.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	@Override
	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof OperationTypeImpl))
			return false;
		// Two distinct objects without an id are never equal, even with identical fields, which
		// matches the identity hash used for them.
		if (getId() == null)
			return false;
		OperationTypeImpl other = (OperationTypeImpl) obj;
		return Objects.equals(getId(), other.getId());
	}
}
