/*
 * Declares creation of a DMN definition, either empty or from its type, raw bytes and file name.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;

public interface DMNFactory {

	public DMNDefinition createDMNDefinition(final DMNDefinitionType dmnDefinitionType, final byte[] bytes, final String fileName);

	public DMNDefinition createDMNDefinition();
}
