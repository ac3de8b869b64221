package com.sytavia.sedna.services.transfer.xf.types;

/**
 * One standard property of users, as name and value.
 */
public class UserStandardPropertyData extends ParameterData {

	private static final long serialVersionUID = 1L;
}
