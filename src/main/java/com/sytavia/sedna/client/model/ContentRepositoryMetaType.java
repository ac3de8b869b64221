package com.sytavia.sedna.client.model;

import java.util.EnumSet;
import java.util.Set;

/** The type of a content repository */
public enum ContentRepositoryMetaType {
	/** General user data */
	STANDARD,
	/** Workflow runtime data */
	WFL_RUNTIME,
	/** Workflow buildtime data */
	WFL_BUILDTIME,
	/** The 'Archive' for reading old workflow data is not writeable, so it gets its own type */
	EXTERNAL;
	
	/**
	 * EnumSet.contains returns false for null, so isWorkflow(null) returns false instead of
	 * throwing.
	 */
	private static final Set<ContentRepositoryMetaType> wflTypes = EnumSet.of(WFL_BUILDTIME, WFL_RUNTIME); 
	
	/**
	 * True for WFL_BUILDTIME and WFL_RUNTIME; STANDARD and EXTERNAL give false.
	 */
	public static boolean isWorkflow(ContentRepositoryMetaType contentRepositoryMetaType) {
		return wflTypes.contains(contentRepositoryMetaType);
	}
}
