package com.sytavia.blueline.security;

import com.sytavia.blueline.BlueLineException;

/**
 * Unchecked exception for a right that the accessing user, group or role does not hold on a
 * security object.
 */
public class BLSecurityException extends BlueLineException {

	private static final long serialVersionUID = 1L;

	private final IAccessIdentifierSource accessIdentifierSource;

	private final ISecurityObject securityObject;

	private final long right;

	public BLSecurityException(IAccessIdentifierSource accessIdentifierSource, ISecurityObject securityObject, long right, String message) {
		super(message);
		this.accessIdentifierSource = accessIdentifierSource;
		this.securityObject = securityObject;
		this.right = right;
	}

	public IAccessIdentifierSource getAccessIdentifierSource() {
		return accessIdentifierSource;
	}

	public ISecurityObject getSecurityObject() {
		return securityObject;
	}

	public long getRight() {
		return right;
	}
}
