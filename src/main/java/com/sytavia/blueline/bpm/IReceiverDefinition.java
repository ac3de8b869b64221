/*
 * A receiver definition combines several receiver sources: workbaskets, orga element receivers,
 * orga query resolutions, an orga query, a task query, an agent definition, a DMN definition and a
 * fallback workbasket. It is an ISecurityObject with entries typed by ReceiverDefinitionRight. It
 * offers getters and setters, a modifiable copy per ISession and commit. Through receiver() it
 * becomes IReceivers for IBpmService.resolveReceivers.
 */
package com.sytavia.blueline.bpm;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.blueline.security.ReceiverDefinitionRight;
import java.util.Set;

/**
 * Receiver definition in the Blueline API.
 */
public interface IReceiverDefinition extends ISecurityObject {

	/**
	 * Each add and remove method for workbaskets, orga element receivers and orga query
	 * resolutions returns a boolean, while the matching set methods replace the whole Set at once.
	 */
	boolean addOrgaElementReceiver(IResolvableOrgaElement orgaElementReceiver);

	boolean addOrgaQueryResolution(OrgaElementResolution orgaQueryResolution);

	boolean addWorkbasket(IWorkbasket workbasket);

	void commit();

	/**
	 * The agent definition and the DMN definition can each be read and set both as an object and
	 * by ID.
	 */
	IAgentDefinition getAgentDefinition();

	String getAgentDefinitionID();

	String getDisplayString(ISession session);

	IDmnDefinition getDmnDefinition();

	String getDmnDefinitionFunctions();

	String getDmnDefinitionID();

	boolean getEarlyEvaluation();

	IWorkbasket getFallbackWorkbasket();

	String getFullyQualifiedName();

	String getID();

	/**
	 * Takes an ISession and returns another IReceiverDefinition, which exposes the same setters
	 * and commit.
	 */
	IReceiverDefinition getModifiableCopy(ISession session);

	String getName();

	/**
	 * Function settings are read back as Strings, but the Fluently setters take
	 * OrgaElementFunctions or TaskQueryFunctions objects. Only the task query functions also have
	 * a plain String setter.
	 */
	String getOrgaElementReceiverFunctions();

	Set<IResolvableOrgaElement> getOrgaElementReceivers();

	/**
	 * The orga query and the task query each consist of a statement plus extended from and
	 * extended where strings. The task query adds a TaskQueryScope and a receiver IDescriptor, and
	 * the orga query adds a set of OrgaElementResolution values.
	 */
	String getOrgaQueryExtendedFrom();

	String getOrgaQueryExtendedWhere();

	String getOrgaQueryFunctions();

	Set<OrgaElementResolution> getOrgaQueryResolutions();

	String getOrgaQueryStatement();

	IProcessType getRefersToProcessType();

	IExtSecurityEntries<ReceiverDefinitionRight> getSecurityEntries();

	String getTaskQueryExtendedFrom();

	String getTaskQueryExtendedWhere();

	String getTaskQueryFunctions();

	IDescriptor getTaskQueryReceiverDescriptor();

	TaskQueryScope getTaskQueryScope();

	String getTaskQueryStatement();

	Set<IWorkbasket> getWorkbaskets();

	boolean isInternal();

	IReceivers receiver();

	boolean removeOrgaElementReceiver(IResolvableOrgaElement orgaElementReceiver);

	boolean removeOrgaQueryResolution(OrgaElementResolution orgaQueryResolution);

	boolean removeWorkbasket(IWorkbasket workbasket);

	void setAgentDefinition(IAgentDefinition agentDefinition);

	void setAgentDefinitionID(String agentDefinitionID);

	void setDmnDefinition(IDmnDefinition dmnDefinition);

	void setDmnDefinitionFunctionsFluently(OrgaElementFunctions orgaElementFunctions);

	void setDmnDefinitionID(String dmnDefinitionID);

	void setEarlyEvaluation(boolean earlyEvaluation);

	void setFallbackWorkbasket(IWorkbasket workbasket);

	void setOrgaElementReceiverFunctionsFluently(OrgaElementFunctions orgaElementFunctions);

	void setOrgaElementReceivers(Set<IResolvableOrgaElement> orgaElementReceiver);

	void setOrgaQueryExtendedFrom(String orgaQueryExtendedFrom);

	void setOrgaQueryExtendedWhere(String orgaQueryExtendedWhere);

	void setOrgaQueryFunctionsFluently(OrgaElementFunctions orgaElementFunctions);

	void setOrgaQueryResolutions(Set<OrgaElementResolution> orgaQueryResolutions);

	void setOrgaQueryStatement(String orgaQueryStatement);

	void setOwner(IUser orgaElement);

	void setRefersToProcessType(IProcessType processType);

	void setTaskQueryExtendedFrom(String taskQueryExtendedFrom);

	void setTaskQueryExtendedWhere(String taskQueryExtendedWhere);

	void setTaskQueryFunctions(String taskQueryFunctions);

	void setTaskQueryFunctionsFluently(TaskQueryFunctions taskQueryFunctions);

	void setTaskQueryReceiverDescriptor(IDescriptor taskQueryReceiverDescriptor);

	void setTaskQueryScope(TaskQueryScope taskQueryScope);

	void setTaskQueryStatement(String taskQueryStatement);

	void setWorkbaskets(Set<IWorkbasket> workbaskets);
}
