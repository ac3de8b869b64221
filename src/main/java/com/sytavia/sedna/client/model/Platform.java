package com.sytavia.sedna.client.model;

/**
 * Typesafe enumeration to differentiate between the different available platforms.
 */
public enum Platform {

	/** No platform set or platform independent. */
	UNSUPPORTED_ENUM_VALUE,

	/** Platform is the windows 64-bit platform. */
	WIN_AMD64,

	/** Platform is the linux 64-bit platform. */
	LINUX_AMD64,

	/** Platform is valid for all kind of processor technology. */
	ALL
}
