package com.sytavia.sedna.base.notification;

/**
 * What value is used to bookmark things for notifications. The main impact is
 * to have something that is stable across the lifetime of the object.
 */
public enum KeyConfiguration {
	/**
	 * UUID, the default setting, provides a truly unique and stable identifier,
	 * which can be safely used across different systems (even without a common
	 * namespace).
	 */
	UUID,

	/**
	 * Shortname, which is part of things like the unique key of documents, offers
	 * good uniqueness within a single namespace but will not work for scenarios
	 * where multiple namespaces are used. Downward compatibility to Doxis4 from
	 * where Sedna originates is the main use case for this option at the moment.
	 */
	SHORT_NAME,

	/**
	 * The combination of namespace short and name offers almost any advantage of
	 * shortname with only a small and well manageable disadvantage. Thus this is
	 * the recommended major option for configuration.
	 */
	NAMESPACE_SHORT_PLUS_NAME;

	/**
	 * 25 equals the length of NAMESPACE_SHORT_PLUS_NAME, the longest name, so a longer option
	 * would exceed it.
	 */
	public final static int MAXLENGTH = 25;
}
