/*
 * Keeps an attribute definition only when its protection level is PUBLIC and its scope is anything
 * but CHECK_OUT; null input is rejected.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionProtectionLevel;
import com.sytavia.sedna.client.model.AttributeScope;

/**
 * Accepts only public attribute definitions whose scope is not check-out.
 */
public class VisibleAttributeDefinitionFilter implements AttributeDefinitionFilter {

	@Override
	public boolean accept(AttributeDefinition attDef) {
		if( attDef == null ) {
			return false;
		}
		// Enum constants can be compared with == and !=; a null scope passes the scope test.
		return attDef.getProtectionLevel() == AttributeDefinitionProtectionLevel.PUBLIC && attDef.getScope() != AttributeScope.CHECK_OUT;
	}

}
