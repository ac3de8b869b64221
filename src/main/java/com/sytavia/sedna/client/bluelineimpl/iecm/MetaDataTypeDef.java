/*
 * Catalogue of metadata types, each tying the type name used as a string key (for example
 * "DocClassArchive") to a SecurityClassDef. toString is overridden to return that name, so string
 * concatenation and String.valueOf give the key rather than the constant name, while
 * valueOf(String) still expects the constant name. Several types share one security class, and
 * five carry none. The two ID constants sit alongside as plain strings.
 */
package com.sytavia.sedna.client.bluelineimpl.iecm;

public enum MetaDataTypeDef {
	/**
	 * The dialog definition and its script both map to the shared archive class, so a lookup for
	 * either returns ARCHIVE_DOCCLASS_SHARED.
	 */
	ARCHIVE_DLGDEFINITION("ArchiveDlgDefinition", SecurityClassDef.ARCHIVE_DOCCLASS_SHARED),
	ARCHIVE_DLGDEFINITIONSCRIPT("ArchiveDlgDefinitionScript", SecurityClassDef.ARCHIVE_DOCCLASS_SHARED),
	QUERY_DLGDEFINITION("QueryDlgDefinition", SecurityClassDef.QUERY_DOCCLASS_SHARED),
	QUERY_DLGDEFINITIONSCRIPT("QueryDlgDefinitionScript", SecurityClassDef.QUERY_DOCCLASS_SHARED),
	/**
	 * Unlike the archive and query pairs, the result dialog definition maps to the non-shared
	 * RESULT_DLGDEFINITION, while its script maps to RESULT_DLGDEFINITION_SHARED.
	 */
	RESULT_DLGDEFINITION("ResultDlgDefinition", SecurityClassDef.RESULT_DLGDEFINITION),
	RESULT_DLGDEFINITIONSCRIPT("ResultDlgDefinitionScript", SecurityClassDef.RESULT_DLGDEFINITION_SHARED),
	ARCHIVE_DOCCLASS("DocClassArchive", SecurityClassDef.ARCHIVE_DOCCLASS),
	QUERY_DOCCLASS("DocClassQuery", SecurityClassDef.QUERY_DOCCLASS),
	FILING_ENVIRONMENT("FilingEnvironment", SecurityClassDef.FILING_ENVIRONMENT),
	FILING_ENVIRONMENTSCRIPT("FilingEnvironmentScript", SecurityClassDef.FILING_ENVIRONMENT_SHARED),
	GLOBALSCRIPT("GlobalScript", SecurityClassDef.GLOBAL_SCRIPT),
	DOCUMENT_DISPLAY("DocumentDisplay", SecurityClassDef.DOCUMENT_DISPLAY),
	DOCUMENT_DISPLAYSCRIPT("DocumentDisplayScript", SecurityClassDef.DOCUMENT_DISPLAY_SHARED),
	GLOBAL_SETTINGS("GlobalSettings", SecurityClassDef.GLOBAL_SETTINGS),
	STRINGMATRIX("StringMatrix", SecurityClassDef.STRINGMATRIX),
	ARCHIVE_FOLDERCLASS("ArchiveFolderClass", SecurityClassDef.ARCHIVE_FOLDERCLASS),
	FOLDER_DISPLAY("FolderDisplay", SecurityClassDef.FOLDER_DISPLAY),
	FOLDER_DISPLAYSCRIPT("FolderDisplayScript", SecurityClassDef.FOLDER_DISPLAY_SHARED),
	DIRECTORY_DISPLAY("DirectoryDisplay", SecurityClassDef.DIRECTORY_DISPLAY),

