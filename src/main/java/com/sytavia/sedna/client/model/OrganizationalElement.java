package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.workflow.ReceiverCandidate;

import java.util.List;

/**
 * General class of organizational elements.
 */
public interface OrganizationalElement extends InformationObject, ReceiverCandidate {

	/**
	 * Returns the description of the element.
	 */
	public String getDescription();

	/**
	 * Returns the groups this element is a member of.
	 */
	public List<String> getMemberOfGroups();

	/**
	 * Returns the name of the element.
	 */
	public String getName();

	/**
	 * Sets the description of the element.
	 *
	 * @param description
	 *            a new description
	 */
	public void setDescription(final String description);

	/**
	 * Sets the name of the element.
	 */
	public void setName(final String name);
}
