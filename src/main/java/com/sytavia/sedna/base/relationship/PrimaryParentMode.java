package com.sytavia.sedna.base.relationship;

import org.apache.commons.lang.StringUtils;

public enum PrimaryParentMode {

	AUTOMATIC ("N", Boolean.FALSE),
	MANUAL ("Y", Boolean.TRUE),
	
	/** null = use default */
	USE_DEFAULT(); 
	
	
	private final String dbValue;
	private final Boolean booleanValue;
	
	/**
	 * Parameter names are swapped relative to the fields: value fills dbValue, and dbValue fills
	 * booleanValue.
	 */
	private PrimaryParentMode(String value, Boolean dbValue) { 
		this.dbValue = value; 
		this.booleanValue = dbValue;
		} 
	   /**
	    * Used only by USE_DEFAULT, which leaves both fields null.
	    */
	   private PrimaryParentMode() { 
		   this.dbValue = null; 
		   this.booleanValue = null;
		   }
	
	public String getDbValue() { return dbValue; } 
	public Boolean getBooleanValue()     { return booleanValue; }
	
	/** for usage in client: if setting is null (default), 
	 * this has to be interpreted as automatic behaviour:
	 * we dont need to differentiate between null and false then...
	 * */
	public boolean getBooleanOrDefaultIfNull() {
		// Null maps to false, so USE_DEFAULT and AUTOMATIC both yield false here.
		return  (booleanValue != null) ? booleanValue : false;
	}
	
	/**
	 * Maps "N" to AUTOMATIC and "Y" to MANUAL. A null argument matches USE_DEFAULT because
	 * StringUtils.equals treats two nulls as equal. Any other string, including lowercase, throws.
	 */
	public static PrimaryParentMode toEnum(String dbValue) {
		for (PrimaryParentMode enumValue : PrimaryParentMode.values())       
			{
			if (StringUtils.equals(dbValue, enumValue.getDbValue()))
				return enumValue;
			}
		   throw new IllegalArgumentException("no enum value found for " +dbValue);
		   } 
	
	public static PrimaryParentMode toEnum(Boolean booleanValue) 
	{
		// Null is handled first because the loop calls equals on the argument.
		if (booleanValue == null)
		return USE_DEFAULT;
	
	for (PrimaryParentMode enumValue : PrimaryParentMode.values())       
		{
		// USE_DEFAULT's null booleanValue never equals a non-null argument, so only AUTOMATIC or
		// MANUAL is returned here.
		if (booleanValue.equals(enumValue.getBooleanValue()))
			return enumValue;
		}
	   throw new IllegalArgumentException("no enum value found for " +booleanValue);
	   }

}