	/**
	 * Rules reuse ARCHIVE_DOCCLASS_SHARED, the same class as the archive dialog definition and its
	 * script.
	 */
	ARCHIVECLASS_RULES("ArchiveClassRules", SecurityClassDef.ARCHIVE_DOCCLASS_SHARED),
	ACTIVEXWINDOWDEFINITION("ActiveXWindowDefinition", SecurityClassDef.ACTIVEXWINDOWDEFINITION),
	DESCRIPTORMAPPINGTABLE("DescriptorMappingTable", SecurityClassDef.DESCRIPTORMAPPINGTABLE),
	DOCUMENTTEMPLATE("DocumentTemplate", SecurityClassDef.DOCUMENTTEMPLATE),
	AGGREGATIONSUMMARYDEFINITION("AggregationSumDefDMS", SecurityClassDef.AGGREGATIONSUMMARYDEFINITION),
	AGGREGATIONSUMMARYDEFINITIONSCRIPT("AggregationSumDefDMSScript", SecurityClassDef.AGGREGATIONSUMMARYDEFINITION_SHARED),
	STAMPDEFINITION("StampDefinition", SecurityClassDef.STAMPDEFINITION),
	BREADCRUMD_DEFINITION("BreadcrumbDefinition", SecurityClassDef.BREADCRUMB_DEFINITION),
	QUICKSEARCH_DEFINITION("QuickSearchDefinition", SecurityClassDef.QUICKSEARCH_DEFINITION),
	QUICKSEARCHSHORTCUT_DEFINITION("QuickSearchShortcutDefinition", SecurityClassDef.QUICKSEARCHSHORTCUT_DEFINITION),
	DIRECTORY_TYPE("DirectoryClass", SecurityClassDef.DIRECTORY_TYPE),
	/**
	 * FAVORITE_TYPE shares DIRECTORY_TYPE's security class, so getSecurityClass() cannot tell the
	 * two apart.
	 */
	FAVORITE_TYPE("FavoriteClass", SecurityClassDef.DIRECTORY_TYPE),
	METADATACATEGORY_TYPE("DocumentTemplateCategory", SecurityClassDef.METADATACATEGORY_TYPE),
	OBJECTCLASSCATEGORY_TYPE("ObjectClassCategory", SecurityClassDef.OBJECTCLASSCATEGORY_TYPE),
	CUSTOMICONLIBRARY_TYPE("CustomIconLibrary", SecurityClassDef.CUSTOM_ICON_LIBRARY),

	WFWB_DEFINITION("wfWBDefinition", SecurityClassDef.WFWB_DEFINITION),
	WFWB_DEFINITIONSCRIPT("wfWBDefinitionScript", SecurityClassDef.WFWB_DEFINITION_SHARED),
	WFWBVIEW_DEFINITION("wfWBViewDefinition", SecurityClassDef.WFWBVIEW_DEFINITION),
	/**
	 * The view definition script maps to WFWB_DEFINITION_SHARED, the workbasket definition's
	 * shared class, not to a view-specific one.
	 */
	WFWBVIEW_DEFINITIONSCRIPT("wfWBViewDefinitionScript", SecurityClassDef.WFWB_DEFINITION_SHARED),
	WFQUERYCLASS("wfQueryClass", SecurityClassDef.WFQUERYCLASS),
	WFWORKFLOWITEMQUERY_DLGDEFINITION("wfWorkflowItemQueryDlgDefinition", SecurityClassDef.WFQUERYCLASS_SHARED),
	WFWORKFLOWITEMQUERY_DLGDEFINITIONSCRIPT("wfWorkflowItemQueryDlgDefinitionScript", SecurityClassDef.WFQUERYCLASS_SHARED),
	WFRESULT_DLGDEFINITION("wfResultDlgDefinition", SecurityClassDef.WFRESULT_DLGDEFINITION),
	WFRESULT_DLGDEFINITIONSCRIPT("wfResultDlgDefinitionScript", SecurityClassDef.WFRESULT_DLGDEFINITION_SHARED),
	WFEXTPROCESS_DEFINITION("wfExtProcessDefinition", SecurityClassDef.WFEXTPROCESS_DEFINITION),
	WFEXTPROCESS_DEFINITIONSCRIPT("wfExtProcessDefinitionScript", SecurityClassDef.WFEXTPROCESS_DEFINITION_SHARED),
	WFEXTPROCESS_DEFINITIONRULES("wfExtProcessDefinitionRules", SecurityClassDef.WFEXTPROCESS_DEFINITION_SHARED),
	WFPIVIEW_DEFINITION("wfPIViewDefinition", SecurityClassDef.WFPIVIEW_DEFINITION),
	WFPIVIEW_DEFINITIONSCRIPT("wfPIViewDefinitionScript", SecurityClassDef.WFPIVIEW_DEFINITION_SHARED),
	/**
	 * Both workflow item view dialog entries reuse WFEXTPROCESS_DEFINITION_SHARED, the same class
	 * as the external process definition script and rules.
	 */
	WFWORKFLOWITEMVIEW_DLGDEFINITION("wfWorkflowItemViewDlgDefinition", SecurityClassDef.WFEXTPROCESS_DEFINITION_SHARED),
	WFWORKFLOWITEMVIEW_DLGDEFINITIONSCRIPT("wfWorkflowItemViewDlgDefinitionScript", SecurityClassDef.WFEXTPROCESS_DEFINITION_SHARED),
	WFDOCREFLIST_DEFINITION("wfDocRefListDefinition", SecurityClassDef.WFDOCREFLIST_DEFINITION),
	WFDOCREFLIST_DEFINITIONSCRIPT("wfDocRefListDefinitionScript", SecurityClassDef.WFDOCREFLIST_DEFINITION_SHARED),

