/*
 * Subnode wrapper over SubnodeData that reads and writes its subnode type, external reference and
 * information object reference directly on the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.SubnodeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class SubnodeImpl extends SednaObjectImpl<SubnodeData> implements Subnode {

	/**
	 * Default serial version UID
	 */
	private static final long serialVersionUID = 4926407294946671963L;

	SubnodeImpl(SEDNASessionBean session, SubnodeData subnodeData) {
		super(session, subnodeData);
	}

	public SubnodeType getSubnodeType() {
		// The client SubnodeType and the base relationship SubnodeType are separate enums;
		// CommonUtils.safeValueOf maps between them, and the setter maps the other way.
		return CommonUtils.safeValueOf(SubnodeType.class, this.dto.getSubnodeType());
	}
	
	public void setSubnodeType(SubnodeType subnodeType) {
		this.dto.setSubnodeType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.SubnodeType.class, subnodeType));
	}

	public String getExternalReference() {
		return this.dto.getExternalReference();
	}
	
	public void setExternalReference(String externalReference) {
	    this.dto.setExternalReference(externalReference);
	}

	public InformationObjectReference getInformationObjectReference() {
		// Builds a new InformationObjectReferenceImpl around the DTO's reference on every call.
		return new InformationObjectReferenceImpl<>(this.getSEDNASession(), this.dto.getInformationObjectReference());
	}

	public void setInformationObjectReference(InformationObjectReference infoObjectReference) {
	    // The argument must be non-null and its DTO must be an InformationObjectReferenceData,
	    // otherwise this throws NullPointerException or ClassCastException.
	    this.dto.setInformationObjectReference((InformationObjectReferenceData) infoObjectReference.getDTO());
	}
}
