/*
 * Holds one DMN definition as a mutable bean, adding a type and the XML bytes to the inherited
 * named, owned data.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.services.dmn.DMNDefinitionType;

/**
 * A DMN definition: its type and its XML document.
 */
public class DMNDefinitionData extends NameableAccessControlledData {

	private static final long serialVersionUID = 1L;

	private DMNDefinitionType dmnDefinitionType;
	private byte[] xml;

	public DMNDefinitionType getDmnDefinitionType() {
		return dmnDefinitionType;
	}

	public void setDmnDefinitionType(final DMNDefinitionType dmnDefinitionType) {
		this.dmnDefinitionType = dmnDefinitionType;
	}

	/**
	 * The array is stored and returned by reference, not copied, so later edits to it show through
	 * here.
	 */
	public byte[] getXml() {
		return xml;
	}

	public void setXml(final byte[] xml) {
		this.xml = xml;
	}
}
