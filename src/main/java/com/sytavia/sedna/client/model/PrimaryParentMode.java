package com.sytavia.sedna.client.model;

/**
 * What to do with records in the context of primary parent relationships.
 * 
 * @see PrimaryParentSupport
 */
public enum PrimaryParentMode {
	
	/** 
	 * Primary parent relationship will be maintained automatically.
	 */
	AUTOMATIC(Boolean.FALSE),
	
	/** 
	 * Primary parent relationship has to be maintained manually.
	 */
	MANUAL(Boolean.TRUE),

	/** Primary parent requirements will be evaluated by the default settings. */
	USE_DEFAULT;
	
	/**
	 * TRUE for MANUAL, FALSE for AUTOMATIC, and null for USE_DEFAULT, which defers to the default
	 * settings.
	 */
	private final Boolean booleanValue;
	
	private PrimaryParentMode(final Boolean bool) {
		booleanValue = bool;
	}
	
	private PrimaryParentMode() {
		booleanValue = null;
	}
	
	public Boolean getBooleanValue() {
		return booleanValue;
	}
}
