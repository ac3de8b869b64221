package com.sytavia.sedna.base.orga;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ways a user can authenticate:
 * <ul>
 * <li> Password
 * <li> External
 * <li> Kerberos
 * </ul>
 * The external styles refer to authentication by an external system, such as AD.
 * The sets below group the styles by the supported kinds of authentication.
 */
public enum AuthenticationStyle {
	/** password supported */
	CRED_PASSWORD(true,false),
	/** kerberos supported */
	SSO_KERBEROS(false,false),
	/** any style; password supported */
	ANY(true,false),
	/** the user cannot authenticate with Doxis, but is authenticated
	 * by an external system */
	EXTERNAL(false, true),
	/** external authentication; a password is supported as well */
	EXTERNAL_PASSWORD(true, true),
	/** external authentication using kerberos; no password supported */
	EXTERNAL_KERBEROS(false, true),
	/** external authentication using kerberos; a password is supported as well */
	EXTERNAL_KERBEROS_PASSWORD(true, true);
	
	/**
	 * Flags are fixed per constant, and the three sets below are built from them, so changing a
	 * flag moves the constant between sets.
	 */
	private AuthenticationStyle(final boolean passwordSupported, final boolean externalSupported) {
		this.passwordSupported = passwordSupported;
		this.externalSupported = externalSupported;
	}
	/** set if a password is needed for authentication in Doxis */
	public final boolean passwordSupported;
	/** set if the access via an external system is allowed */
	public final boolean externalSupported;
	
	
	/**
	 * Together with the next set this splits every style into exactly one of the two: four styles
	 * support a password and three do not.
	 */
	public static final Set<AuthenticationStyle> SUPPORTING_PASSWORD_AUTHENTICATION;
	public static final Set<AuthenticationStyle> NOT_SUPPORTING_PASSWORD_AUTHENTICATION;
	/**
	 * Holds the four EXTERNAL styles, whatever their password flag.
	 */
	public static final Set<AuthenticationStyle> SUPPORTING_EXTERNAL_AUTHENTICATION;
	static {
		// The static block runs after all constants are constructed, so values() is complete here.
		Set<AuthenticationStyle> pwSupporting = new HashSet<AuthenticationStyle>(8);
		Set<AuthenticationStyle> notPwSupporting = new HashSet<AuthenticationStyle>(8);
		Set<AuthenticationStyle> externalSupporting = new HashSet<AuthenticationStyle>(8);
		for (AuthenticationStyle authStyle : AuthenticationStyle.values()) {
			if(authStyle.passwordSupported) {
				pwSupporting.add(authStyle);
			} else {
				notPwSupporting.add(authStyle);
			}
			if(authStyle.externalSupported) {
				externalSupporting.add(authStyle);
			}
		}
		// Unmodifiable wrappers keep callers from changing the shared sets; add or remove throws
		// UnsupportedOperationException.
		SUPPORTING_PASSWORD_AUTHENTICATION = Collections.unmodifiableSet(pwSupporting);
		NOT_SUPPORTING_PASSWORD_AUTHENTICATION = Collections.unmodifiableSet(notPwSupporting);
		SUPPORTING_EXTERNAL_AUTHENTICATION = Collections.unmodifiableSet(externalSupporting);
	}
}
