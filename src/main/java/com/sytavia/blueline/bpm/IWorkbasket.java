/*
 * Declares a workbasket: its identifiers and names, its state flags, its associated orga element,
 * its security object class and ID, and its action-on-assign settings with their execution mode
 * and receivers. A content view of the workbasket comes from createWorkbasketContentView.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;

/**
 * Workbasket in the Blueline API.
 */
public interface IWorkbasket {

	void commit();

	IWorkbasketContent createWorkbasketContentView();

	IOrgaElement getAssociatedOrgaElement();

	String getDisplayString(ISession session);

	String getFullName();

	String getID();

	IWorkbasket getModifiableCopy(ISession session);

	String getName();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	boolean isAccessible();

	boolean isActive();

	boolean isLogicallyDeleted();

	boolean isVisible();

	IReceivers receiver();

	void setActionOnAssign(WorkbasketActionOnAssign actionOnAssign);

	void setActionOnAssignExecutionMode(WorkbasketActionOnAssignExecutionMode actionOnAssignExecutionMode);

	/**
	 * Takes the same IReceivers type that receiver returns.
	 */
	void setActionOnAssignReceivers(IReceivers receiver);
}
