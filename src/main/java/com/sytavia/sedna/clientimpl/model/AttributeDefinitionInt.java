/*
 * Exposes read and write access to the attribute definition's raw global value list reference
 * string.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AttributeDefinition;

public interface AttributeDefinitionInt extends AttributeDefinition {

	String getRawGlobalValueListReference();

	void setRawGlobalValueListReference(String rawGLVLReference);
	
}
