package com.sytavia.foldermanager.security;

/**
 * Values of the FM right property in the folder manager API. A right property mask holds the
 * rights in its low 24 bits and the property in the bits above them; a property's value is its
 * bit there. DENY_SA_DELEGATE comes with the rights that may not be delegated (0x01000005 is the
 * property with the rights 1 and 4), DENY_SA_CHANGEOWNER alone.
 */
public enum FMRightProperty {

	DENY_SA_CHANGEOWNER(0x02000000L),
	DENY_SA_DELEGATE(0x01000000L);

	private final long bit;

	FMRightProperty(long bit) {
		this.bit = bit;
	}

	/** The property's bit in a right property mask. */
	public long ord() {
		return bit;
	}
}
