package com.sytavia.sedna.base.notification;

/*
* NOTE:
* Even though SQL statements with templates are executed via powershell and not
* code, all snippets {#ID#} of this enum should be changed in case they start with a
* digit [0-9], since the powershell execution does replace by some specific character
* sequence and a variable name is not allowed to start with a digit
*/

public enum TemplateMetaType {

	/**
	 * Arguments are the short name, the readable name, and whether only one template of the type
	 * may be active.
	 */
	SUBSCRIPTION("SUBSCRIPTION", "Subscription notification", false),

	USER_INVITATION("INVITATION", "Invite user notification", true),

	ADAPTIVE_CARDS_DELIVERY("AC_DELIVERY", "Deliver adaptive cards", false),

	PASSWORD_RECOVERY("PASSWORD", "Recover password notification", true),

	CONFIDE_NEW_ACCOUNT_LOGIN_NAME("NA_LOGIN_NAME", "Confide new account login name notification", true),

	CONFIDE_NEW_ACCOUNT_GEN_PW("NA_GEN_PWD", "Confide new account generated password notification", true),

	CONFIDE_CHANGED_GEN_PW("CHANGED_GEN_PWD", "Confide newly generated password notification", true),

	/**
	 * The lone semicolon lets new constants be appended without touching the separator of the
	 * previous line.
	 */
	;

	private String shortName;
	/**
	 * getName() returns this readable text, which is not the same as the constant name returned by
	 * name().
	 */
	private String name;
	private boolean activable;

	/**
	 * 30 equals the length of CONFIDE_NEW_ACCOUNT_LOGIN_NAME, the longest constant name, so a
	 * longer name would exceed it.
	 */
	public static final int MAXLENGTH = 30;

	TemplateMetaType(String shortName, String name, boolean activable) {
		this.name = name;
		this.shortName = shortName;
		this.activable = activable;
	}

	public String getShortName() {
		return shortName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Indicates whether only one template of the type can be active
	 *
	 * @return If the template type is activable
	 */
	public boolean isActivable() { return activable; }
}
