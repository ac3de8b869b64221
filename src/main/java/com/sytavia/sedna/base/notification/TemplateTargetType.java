package com.sytavia.sedna.base.notification;

/**
 * DEF_ entries are the fallbacks, the plain entries need a connected template, and the _CE entries
 * serve subscription mails.
 */
public enum TemplateTargetType {
	/** Usable for all objectives. */
	ANY,
	/** Usable as default for non subscription mails targeting searches. */
	DEF_SEARCH,
	/**
	 * Usable for non subscription mails targeting searches, which have a special
	 * template connected.
	 * Even though currently not implemented the concrete search can be identified
	 * e.g. via: TemplateUtil.getMailPropertiesList().get("SearchName").
	 */
	SEARCH,
	/** Usable as default for non subscription mails targeting objects. */
	DEF_OBJECT,
	/**
	 * Usable for non subscription mails targeting objects, which have a special
	 * template connected.
	 * Even though currently not implemented the concrete object key can be
	 * identified e.g. via TemplateUtil.getMailPropertiesList().get("ObjectKey");
	 */
	OBJECT,
	/** Usable as default for subscription mails targeting searches. */
	DEF_SEARCH_CE,
	/**
	 * Usable for subscription mails targeting searches, which have a special
	 * template connected.
	 */
	SEARCH_CE;
	
	/**
	 * 13 equals the length of DEF_SEARCH_CE, the longest name, so a longer target would exceed it.
	 */
	public final static int MAXLENGTH = 13;
}
