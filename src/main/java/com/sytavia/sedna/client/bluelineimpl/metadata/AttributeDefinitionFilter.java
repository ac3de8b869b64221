/*
 * Predicate that decides through accept whether an attribute definition passes.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.sedna.client.model.AttributeDefinition;

public interface AttributeDefinitionFilter {

	public boolean accept(AttributeDefinition attrDef); 
	
}
