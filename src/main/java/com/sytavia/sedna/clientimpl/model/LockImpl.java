/*
 * Concrete lock bound to LockData. All behaviour comes from AbstractLockImpl.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.LockData;

public class LockImpl extends AbstractLockImpl<LockData> {

	public LockImpl(SEDNASessionBean session, LockData identifiableData) {
		super(session, identifiableData);
	}

}
