/*
 * Adapts a SEDNA organisational element to the BlueLine access identifier interface: both id
 * accessors return the element's SEDNA id, the name and string form come from the element, the
 * system id comes from the session, and the type string is chosen from the element's model class.
 */
package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.security.IAccessIdentifier;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.GroupMetaType;
import com.sytavia.sedna.client.model.OrganizationalElement;

/**
 * Implementation for a BlueLine access identifier based on a SEDNA model object.
 */
public class AccessIdentifier extends BluelineObject implements IAccessIdentifier {

	private static final long serialVersionUID = -6186326385790042392L;
	private OrganizationalElement orgaElement;

	protected AccessIdentifier (Session session, OrganizationalElement orgaElement) {
		
		super (session);
		this.orgaElement = orgaElement;
	}
	
	@Override
	public String getGUID () {

		// The GUID and the ID are the same value, the element's SEDNA id.
		return this.orgaElement.getSednaId ();
	}

	@Override
	public String getID() {

		return this.orgaElement.getSednaId ();
	}

	@Override
	public String getName() {

		return this.orgaElement.getName ();
	}

	@Override
	public String getSystemID() {

		return this.session.getSystem ().getId ();
	}

	@Override
	public String getType() {

		if (this.orgaElement instanceof com.sytavia.sedna.client.model.User) {
			
			return "Person";
		}
		
		if (this.orgaElement instanceof com.sytavia.sedna.client.model.Group) {
			
			// A group whose meta type is ORGANISATIONAL_UNIT reports "Unit"; every other group
			// reports "Group".
			if (((com.sytavia.sedna.client.model.Group) this.orgaElement).getGroupMetaType () == GroupMetaType.ORGANISATIONAL_UNIT) {

				return "Unit";
			}
			
			return "Group";
		}

		if (this.orgaElement instanceof com.sytavia.sedna.client.model.Role) {
			
			return "Role";
		}
		
		// Any element that is not a User, Group or Role falls through to "Unknown".
		return "Unknown";
	}
	
	@Override
	public String toString () {
	
		return this.orgaElement.toString ();
	}
}
