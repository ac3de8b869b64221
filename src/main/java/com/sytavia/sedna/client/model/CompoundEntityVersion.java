/*
 * Adds a responsible OE and a description to the base compound entity version.
 */
package com.sytavia.sedna.client.model;

public interface CompoundEntityVersion extends CompoundEntityVersionBase {

	String getResponsibleOE();

	String getDescription();

	void setResponsibleOE(String responsibleOE);
	void setDescription(String description);
}
