/*
 * Ten event fields, such as HOST or EVENT_CODE, that a filter query can name.
 */
package com.sytavia.sedna.client.model;

public enum FilterQueryEventProperty {
	
	APPLICATION_ID,
	
	CUSTOMER_NAME,
	
	DESCRIPTION, 
	
	EVENT_CLASS,
	
	EVENT_CODE,
	
	EVENT_TYPE,
	
	HOST,
	
	NODE_ID,
	
	REFERENCE_ID,
	
	USER_DATA;
}
