package com.sytavia.sedna.client.bluelineimpl.iecm;

/**
 * Permission definitions for use in the security framework.
 */
public enum PermissionDef {

	/**
	 * Permission for viewing annotations.
	 */
	VIEW_FOREIGN_ANNOTATIONS("viewForeignAnnotations"),

	/**
	 * Permission for creating annotations.
	 */
	ADD_FOREIGN_ANNOTATIONS("addForeignAnnotations"),

	/**
	 * Permission for editing annotations.
	 */
	EDIT_FOREIGN_ANNOTATIONS("editForeignAnnotations"),

	/**
	 * Permission for deleting annotations.
	 */
	DELETE_FOREIGN_ANNOTATIONS("deleteForeignAnnotations"),

	/**
	 * Permission for creating PIs.
	 */
	PROCESSINSTANCE_CREATE("createProcessInstance"),

	/**
	 * Permission for modifying PIs.
	 */
	PROCESSINSTANCE_UPDATE("editProcessInstance"),

	/**
	 * Permission for deleting PIs.
	 */
	PROCESSINSTANCE_DELETE("deleteProcessInstance"),

	/**
	 * Permission for creating doc refs.
	 */
	DOCREF_CREATE("createDocRef"),

	/**
	 * Permission for deleting doc refs.
	 */
	DOCREF_DELETE("deleteDocRef"),

	/**
	 * Permission for changing context of workflows
	 */
	CREATIONCONTEXT_CHANGE("changeWfCreationContext"), 

	/**
	 * Permission for changing WB members
	 */
	WORKBASKET_CHANGEMEMBERS("changeWorkbasketMembers"), 

	/**
	 * Permission for changing WB absence
	 */
	WORKBASKET_CHANGEABSENCE("changeWorkbasketAbsence"), 

	/**
	 * Permission for creating shared Workbaskets
	 */
	CREATE_SHARED_WORKBASKET("createSharedWorkbasket"), 

	/**
	 * Permission for performing workflow queries
	 */
	PERFORM_QUERY("performWfQuery"),
	
	/**
	 * Permission for creating personal Workbaskets
	 */
	CREATE_PERSONAL_WORKBASKET("createPersonalWorkbasket"),
	
	/**
	 * Permission for searching for locked objects
	 */
	SEARCH_FOR_LOCKED_OBJECTS("searchForLockedObjects"),
	
	/**
	 * Permission for creating Ad hoc workflows
	 */	
	ADHOC_PROCESS_INSTANCE("adhocProcessInstance"),
	
	/**
	 * Permission for searching for all versions
	 */
	SEARCH_FOR_ALL_VERSIONS("searchForAllVersions"),
	
	/**
	 * Permission for accessing removed docs
	 */
	USE_FOR_REMOVED_DOCUMENTS("useForRemovedDocuments"),
	
	/**
	 * Permission for changing query settings
	 */
	CHANGE_QUERY_SETTINGS("changeQuerySettings"),
	
	/**
	 * Permission for designing private adhoc workflow templates
	 */
	DESIGN_PRIVATE_ADHOC_TEMPL("designPrivateAdhocTempl"),
	
	/**
	 * Permission for designing global adhoc workflow templates
	 */
	DESIGN_GLOBAL_ADHOC_TEMPL("designGlobalAdhocTempl"),
	
	/**
	 * Permission for changing descriptor definitions
	 */
	CHANGE_DESCRIPTOR_DEFINITIONS("changeDescriptorDefinitions"),
    
    /**
     * Permission for using WebDAV
     */
    USE_WITH_WEBDAV("useWithWebDAV");
	
	/**
	 * The permission string.
	 */
	private String name;

	/**
	 * Constructor.
	 * 
	 * @param name The permission string.
	 */
	private PermissionDef (String name) {
		// Each constant holds its own permission string, and getName returns it. This string is
		// not the constant's identifier: PROCESSINSTANCE_UPDATE returns "editProcessInstance". So
		// look up by permission string through getName, not through name() or valueOf.
		this.name = name;
	}

	/**
	 * Get the permission string.
	 * 
	 * @return the permission string.
	 */
	public String getName () {
		// For every constant declared here, this is the string given to its constructor. It is
		// never null.
		return name;
	}
}
