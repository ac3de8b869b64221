package com.sytavia.sedna.base.systemevent;

/**
 * Whether a system event filter is applied. The client API has an enum of the same name and
 * constants; the two are converted by name.
 */
public enum FilterStatus {
	ACTIVE,
	INACTIVE
}
