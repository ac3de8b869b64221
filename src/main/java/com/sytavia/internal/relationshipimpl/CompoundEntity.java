/*
 * A Record subclass for compound entities, built either from a session or by wrapping a backend
 * compound entity model. It always reports itself unchanged and throws an SEDNABlueLineException
 * when asked for security entries.
 */
package com.sytavia.internal.relationshipimpl;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class CompoundEntity  extends Record{

	private static final long serialVersionUID = -3182942584999651405L;

	protected CompoundEntity(ISession session) {
		super(session);
	}
	
	/**
	 * The backend model class shares this class's simple name, hence the fully qualified parameter
	 * type.
	 */
	protected CompoundEntity(com.sytavia.sedna.client.model.CompoundEntity compoundEntity, Session sessionImpl) {
		super(compoundEntity, sessionImpl);
	}

	public boolean isChanged() {
		return false;
	}

	public IExtSecurityEntries<RecordInstanceRight> getSecurityEntries() {
		throw new SEDNABlueLineException("Not implemented");
	}

}
