/*
 * Adapts a server-side process ACE to IProcessACE by translating between its set of READ and WRITE
 * permissions and a single READ, WRITE or READ_WRITE value. Changes pass through the owning
 * ProcessACL's read-only check before the permission set is replaced. The organizational element,
 * if present, is wrapped once at construction and that same wrapper is returned afterwards.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import com.sytavia.blueline.security.IProcessACE;
import com.sytavia.blueline.security.ProcessPermission;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.SednaObject;

import java.util.EnumSet;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class ProcessACE implements IProcessACE, ISednaObjectWrapper {

	private com.sytavia.sedna.client.model.workflow.ProcessACE sednaProcessACE;
	private ProcessACL processACL;
	private IResolvableOrgaElement resolvableOrgaElement;

	protected ProcessACE(ISession session, com.sytavia.sedna.client.model.workflow.ProcessACE processACE, ProcessACL processACL) {
		super();
		this.sednaProcessACE = processACE;
		this.processACL = processACL;

		// Without an organizational element, getResolvableOrgaElement returns null.
		if (processACE.getOrganizationalElement() != null) {
			resolvableOrgaElement = new ResolvableOrgaElement(session, processACE.getOrganizationalElement());
		}
	}

	/**
	 * Both READ and WRITE give READ_WRITE, only READ gives READ, only WRITE gives WRITE, and an
	 * empty set gives null.
	 */
	public ProcessPermission getPermission() {
		if (sednaProcessACE.getPermissions().contains(com.sytavia.sedna.client.model.workflow.ProcessPermission.READ)) {
			if (sednaProcessACE.getPermissions().contains(com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE)) {
				return ProcessPermission.READ_WRITE;
			} else {
				return ProcessPermission.READ;
			}
		} else {
			if (sednaProcessACE.getPermissions().contains(com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE)) {
				return ProcessPermission.WRITE;
			}
		}
		return null;
	}

	@Override
	public void setPermission(ProcessPermission permission) {
		if (permission == null) {
			throw new SEDNABlueLineException("Invalid value \"null\" for parameter permission");
		}

		processACL.checkReadOnly();

		switch (permission) {
		case READ_WRITE:
			sednaProcessACE.setPermissions(EnumSet.of(com.sytavia.sedna.client.model.workflow.ProcessPermission.READ,
					com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE));
			break;
		case READ:
			sednaProcessACE.setPermissions(EnumSet.of(com.sytavia.sedna.client.model.workflow.ProcessPermission.READ));
			break;
		case WRITE:
			sednaProcessACE.setPermissions(EnumSet.of(com.sytavia.sedna.client.model.workflow.ProcessPermission.WRITE));
			break;
		// Any other constant leaves the stored permissions unchanged.
		default:
			break;
		}
	}

	public String getReceiverDefinitionID() {
		return sednaProcessACE.getReceiverDefinitionId();
	}

	public IResolvableOrgaElement getResolvableOrgaElement() {
		return resolvableOrgaElement;
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.ProcessACE getSednaObject() {
		return sednaProcessACE;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return com.sytavia.sedna.client.model.workflow.ProcessACE.class;
	}

}
