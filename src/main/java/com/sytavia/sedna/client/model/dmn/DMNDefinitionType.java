/*
 * Fixed set of six categories a DMN definition can be assigned.
 */
package com.sytavia.sedna.client.model.dmn;

public enum DMNDefinitionType {

	DECISION, DECISION_DESCRIPTOR, RECEIVER, DESCRIPTOR, VALUE, QUOTA

}