	WFAGGREGATIONSUMMARYDEFINITION("AggregationSummaryDefinition", SecurityClassDef.WFAGGREGATIONSUMMARYDEFINITION),
	WFAGGREGATIONSUMMARYDEFINITIONSCRIPT("AggregationSummaryDefinitionScript", SecurityClassDef.WFAGGREGATIONSUMMARYDEFINITION_SHARED),

	/**
	 * This entry and the next two have a null security class. getSecurityClass() returns null for
	 * them, so code reading it must handle null.
	 */
	DBCONNECTION_DEFINITION("DBConnectionDefinition", null),
	DICTIONARY("Dictionary", null),
	PROCESSCLASSMETADATA_TYPE("ProcessClass", null),

	PROCESS_DISPLAY("ProcessDisplay", SecurityClassDef.PROCESS_DISPLAY),

	WORKBASKETCONTENTVIEWDEFINITION_TYPE("WorkbasketContentViewDefinition", null),
	
	AGENT_DEFINITION_TYPE("AgentDefinition", null),

	NAVIGATION_TILE_DEFINITION("NavigationTileDefinition", SecurityClassDef.NAVIGATION_TILE_DEFINITION),
	DASHBOARD_DEFINITION("DashboardDefinition", SecurityClassDef.DASHBOARD_DEFINITION),
	PRIVATE_DASHBOARD_DEFINITION("PrivateDashboardDefinition", SecurityClassDef.PRIVATE_DASHBOARD_DEFINITION),
	CONTEXT_VIEW_DEFINITION("ContextViewDefinition", SecurityClassDef.CONTEXT_VIEW_DEFINITION),
	FACET_SEARCH_DEFINITION("FacetSearchDefinition", SecurityClassDef.FACET_SEARCH_DEFINITION),

	;

	/**
	 * Plain string constants not attached to any entry; no method in this enum reads them.
	 */
	public static final String EVITA_APP_ID = "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}";
	public static final String BLUELINE_APP_ID = "{98841D6D-0612-4B02-B27D-C892962BD75F}";

	/**
	 * Set only by the constructor; there is no setter.
	 */
	private String name;
	private SecurityClassDef securityClass;

	MetaDataTypeDef(String name, SecurityClassDef securityClass) {
		this.name = name;
		this.securityClass = securityClass;
	}

	/**
	 * Same value as toString(). This is the key to compare against stored type names; for example,
	 * WFWB_DEFINITION gives "wfWBDefinition", starting in lower case.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returning the type name means logging or concatenating ARCHIVE_DOCCLASS prints
	 * "DocClassArchive", while name() still gives "ARCHIVE_DOCCLASS".
	 * MetaDataTypeDef.valueOf("DocClassArchive") throws IllegalArgumentException.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Returns null for DBCONNECTION_DEFINITION, DICTIONARY, PROCESSCLASSMETADATA_TYPE,
	 * WORKBASKETCONTENTVIEWDEFINITION_TYPE and AGENT_DEFINITION_TYPE; every other entry returns a
	 * constant.
	 */
	public SecurityClassDef getSecurityClass() {
		return securityClass;
	}
}
