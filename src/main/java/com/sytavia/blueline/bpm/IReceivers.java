/*
 * A receivers reference, with a name and a ReceiverType, that can name a workbasket or an orga
 * element, each both as an object and as an ID.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;

/**
 * Receivers in the Blueline API.
 */
public interface IReceivers {

	String getDisplayString(ISession session);

	String getName();

	IOrgaElement getOrgaElement();

	String getOrgaElementID();

	String getReceiversReferenceID();

	ReceiverType getType();

	IWorkbasket getWorkbasket();

	String getWorkbasketID();
}
