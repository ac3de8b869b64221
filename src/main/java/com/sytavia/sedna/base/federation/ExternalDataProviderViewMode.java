package com.sytavia.sedna.base.federation;

public enum ExternalDataProviderViewMode {

	/** Both tables for mapping columns displayed (Default). */
	MAPPING,
	
	/** Only one table for Columns in Search displayed. */
	SEARCH;

}
