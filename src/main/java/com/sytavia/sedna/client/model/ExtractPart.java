package com.sytavia.sedna.client.model;

/**
 * One part per data provider. Its description is logged in the audit trail under
 * FIELD_DESCRIPTION.
 */
public interface ExtractPart {
	
	/**
	 * @return The data provider that was used for creating this part. 
	 */
	public DataProvider getDataProvider();
	
	/**
	 * @return The description of this part. The description must be logged in an audit trail using the constant for
	 * {@link EventActionConstants#FIELD_DESCRIPTION}. 
	 */
	public String getDescription();
	
	/**
	 * @return A URL for the data part for this extract part. The data part normally must present itself with MIME type
	 * {@code application/json}. The data part may have a custom data model in JSON format (no payload). 
	 */
	public String getUrl();

}
