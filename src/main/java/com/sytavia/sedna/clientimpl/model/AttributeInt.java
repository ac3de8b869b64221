/*
 * Gets and sets an attribute's values as a list of strings in transfer representation.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Attribute;

import java.util.List;

public interface AttributeInt extends Attribute {

	public List<String> getValuesInTransferRepresentation();

	public void setValuesInTransferRepresentation(
			List<String> valuesInTransferRepresentation);
	
}
