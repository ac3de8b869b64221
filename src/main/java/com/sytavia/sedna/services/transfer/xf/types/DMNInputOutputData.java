/*
 * Mutable holder for one DMN input or output entry: its id in the XML, a type string and a
 * descriptor name or id, all null when built with the no-argument constructor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class DMNInputOutputData {

	protected String idInXML;
	protected String type;
	protected String descriptorNameorId;
	
	/**
	 * Arguments come in the order id, type, descriptor.
	 */
	public DMNInputOutputData(String idInXML, String type, String descriptorNameorId) {
		this.idInXML = idInXML;
		this.descriptorNameorId = descriptorNameorId;
		this.type = type;
	}
	
	public DMNInputOutputData() {		
	}

	public String getIdInXML() {
		return idInXML;
	}

	public void setIdInXML(String id) {
		this.idInXML = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescriptorNameorId() {
		return descriptorNameorId;
	}

	public void setDescriptorNameorId(String name) {
		this.descriptorNameorId = name;
	}

	/**
	 * Prints only the XML id and the descriptor name or id; type is left out.
	 */
	@Override
	public String toString() {
		return "DmnDecisionTableOutputImpl{" + "id='" + idInXML + '\'' + ", name='" + descriptorNameorId + '\'' + '}';
	}

}
