/*
 * Adapts a client model namespace to the INamespace interface: the ID, name and URI are read live
 * from the wrapped model, with the name taken from its shortcut.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class Namespace extends BluelineObject implements INamespace {

	com.sytavia.sedna.client.model.Namespace	sednaNamespace;

	public Namespace(ISession session, com.sytavia.sedna.client.model.Namespace sednaNamespace) {
		// The ISession must be the concrete Session class, or this cast throws ClassCastException.
		super((Session) session);
		this.sednaNamespace = sednaNamespace;
	}

	@Override
	public String getID() {
		return sednaNamespace.getSednaId();
	}

	@Override
	public String getName() {
		return sednaNamespace.getShortCut();
	}

	@Override
	public String getUri() {
		return sednaNamespace.getUri();
	}

	public boolean isInternal() {
		return sednaNamespace.isInternal();
	}

}
