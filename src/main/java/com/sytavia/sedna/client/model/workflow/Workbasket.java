package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.CompoundEntityBase;
import com.sytavia.sedna.client.model.CompoundEntityVersionBase;
import com.sytavia.sedna.client.model.NumericIdentifiable;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;

import java.util.Date;
import java.util.Set;

/**
 * Workbaskets are considered object by all the objects attached or linked to it.
 * All objects initially entering the workflow of this Organization are filed in Workbaskets.
 * 
 * Workbaskets are permanent objects to hold information about tasks initially directed to them.
 * Information on their specific content is not persisted upon removal of a object,
 * neither is information about task completed after passing through a workbasket.
 *
 */
public interface Workbasket extends CompoundEntityBase<CompoundEntityVersionBase>, CompoundEntityVersionBase, ReceiverCandidate, NumericIdentifiable {

	/**
	 * The three setters below accept the organizational element as an object, an ID or a
	 * reference, but this getter always returns the reference form.
	 */
	OrganizationalElementReference getAssociatedOrganizationalElement();

	void setAssociatedOrganizationalElement(OrganizationalElement organizationalElement);

	void setAssociatedOrganizationalElementId(String organizationalelementId);

	void setAssociatedOrganizationalElement(OrganizationalElementReference organizationalElementReference);

	boolean isActive();

	void setActive(boolean active);

	String getName();

	void setName(String name);

	WorkbasketActionOnAssign getActionOnAssign();

	void setActionOnAssign(WorkbasketActionOnAssign actionOnAssign);
	
	/**
	 * With DURING_ABSENCE, the assign action runs only while the workbasket is absent, which is
	 * governed by absenceSince and absenceUntil below. With ALWAYS, it runs regardless.
	 */
	WorkbasketActionOnAssignExecution getActionOnAssignExecution();

	void setActionOnAssignExecution(WorkbasketActionOnAssignExecution actionOnAssignExecution);

	/**
	 * With DELEGATE, tasks are delegated to the organizational element defined in these receivers.
	 */
	Receivers getActionOnAssignReceivers();

	void setActionOnAssignReceivers(Receivers actionOnAssignReceivers);

	boolean isVisible();

	void setVisible(boolean visible);

	/**
	 * Getter for the application meta data ID string.
	 * 
	 * @return The ID string.
	 */
	String getApplicationMetaDataId();
	
	/**
	 * Getter for the application meta data corresponding to the ID.
	 * 
	 * @return The meta data.
	 */
	ApplicationMetaData getApplicationMetaData() throws InvalidSessionException;

	void setApplicationMetaDataId(String applicationMetaDataId);

	void setApplicationMetaData(ApplicationMetaData applicationMetaData);

	/**
	 * Returns the email address where notifications for the workbasket will be send out. In case of empty string, no notification will be send out.
	 * 
	 * @return the notifyEMail
	 */
	String getNotifyEMail();

	/**
	 * Sets the email address where notifications for the workbasket will be send out. In case of empty string, no notification will be send out.
	 * 
	 * @param notifyEMail
	 *            the notifyEMail to set
	 */
	void setNotifyEMail(String notifyEMail);
	
	/**
	 * Elements can be added by ID, reference or element object, but removed only by reference or
	 * element object; there is no remove by ID string.
	 */
	Set<OrganizationalElementReference> getAccessibleByOrganizationalElements();

	void setAccessibleByOrganizationalElements(Set<OrganizationalElementReference> orgaElements);

	boolean addAccessibleByOrganizationalElement(String orgaElementId);

	boolean addAccessibleByOrganizationalElement(OrganizationalElementReference organizationalElementLink);

	boolean addAccessibleByOrganizationalElement(OrganizationalElement organizationalElementLink);

	boolean removeAccessibleByOrganizationalElement(OrganizationalElementReference organizationalElementLink);

	boolean removeAccessibleByOrganizationalElement(OrganizationalElement organizationalElementLink);
	
	/**
	 * @return the absence from date, or <i>null</i> if not absent.
	 */
	Date getAbsenceSince();

	/**
	 * @param absenceSince 
	 *            the date to set, or <i>null</i> to remove the absence setting.
	 */
	void setAbsenceSince(Date absenceSince);

	/**
	 * @return the absence to date, or <i>null</i>.
	 */
	Date getAbsenceUntil();

	/**
	 * @param absenceUntil
	 *            the date to set, or <i>null</i> to remove the absence setting.
	 */
	void setAbsenceUntil(Date absenceUntil);

	/**
	 * Gets the information associated with the Absence.
	 * 
	 * @return The information associated with the Absence.
	 */
	String getAbsenceInfo();

	/**
	 * Sets the information associated with the Absence.
	 * 
	 * @param absenceInfo
	 *            The information to set.
	 */
	void setAbsenceInfo(String absenceInfo);

	boolean getUseFilterRulesInQuery();

	void setUseFilterRulesInQuery(boolean filterRulesUsed);

	/**
	 * Controls which organizational parties gain access by default, from NONE up to
	 * PRIMARY_GROUP_AND_MANAGER; DEFAULT covers the organizational element and its primary group.
	 */
	WorkbasketAccessibleBy getAutoAccessibleBy();

	void setAutoAccessibleBy(WorkbasketAccessibleBy autoAccessibleBy);

	String getMSTeamsTeam();
	
	void setMSTeamsTeam(String msTeamsTeam);
	
	String getMSTeamsChannel();
	
	void setMSTeamsChannel(String msTeamsChannel);
	
}
