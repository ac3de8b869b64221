package com.sytavia.sedna.client.model;

import java.util.List;

/**
 * Holds one ExtractPart per logged data provider. The description covers the extract action's own
 * fields.
 */
public interface ExtractResult {

	/**
	 * @return The description of the extract result. This is all fields that are defined in the FIPS extract action which not belong to the
	 * data provider itself. It can be some definition or constants that are logged here. The description must be logged in an audit trail using the constant for
	 * {@link EventActionConstants#FIELD_DESCRIPTION}. 
	 */
	public String getDescription();
	
	/**
	 * @return A list of extract result parts. Each part is for one data provider that was logged in an audit trail.
	 */
	public List<ExtractPart> getExtracts();
	
}
