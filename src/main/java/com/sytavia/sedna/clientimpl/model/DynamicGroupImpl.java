/*
 * Client model of a dynamic group that adds nothing to OrganizationalElementImpl; its
 * package-private constructor only passes the session and DynamicGroupData up.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DynamicGroupData;

public class DynamicGroupImpl extends OrganizationalElementImpl<DynamicGroupData> implements DynamicGroup {

	private static final long serialVersionUID = 160938362602854333L;

	DynamicGroupImpl(SEDNASessionBean lSEDNASession, DynamicGroupData lDynamicGroup) {
		super(lSEDNASession, lDynamicGroup);
	}
}
