/*
 * Process access control list whose entries grant a ProcessPermission (READ, WRITE or READ_WRITE).
 * An entry can be added for either a receiver definition or a resolvable orga element, then
 * listed, iterated or removed.
 */
package com.sytavia.blueline.security;

import com.sytavia.blueline.bpm.IReceiverDefinition;
import com.sytavia.blueline.bpm.IResolvableOrgaElement;
import java.util.Collection;
import java.util.Iterator;

/**
 * Process ACL in the Blueline API.
 */
public interface IProcessACL {

	IProcessACE addProcessACE(IReceiverDefinition receiverDefinition, ProcessPermission permission);

	IProcessACE addProcessACE(IResolvableOrgaElement resolvableOrgaElement, ProcessPermission permission);

	Collection<IProcessACE> getProcessACEs();

	Iterator<IProcessACE> iterator();

	/**
	 * Returns a boolean for the removal rather than throwing.
	 */
	boolean removeProcessACE(IProcessACE processACE);
}
