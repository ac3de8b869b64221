/*
 * Adds identity and organisational lookup to the stateful process base. The ID comes from the
 * wrapped backend object, which must be Identifiable. An organisational reference is turned into a
 * user, group, unit or role taken from the session's orga cache.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.IIdentifiableObject;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.OrgaElementType;
import com.sytavia.sedna.client.model.OrganizationalElementReference;

/**
 * <h1>AbstractBpmBaseObject</h1>
 * 
 *
 * 
 */
public abstract class AbstractBpmBaseObject extends AbstractBpmBase implements ISednaObjectWrapper,
        IIdentifiableObject {

	public AbstractBpmBaseObject(ISession session) {
		super(session);
	}

	@Override
	public String getID() {
		return ((Identifiable) getSednaObject()).getSednaId();
	}

	/**
	 * Returns null for a null reference. A GROUP id is tried first as a group and then as a unit
	 * by internal id. Any type other than USER, GROUP or ROLE throws instead of returning null.
	 */
	protected IOrgaElement resolveOrganizationalElementReference(OrganizationalElementReference organizationalElementReference) {

		IOrgaElement orgaElement = null;

		if (organizationalElementReference != null) {

			OrgaElementType orgaElementType = organizationalElementReference.getType();
			switch (orgaElementType) {
			case USER:
				orgaElement = session.getOrgaCache().getUser(organizationalElementReference.getId());
				break;
			case GROUP:
				orgaElement = session.getOrgaCache().getGroup(organizationalElementReference.getId());
				if (orgaElement == null) {
					orgaElement = session.getOrgaCache().getUnitByInternalId(organizationalElementReference.getId());
				}
				break;
			case ROLE:
				orgaElement = session.getOrgaCache().getRole(organizationalElementReference.getId());
				break;
			default:
				throw new SEDNABlueLineException("OrgaElementType:" + orgaElementType + " not supported for workbaskets!");
			}
		}

		return orgaElement;
	}

}
