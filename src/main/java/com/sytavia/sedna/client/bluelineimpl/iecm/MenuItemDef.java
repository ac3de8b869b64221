/*
 * Fixed catalogue of menu commands, each pairing a string ID with a readable label in "Area -
 * Action" form, such as "Document - Check In". Callers use getId() for the key and
 * getDisplayName() for the text shown to users; the constant's own name is not the key. There is
 * no reverse lookup, so turning an ID string back into a constant means scanning values() and
 * comparing getId().
 */
package com.sytavia.sedna.client.bluelineimpl.iecm;

public enum MenuItemDef {
    /**
     * Each ID is a literal separate from the constant name. ACTIVATE_DOCUMENT_CACHE carries
     * "ID_ActivateDocumentCache", while name() and toString() give "ACTIVATE_DOCUMENT_CACHE",
     * because toString is not overridden.
     */
    ACTIVATE_DOCUMENT_CACHE("ID_ActivateDocumentCache", "Document Cache - Activate"),
    ADD_REPRESENTATION("ID_AddRepresentation", "Document - Add Representation"),
    ADD_SIGNATURE("ID_AddSignature", "Signature - Add"),
    ANNOTATIONS_HIDE_SHOW("ID_AnnotationsHideShow", "Annotations - Show / Hide"),
    APPEND_REP_OCR("ID_AppendRepOCR", "Document - Append Representation via OCR"),
    APPLICATION_SETTINGS("ID_ApplicationSettings", "Application - Settings"),
    ARCHIVE_COPY_OF("ID_ArchiveCopyOf", "Document - Archive Copy Of"),
    ARRANGE_WINDOWS("ID_ArrangeWindows", "Arrange Windows"),
    ARROW_OVERLAY("ID_ArrowOverlay", "Annotation - Arrow"),
    CHANGE_DOCUMENT_KEYS("ID_ChangeDocumentKeys", "Document - Edit Descriptors"),
    CHANGE_PASSWORD("ID_ChangePassword", "Change Password"),
    CHANGE_RETENTION_HOLD("ID_ChangeRetentionHold", "Document - Change Retention Hold"),
    CHECKIN_DOCUMENT("ID_CheckInDocument", "Document - Check In"),
    CHECKOUT_DOCUMENT("ID_CheckOutDocument", "Document - Check Out"),
    CHECKOUT_QUERY("ID_CheckOutQuery", "Check Out Query"),
    CONFIGURE_DOCUMENT_CACHE("ID_ConfigureDocumentCache", "Document Cache - Configure"),
    DELETE_DOCUMENT("ID_DeleteDocument", "Document - Delete"),
    DELETE_OVERLAY("ID_DeleteOverlay", "Annotation - Delete"),
    DELETE_REPRESENTATION("ID_DeleteRepresentation", "Document - Delete Representation"),
    EDIT_DOCUMENT("ID_EditDocument", "Document - Edit"),
    /**
     * The ID spelling differs from the constant name here: EDIT_ORGANIZATION carries
     * "ID_EditOrganisation". Code matching on IDs must use getId(), not a string derived from the
     * constant.
     */
    EDIT_ORGANIZATION("ID_EditOrganisation", "Organisation - Edit"),
    EDIT_REPRESENTATION("ID_EditRepresentation", "Document - Edit Representation"),
    EDIT_RESULTS_LAYOUT("ID_EditResultsLayout", "Result List - Edit Layout"),
    EXPORT_DOCUMENT("ID_ExportDocument", "Document - Export"),
    EXPORT_RESULTS_LIST("ID_ExportResultList", "Result List - Export"),
    IMPORT_DATA("ID_ImportData", "Document - Import"),
    LINE_OVERLAY("ID_LineOverlay", "Annotation - Line"),
    LOGOUT("ID_Logout", "Application - Logout"),
    MARKER_OVERLAY("ID_MarkerOverlay", "Annotation - Marker"),
    NEW_LOGIN("ID_NewLogin", "Application - New Login"),
    NOTE_OVERLAY("ID_NoteOverlay", "Annotation - Note"),
    OVERLAY_LAYER_OPTIONS("ID_OverlayLayerOptions", "Annotation - Layer Options"),
    PRINT_DOCUMENT("ID_PrintDocument", "Document - Print"),
    PRINT_RESULT_LIST("ID_PrintResultList", "Result List - Print"),
    PRINT_WF_RESULT_LIST("ID_PrintWfResultList", "WorkflowResult List - Print"),
    PRINT_WORKBASKET_LIST("ID_PrintWorkbasketList", "Workbasket List - Print"),
    QUERY_CLEAR_CONTENT("ID_QueryClearContent", "Query - Clear Content"),
    QUERY_SETTINGS("ID_QuerySettings", "Query - Settings"),
    READ_BARCODE("ID_ReadBarcode", "Document - Read Barcode"),
    RECONGNITION_DRAG_DROP("ID_RecognitionDragDrop", "Recognition - Drag & Drop"),
    RECOGNITION_PROFILES("ID_RecognitionProfiles", "Recognition - Profiles"),
    REMOVE_DOCUMENT("ID_RemoveDocument", "Document - Remove"),
    REMOVE_PAGE("ID_RemovePage", "Document - Remove Page"),
    REPLACE_REP_OCR("ID_ReplaceRepOCR", "Document - Replace Representation via OCR"),
    /**
     * Constant name and ID diverge here: REPORT_LAYER_RESULT_LIST maps to
     * "ID_ReportLayoutResultList".
     */
    REPORT_LAYER_RESULT_LIST("ID_ReportLayoutResultList", "Result List - Report Layout"),
    REPORT_RESULT_LIST("ID_ReportResultList", "Result List - Report"),
    RESTORE_DOCUMENT("ID_RestoreDocument", "Document - Restore"),
    /**
     * This constant carries "ID_RevokeDocumentCheckOut", so a search by ID must use that exact
     * string rather than one built from the constant name.
     */
    REVOKE_DOCUMENT_CHEKOUT("ID_RevokeDocumentCheckOut", "Document - Revoke Check Out"),
    SCAN_DATA("ID_ScanData", "Document - Scan Data"),
    SCANNER_PROFILES("ID_ScannerProfiles", "Scanner - Select Profile"),
    SCANNER_SETTINGS("ID_ScannerSettings", "Scanner - Settings"),
    SCRIPT_ENGINE_DEBUGGING("ID_ScriptEngineDebugging", "Script Engine - Debug"),
    SELECT_SCANNER("ID_SelectScanner", "Scanner - Select"),
    SEND_DOCUMENT_DATA("ID_SendDocumentData", "Document - Send Data"),
    SEND_DOCUMENT_LINK("ID_SendDocumentLink", "Document - Send Link"),
    SEND_RESULTS("ID_SendResults", "Result List - Send"),
    SERVER_PROFILES("ID_ServerProfiles", "Server Profiles"),
    SHOW_DOCUMENT("ID_ShowDocument", "Document - Show"),
    SHOW_DOCUMENT_OVERVIEW("ID_ShowDocumentOverview", "Document - Show Overview"),
    /**
     * SHOW_DOCUMENT_PREFIX maps to "ID_ShowDocumentPreview" and the label "Document - Show
     * Preview", so the ID and label, not the constant name, describe the command.
     */
    SHOW_DOCUMENT_PREFIX("ID_ShowDocumentPreview", "Document - Show Preview"),
    SHOW_DOCUMENT_VERSIONS("ID_ShowDocumentVersions", "Document - Show Versions"),
    SHOW_DOCUMENT_WITH_KEYS("ID_ShowDocumentWithKeys", "Document - Show with keys"),
    SHOW_SIGNATURE("ID_ShowSignature", "Signature - Show"),
    SIGNATURE_SETTINGS("ID_SignatureSettings", "Signature - Settings"),
    STAMP_OVERLAY("ID_StampOverlay", "Annotation - Stamp"),
    TEXT_OVERLAY("ID_TextOverlay", "Annotation - Text"),
    UNDO_DOCUMENT_CHECKOUT("ID_UndoDocumentCheckOut", "Document - Undo Check Out"),
    VIEW_DOCUMENT_CACHE_CONTENT("ID_ViewDocumentCacheContent", "Document Cache - View Content"),
    VIEWER_PROPERTIES("ID_ViewerProperties", "Viewer - Properties"),
    VIEW_IN_ORIGINAL_APP("ID_ViewInOriginalApp", "Viewer - View in Original Application");

    ;

    /**
     * Both fields are assigned only in the constructor and have no setters, so each constant's ID
     * and label stay fixed for the run.
     */
    private String id;
    private String displayName;

    /**
     * Enum constructors are implicitly private; this one just stores the two literals given with
     * each constant.
     */
    private MenuItemDef(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Returns the key string. Every constant listed here has an ID starting with "ID_", followed
     * by words run together in mixed case.
     */
    public String getId() {
        return id;
    }

    /**
     * Label text for menus. Many labels share a prefix such as "Document - " or "Annotation - ",
     * so sorting by label groups entries by area.
     */
    public String getDisplayName() {
        return displayName;
    }

}
