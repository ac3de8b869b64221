package com.sytavia.sedna.base.orga;

public enum UserType 
{
	/**
	 * 'summary' concept of SEDNA, containing technical_users and named_users; reserved
	 */
	USER,
	
	/**
	 * user without person attributes, used for batch process or technical purposes only
	 */
	TECHNICAL_USER,

	/**
	 * user that is associated to an person record 
	 */
	NAMED_USER,

	/**
	 * only available in free version. price free services in EXPRESS dont need records
	 */
	LIGHTWEIGHT_USER;
	
	/**
	 * LIGHTWEIGHT_USER has exactly 16 characters, so this limit leaves no room for a longer name.
	 */
	public static final int MAXLENGTH = 16;
}
