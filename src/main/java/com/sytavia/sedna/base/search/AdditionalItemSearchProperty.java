package com.sytavia.sedna.base.search;

/**
 * Enumeration that contains additional parameters to be searched for for {@link ItemSearchQuery}
 *
 */
public enum AdditionalItemSearchProperty {
	
	/** custom attribute that is able to contain values up to 256 chars **/
	CUSTOM_1,
	
	/** custom attribute that is able to contain values up to 256 chars **/
	CUSTOM_2,
	
	/** custom attribute that is able to contain values up to 256 chars **/
	CUSTOM_3,
	
	/** custom attribute that is able to contain values up to 256 chars **/
	CUSTOM_4,
	
	/** custom attribute that is able to contain values up to 256 chars **/
	CUSTOM_5,
	
	/** custom attribute that is able to contain dates. Can be searched for dates **/
	CUSTOM_DATE, 
	
	/** attribute that is able to contain the mimetype of the entity **/
	CONTENT_TYPE,
	
	/** attribute that is able to contain a number between 0 and 100 to indicate the 
	 * confidence level of the creator, uploader, or user. When Document was transformed 
	 * with VIP or OCR it can be set during the run to indicate the confidence level */ 
	CONFIDENCE_LEVEL, 
	
	/** attribute that is able to contain a number between 0 and 10. Can be satisfied 
	 * by creator, uploader, or user. For example it can be used by Knowledge Management*/ 
	RATING, 
	
	/** attribute that is able to contain the id of the user or account that last modified the entity **/
	MODIFICATOR_ID,
	
	/** attribute that is able to contain the date on which the entity was last modified **/
	MODIFICATION_DATE,
	
	/** attribute that is able to contain the id of the user or account that created the entity **/
	CREATOR_ID, 
	
	/** attribute that is able to contain the date on which the entity was created **/
	CREATION_DATE;
}
