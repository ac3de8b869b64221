package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.bpm.IHasReceiver;
import com.sytavia.blueline.bpm.IReceivers;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

/**
 * Abstract base class for all SEDNA client classes, that correspond to
 * organisational elements in BlueLine.
 */
public abstract class AbstractOrgaElement extends BluelineObject implements IHasReceiver {

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param session The blueline session.
	 */
	public AbstractOrgaElement (Session session) {
		
		super (session);
	}

	@Override
	public IReceivers receiver () {
		
		// Assumes every subclass also implements IOrgaElement, or this cast throws
		// ClassCastException. A new receivers object is created on each call.
		return getSession ().getBpmService().createReceivers ((IOrgaElement) this);
	}
}
