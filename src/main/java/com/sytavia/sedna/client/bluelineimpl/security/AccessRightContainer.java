/*
 * Adds no state or behavior to BluelineObject; it only passes the Session to the inherited
 * constructor.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class AccessRightContainer extends BluelineObject {
	
	private static final long serialVersionUID = 3878135158761438761L;

	public AccessRightContainer(Session session) {
		super(session);
	}

}
