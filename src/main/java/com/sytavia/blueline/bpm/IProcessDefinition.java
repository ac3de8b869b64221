/*
 * Exposes only getters: identity, dates, status and process type, the root task definition next to
 * the task definitions inherited from IProcessBase, and flags about startup and root receivers
 * needed for creation.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * Process definition in the Blueline API.
 */
public interface IProcessDefinition extends IProcessBase {

	Date getActivationDate();

	boolean getAutoDetermineStartupReceiver();

	String getCode();

	Date getCreationDate();

	String getDescription();

	String getDisplayString(ISession session);

	boolean getHideStartupReceiverSelection();

	String getID();

	String getName();

	IProcessType getProcessType();

	ITaskDefinition getRootTaskDefinition();

	ProcessDefinitionStatus getStatus();

	boolean isRootReceiverForCreateNecessary();

	boolean isStartupReceiverForCreateNecessary();
}
