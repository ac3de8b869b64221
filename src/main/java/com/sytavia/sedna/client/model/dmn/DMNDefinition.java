/*
 * Models a nameable, access-controlled DMN definition usable as a workflow receiver candidate,
 * carrying its XML as raw bytes plus a category.
 */
package com.sytavia.sedna.client.model.dmn;

import com.sytavia.sedna.client.model.NameableAccessControlledObject;
import com.sytavia.sedna.client.model.workflow.ReceiverCandidate;

public interface DMNDefinition extends NameableAccessControlledObject, ReceiverCandidate {
	
	public byte[] getXML();
	
	public void setXML(byte[] xml);
	
	public DMNDefinitionType getDMNDefinitionType();
	
	public void setDMNDefinitionType(DMNDefinitionType dmnDefinitionType);

}
