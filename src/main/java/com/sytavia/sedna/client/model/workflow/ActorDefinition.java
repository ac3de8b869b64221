/*
 * Holds an actor's configuration from several independent sources: a task query, workbasket ids,
 * organizational element receivers, an organizational query with resolutions, an agent definition,
 * a DMN definition and a fallback workbasket. Agent, DMN and fallback workbasket each appear
 * twice, once as an id and once as a resolved object, with separate setters for each. Set-valued
 * members offer a bulk setter plus boolean add and remove methods.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;

import java.util.Set;

public interface ActorDefinition extends Identifiable {

  /**
   * Task query group: the base query, extended FROM and WHERE fragments, a receiver attribute
   * definition id, a functions string and a scope, each with its own getter and setter.
   */
  String getTaskQuery();

  void setTaskQuery(String taskQuery);

  String getTaskQueryExtendedFrom();

  void setTaskQueryExtendedFrom(String taskQueryExtendedFrom);

  String getTaskQueryExtendedWhere();

  void setTaskQueryExtendedWhere(String taskQueryExtendedWhere);

  String getTaskQueryReceiverAttributeDefId();

  void setTaskQueryReceiverAttributeDefId(String taskQueryReceiverAttributeDefId);

  String getTaskQueryFunctions();

  void setTaskQueryFunctions(String taskQueryFunctions);

  TaskQueryScope getTaskQueryScope();

  void setTaskQueryScope(TaskQueryScope taskQueryScope);

  /**
   * Kept as a java.util.Set, so adding an id that is already present adds no second copy.
   */
  Set<String> getWorkbasketIds();

  void setWorkbasketIds(Set<String> workbasketIds);

  boolean addWorkbasketId(String workbasketId);

  boolean removeWorkbasketId(String workbasketId);

  Set<ResolvableOrganizationalElement> getOrganizationalElementReceivers();

  void setOrganizationalElementReceivers(Set<ResolvableOrganizationalElement> organizationalElementReceivers);

  boolean addOrganizationalElementReceiver(ResolvableOrganizationalElement receiver);

  boolean removeOrganizationalElementReceiver(ResolvableOrganizationalElement receiver);

  /**
   * Organizational group: element receivers come with their own functions string, separate from
   * the orga query functions further down.
   */
  String getOrgaElementFunctions();

  void setOrgaElementFunctions(String orgaElementFunctions);

  /**
   * The orga query mirrors the task query layout, with extended FROM and WHERE fragments, a set of
   * resolutions and its own functions string.
   */
  String getOrgaQuery();

  void setOrgaQuery(String orgaQuery);

  String getOrgaQueryExtendedFrom();

  void setOrgaQueryExtendedFrom(String orgaQueryExtendedFrom);

  String getOrgaQueryExtendedWhere();

  void setOrgaQueryExtendedWhere(String orgaQueryExtendedWhere);

  Set<OrganizationalElementResolution> getOrgaQueryResolutions();

  void setOrgaQueryResolutions(Set<OrganizationalElementResolution> orgaQueryResolutions);

  boolean addOrgaQueryResolution(OrganizationalElementResolution resolution);

  boolean removeOrgaQueryResolution(OrganizationalElementResolution resolution);

  String getOrgaQueryFunctions();

  void setOrgaQueryFunctions(String orgaQueryFunctions);

  /**
   * Id form of the agent definition; the resolved AgentDefinition object is set through
   * setAgentDefinition further down.
   */
  String getAgentDefinitionId();

  void setAgentDefinitionId(String agentDefinitionId);

  AgentDefinition getAgentDefinition();

  /**
   * DMN definition and its functions string follow the same id-plus-object pattern as the agent
   * definition.
   */
  void setDMNDefinitionId(String dmnDefinitionId);

  String getDMNDefinitionId();

  void setDMNDefinition(DMNDefinition dmnDefinition);

  DMNDefinition getDMNDefinition();

  String getDMNFunctions();

  void setDMNFunctions(String dmnFunctions);

  void setAgentDefinition(AgentDefinition agentDefinition);

  /**
   * Fallback workbasket is likewise held as an id and as a Workbasket object.
   */
  String getFallbackWorkbasketId();

  void setFallbackWorkbasketId(String fallbackWorkbasketId);

  Workbasket getFallbackWorkbasket();

  void setFallbackWorkbasket(Workbasket workbasket);

}
