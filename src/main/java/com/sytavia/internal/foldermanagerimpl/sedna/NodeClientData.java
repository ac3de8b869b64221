package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.ReferencingDocumentType;
import com.sytavia.blueline.ReferencingQueryType;
import com.sytavia.blueline.metaDataComponents.ClipboardFilingMode;
import com.sytavia.blueline.metaDataComponents.FilingEnvironmentRelationshipMode;
import com.sytavia.blueline.metaDataComponents.QuickFilingMode;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsCreateDocMode;
import com.sytavia.blueline.metaDataComponents.VirtualGroupsDisplayMode;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.sst.tools.BluelineUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A node's client data contains the settings directly assigned to a node. The raw XML data is parsed lazily.
 */
public class NodeClientData {

    private static final Log log = LogFactory.getLog(NodeClientData.class);

    /*
     * Possible values for truth value attributes (TRUE, UseDefault etc).
     */
    private static final String AUTOMATIC = "Automatic";
    private static final String USE_DIALOG = "UseDialog";
    private static final String USE_DEFAULT = "UseDefault";
    private static final String FALSE_DS = "False";
    private static final String TRUE_DS = "True";

    private static final String USE_FILING_ENVIRONMENT = "UseFilingEnvironment";
    private static final String USE_QUICK_FILING = "UseQuickFiling";

    /**
     * Minimum server version 3.3 for the referencing, hit-limit and relationship-mode settings.
     */
    private static final int MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR = 3;
    private static final int MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR = 3;

    /**
     * Minimum server version 4.1 for the external database view. SearchInParentObject also needs
     * 4.1, with patch level 1.
     */
    private static final int MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MAJOR = 4;
    private static final int MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MINOR = 1;

    private ISession session;

    /* XML attributes  */
    private static final String ATTR_VIRT_GRP_DISPLAY_MODE = "VirtualGroupsDisplayMode";
    private static final String ATTR_VIRT_GRP_CREATE_DOC_MODE = "VirtualGroupsCreateDocumentMode";
    private static final String ATTR_VIRT_GRP_RESOLVE = "ResolveVirtualGroupsUI";
    private static final String ATTR_CLIPBOARD_FILING_MODE = "ClipboardFilingMode";
    private static final String ATTR_QUICK_FILING_MODE = "QuickFilingMode";
    private static final String ATTR_QUICK_FILING_SUPPORT = "QuickFilingSupport";
    private static final String ATTR_FILING_ENVIRONMENT_SUPPORT = "FilingEnvironmentSupport";
    private static final String ATTR_FILING_ENV_REL_MODE = "FilingEnvironmentRelationshipMode";
    private static final String ATTR_ELEMENT_HIT_LIMIT = "HitLimit";
    private static final String ATTR_ELEMENT_HIT_LIMIT_THRESHOLD = "HitLimitThreshold";
    public static final String ATTR_QUERY_REFERENCING_STATEMENT = "ReferencingSQLStatement";
    public static final String ATTR_QUERY_REFERENCING_DOC_TYPE = "ReferencingDocumentType";
    public static final String ATTR_QUERY_REFERENCING_QUERY_TYPE = "ReferencingQueryType";
    public static final String ATTR_QUERY_REFERENCING_DOCUMENT_ID = "ReferencingDocumentID";
    public static final String ATTR_QUERY_REFERENCING_SEARCH_ALL_DBS = "SearchAllReferencedDatabases";
    public static final String ATTR_QUERY_REFERENCING_SPECIFIED_VERSION_ONLY = "ReferencingSpecifiedVersionOnly";
    public static final String ATTR_QUERY_SEARCH_IN_FOLDER = "SearchInParentObject";
    private static final String ATTR_EXT_DB_VIEW = "ExternalDatabaseView";


    /* the sub elements */
    public static final String ELEMENT_QUERY_REFERENCING_DATABASES = "ReferencingDatabase";
    public static final String ELEMENT_QUERY_REFERENCING_NODE_IDS = "ReferencingNode";

    private static final String ELEMENT_LINK_TAGS = "LinkTag";

    /* Three valued logic constants */
    private static final Optional<Boolean> OPT_TRUE = Optional.of(Boolean.TRUE);
    private static final Optional<Boolean> OPT_FALSE = Optional.of(Boolean.FALSE);
    private static final Optional<Boolean> OPT_UNKNOWN = Optional.empty();

    private byte[] bytes;
    /**
     * Set by setters only. Neither parsing nor update changes it, and only resetDirty clears it.
     */
    private boolean dirty;
    /**
     * False means the typed fields do not yet reflect the raw bytes. Every getter and setter calls
     * init first when it is false.
     */
    private volatile boolean initialized;
    // Adhoc Filing attributes (so called filing environments, quick filing, clipboard filing)
    private Optional<Boolean> filingEnvironmentSupported;
    private Optional<Boolean> quickFilingSupported;
    private QuickFilingMode quickFilingMode;
    private ClipboardFilingMode clipboardFilingMode;
    private FilingEnvironmentRelationshipMode filingEnvironmentRelationshipMode = FilingEnvironmentRelationshipMode.USE_DEFAULT;

    // access limit attributes
    private int elementHitLimitThreshold = 0;
    private int elementHitLimit = 0;

    private boolean searchInFolder = false;

    // virtual group attributes
    private List<String> virtualGroupDescriptorIDs;
    private ResolveVirtualGroupUIMode virtualGroupsResolveMode;
    private VirtualGroupsCreateDocMode virtualGroupsCreateDocumentMode;
    private VirtualGroupsDisplayMode virtualGroupsDisplayMode;

    // referencing query attributes
    private List<String> referencingDatabases = null;
    private String referencingSQLStatement = null;
    private ReferencingDocumentType referencingDocumentType = null;
    private ReferencingQueryType referencingQueryType = null;
    private String referencingDocumentId = null;
    private Optional<Boolean> searchAllReferencedDatabases = Optional.empty();
    private Optional<Boolean> referencingSpecifiedVersionOnly = Optional.empty();
    private List<String> referencingNodeIds = null;

    private String extDBView = null;

    private Map<LinkType, String> defaultLinkTag = new EnumMap<>(LinkType.class);
    private Map<LinkType, String> linkTagStringMatrixID = new EnumMap<>(LinkType.class);

    /**
     * Creates a node's client data instance for the given raw data. Please note that the raw data is not parsed so
     * only the {@link #getBytes()} method works until the data is parsed, e.g. when using the getters for the
     * attributes.
     *
     * @param bytes   the raw XML data for the node's client data
     * @param session the associated session to check if a setter call is supported by the server, might be <code>null</code>
     */
    public NodeClientData(byte[] bytes, ISession session) {
        this.bytes = bytes;
        this.dirty = false;
        this.initialized = false;
        this.session = session;
    }

    /**
     * Creates a node's client data instance for the given data of the passed instance. The settings in the passed
     * instance should already be parsed!
     *
     * @param clientData the node's client data instance to copy
     * @param session    the associated session
     */
    protected NodeClientData(NodeClientData clientData, ISession session) {
        SednaUtil.checkParameterNotNull(session, "session");
        SednaUtil.checkParameterNotNull(clientData, "clientData");
        // The raw byte array is shared with the source instance, not copied.
        bytes = clientData.bytes;
        dirty = clientData.dirty;
        initialized = clientData.initialized;
        filingEnvironmentSupported = clientData.filingEnvironmentSupported;
        quickFilingSupported = clientData.quickFilingSupported;
        quickFilingMode = clientData.quickFilingMode;
        clipboardFilingMode = clientData.clipboardFilingMode;
        filingEnvironmentRelationshipMode = clientData.filingEnvironmentRelationshipMode;
        elementHitLimit = clientData.elementHitLimit;
        elementHitLimitThreshold = clientData.elementHitLimitThreshold;
        searchInFolder = clientData.searchInFolder;
        // The lists and both link-tag maps are shared with the source instance, not copied. A
        // later put through setDefaultLinkTag or setLinkTagStringMatrixID on either instance is
        // therefore seen by both.
        virtualGroupDescriptorIDs = clientData.virtualGroupDescriptorIDs;
        virtualGroupsResolveMode = clientData.virtualGroupsResolveMode;
        virtualGroupsCreateDocumentMode = clientData.virtualGroupsCreateDocumentMode;
        virtualGroupsDisplayMode = clientData.virtualGroupsDisplayMode;
        referencingDatabases = clientData.referencingDatabases;
        referencingSQLStatement = clientData.referencingSQLStatement;
        referencingDocumentType = clientData.referencingDocumentType;
        referencingQueryType = clientData.referencingQueryType;
        referencingDocumentId = clientData.referencingDocumentId;
        searchAllReferencedDatabases = clientData.searchAllReferencedDatabases;
        referencingSpecifiedVersionOnly = clientData.referencingSpecifiedVersionOnly;
        referencingNodeIds = clientData.referencingNodeIds;
        this.session = session;
        // Unlike the public constructor, a session is required here, so setters on the copy can
        // always check the server version.
        extDBView = clientData.getExternalDBView();
        defaultLinkTag = clientData.defaultLinkTag;
        linkTagStringMatrixID = clientData.linkTagStringMatrixID;
    }

    /**
     * Returns null for link types with no LinkTag entry.
     */
    public String getDefaultLinkTag(LinkType linkType){
        init();
        return defaultLinkTag.get(linkType);
    }


    public String getLinkTagStringMatrixID(LinkType linkType){
        init();
        return linkTagStringMatrixID.get(linkType);
    }

    /**
     * Does not trigger parsing. It returns the field as it is, which is null before the data has
     * been parsed. The copy constructor relies on this to read the field without parsing.
     */
    public String getExternalDBView(){
        return extDBView;
    }

    /**
     * @return the document ID of the document that the user selected
     */
    public String getReferencingDocumentId() {
        if (!initialized) {
            init();
        }
        return referencingDocumentId;
    }

    /**
     * @return the referencing document type
     */
    public ReferencingDocumentType getReferencingDocumentType() {
        if (!initialized) {
            init();
        }
        return referencingDocumentType;
    }

    /**
     * @return List of IDs the filters based on node IDs
     */
    public List<String> getReferencingNodeIds() {
        if (!initialized) {
            init();
        }
        return referencingNodeIds;
    }

    /**
     * Returns the List of databases to filter on.
     *
     * @return the referencing databases
     */
    public List<String> getReferencingQueryDatabases() {
        if (!initialized) {
            init();
        }
        return referencingDatabases;
    }

    /**
     * @return The type of the query
     */
    public ReferencingQueryType getReferencingQueryType() {
        if (!initialized) {
            init();
        }
        return referencingQueryType;
    }

    /**
     * @return SQL statement if one has been defined
     */
    public String getReferencingSQLStatement() {
        if (!initialized) {
            init();
        }
        return referencingSQLStatement;
    }

    /**
     * @return the mode that resolves virtual groups
     */
    public ResolveVirtualGroupUIMode getResolveVirtualGroupMode() {
        if (!initialized) {
            init();
        }
        return virtualGroupsResolveMode;
    }

    /**
     * Returns the IDs of the virtual group descriptors specified in the client data.
     *
     * @return IDs of the virtual group descriptors
     */
    public List<String> getVirtualGroupDescriptorIDs() {
        if (!initialized) {
            init();
        }
        return virtualGroupDescriptorIDs;
    }

    public VirtualGroupsCreateDocMode getVirtualGroupsCreateDocMode() {
        if (!initialized) {
            init();
        }
        return virtualGroupsCreateDocumentMode;
    }

    public VirtualGroupsDisplayMode getVirtualGroupsDisplayMode() {
        if (!initialized) {
            init();
        }
        return virtualGroupsDisplayMode;
    }

    public Optional<Boolean> isReferencingSpecifiedVersionOnly() {
        if (!initialized) {
            init();
        }
        return referencingSpecifiedVersionOnly;
    }

    public Optional<Boolean> isSearchAllReferencedDatabases() {
        if (!initialized) {
            init();
        }
        return searchAllReferencedDatabases;
    }

    /**
     * Gets the value of the attribute, which states whether the query should search in the folder of the documents.
     *
     * @return value of the attribute
     */
    public boolean isSearchInFolder() {
        if (!initialized) {
            init();
        }
        return searchInFolder;
    }

    /**
     * Change element default link tag,
     *
     * @param defaultLinkTag name of the default link tag ID
     */
    public void setDefaultLinkTag(String defaultLinkTag) {
        if (!initialized) {
            init();
        }
        // Only the NODE link type can be changed through this setter. Entries for other link types
        // come from parsing alone.
        this.defaultLinkTag.put(LinkType.NODE, defaultLinkTag);
        dirty = true;
    }

    /**
     * Change element hit limit threshold.
     *
     * @param hitLimitThreshold hit limit number
     */
    public void setElementHitLimitThreshold(int hitLimitThreshold) {
        // Only non-zero values need the newer server, so resetting to 0 also works on servers
        // below 3.3.
        if (hitLimitThreshold != 0) {
            checkCSBVersion("HitLimitThreshold", MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        }
        if (!initialized) {
            init();
        }
        elementHitLimitThreshold = hitLimitThreshold;
        dirty = true;
    }

    /**
     * Change element hit limit.
     *
     * @param hitLimit hit limit number
     */
    public void setElementHitLimit(int hitLimit) {
        if (hitLimit != 0) {
            checkCSBVersion("HitLimit", MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        }
        if (!initialized) {
            init();
        }
        elementHitLimit = hitLimit;
        dirty = true;
    }

    /**
     * Gets the element hit limit.
     *
     * @return hit limit number
     */
    public int getElementHitLimit() {
        if (!initialized) {
            init();
        }
        return elementHitLimit;
    }

    /**
     * Gets the element hit limit threshold.
     *
     * @return hit limit number
     */
    public int getElementHitLimitThreshold() {
        if (!initialized) {
            init();
        }
        return elementHitLimitThreshold;
    }

    /**
     * Gets the FilingEnvironment Mode to apply when a document is stored into a FileingEnvironment
     *
     * @return the filing environment relationship mode
     */
    public FilingEnvironmentRelationshipMode getFilingEnvironmentRelationshipMode() {
        if (!initialized) {
            init();
        }
        return filingEnvironmentRelationshipMode;
    }

    /**
     * Indicates whether this node's client data instance has been changed since the last call of
     * {@link #resetDirty()}.
     *
     * @return <code>true</code> means the node's client data instance has been modified
     */
    public boolean isDirty() {
        return dirty;
    }

    // client data parsing
    public synchronized void init() {
        // Only init is synchronized. Callers test the flag outside the lock, so it is tested again
        // here to keep two threads that both see false from parsing twice.
        if (!initialized) {
            // Empty or null data takes these defaults instead of parsing. Fields not listed keep
            // their current values: virtualGroupDescriptorIDs stays null, the hit limits stay 0,
            // and extDBView and referencingSQLStatement stay null.
            if (isEmpty(bytes)) {
                filingEnvironmentSupported = Optional.empty();
                quickFilingSupported = Optional.empty();
                quickFilingMode = QuickFilingMode.USE_DEFAULT;
                clipboardFilingMode = ClipboardFilingMode.USE_DEFAULT;
                filingEnvironmentRelationshipMode = FilingEnvironmentRelationshipMode.USE_DEFAULT;
                referencingDatabases = new ArrayList<>(0);
                referencingNodeIds = new ArrayList<>(0);
                referencingDocumentType = ReferencingDocumentType.SOURCE_DOCUMENT;
                referencingQueryType = ReferencingQueryType.REFERENCING_SQL_STATEMENT;
                searchAllReferencedDatabases = OPT_FALSE;
                referencingSpecifiedVersionOnly = OPT_FALSE;
                virtualGroupsResolveMode = ResolveVirtualGroupUIMode.DEFAULT_VALUE;
                virtualGroupsCreateDocumentMode = VirtualGroupsCreateDocMode.DEFAULT_VALUE;
                virtualGroupsDisplayMode = VirtualGroupsDisplayMode.DEFAULT_VALUE;
            } else {
                parseXML();
            }
            // Set only after parsing has finished. If parseXML throws, the flag stays false and
            // every later getter or setter retries the parse and throws again.
            initialized = true;
        }
    }
    // client data parsing end

    public void setExternalDatabaseView(String viewName) {
        // Only a non-null view name needs 4.1, so clearing the view works on older servers. The
        // name in the message is a label only, not the XML attribute name.
        if (viewName != null) {
            checkCSBVersion("ExternalViewName", MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MAJOR, MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MINOR, 0);
        }
        if (!initialized) {
            init();
        }
        extDBView = viewName;
        dirty = true;
    }
    // filing environment handling

    /**
     * Sets the filing environment mode to apply when a document is stored into a FileingEnvironment
     *
     * @param mode the filing environment relationship mode, never <code>null</code>
     */
    public void setFilingEnvironmentRelationshipMode(FilingEnvironmentRelationshipMode mode) {
        // Only modes other than USE_DEFAULT need 3.3. A null mode does not equal USE_DEFAULT, so
        // with null the version check runs before the null check below.
        if (!FilingEnvironmentRelationshipMode.USE_DEFAULT.equals(mode)) {
            checkCSBVersion("FilingEnvironmentRelationshipMode", MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        }
        SednaUtil.checkParameterNotNull(mode, "FilingEnvironmentRelationshipMode");
        if (!initialized) {
            init();
        }
        this.filingEnvironmentRelationshipMode = mode;
        dirty = true;
    }
    // end of filing environment handling

    public void setLinkTagStringMatrixID(String stringMatrixID) {
        if (!initialized) {
            init();
        }
        // Only the NODE link type can be changed through this setter. Entries for other link types
        // come from parsing alone.
        linkTagStringMatrixID.put(LinkType.NODE, stringMatrixID);
        dirty = true;
    }

    /**
     * Sets the document ID that a user selected to match against
     *
     * @param referencingDocumentId
     */
    public void setReferencingDocumentId(String referencingDocumentId) {
        // Unlike the hit-limit setters, the version check runs for every value, including null.
        checkCSBVersion(ATTR_QUERY_REFERENCING_DOCUMENT_ID, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        this.referencingDocumentId = referencingDocumentId;
        dirty = true;
    }

    /**
     * Sets the referencing type
     *
     * @param referencingDocumentType
     */
    public void setReferencingDocumentType(ReferencingDocumentType referencingDocumentType) {
        checkCSBVersion(ATTR_QUERY_REFERENCING_DOC_TYPE, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        this.referencingDocumentType = referencingDocumentType;
        dirty = true;
    }

    /**
     * If referencingNodeIds is {@code null}, the list of Ids to filter on will be emptied
     *
     * @param referencingNodeIds
     */
    public void setReferencingNodeIds(List<String> referencingNodeIds) {
        checkCSBVersion(ELEMENT_QUERY_REFERENCING_NODE_IDS, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        // Null is stored as a new empty list. Any other list is kept by reference, so later
        // changes by the caller show up in the serialized data.
        if (referencingNodeIds == null) {
            referencingNodeIds = new ArrayList<>(0);
        }
        this.referencingNodeIds = referencingNodeIds;
        dirty = true;
    }

    /**
     * Sets the type of the query.
     *
     * @param referencingQueryType
     */
    public void setReferencingQueryType(ReferencingQueryType referencingQueryType) {
        checkCSBVersion(ATTR_QUERY_REFERENCING_QUERY_TYPE, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        this.referencingQueryType = referencingQueryType;
        dirty = true;
    }

    public void setReferencingSQLStatement(String referencingSQLStatement) {
        checkCSBVersion(ATTR_QUERY_REFERENCING_STATEMENT, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        this.referencingSQLStatement = referencingSQLStatement;
        dirty = true;
    }

    public void setReferencingSpecifiedVersionOnly(Boolean referencingSpecifiedVersionOnly) {
        checkCSBVersion(ATTR_QUERY_REFERENCING_SPECIFIED_VERSION_ONLY, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        // Null is kept as an empty Optional, but getBytes writes it as "0", the same as false.
        this.referencingSpecifiedVersionOnly = Optional.ofNullable(referencingSpecifiedVersionOnly);
        dirty = true;
    }

    public void setSearchAllReferencedDatabases(Boolean searchAllReferencedDatabases) {
        checkCSBVersion(ATTR_QUERY_REFERENCING_SEARCH_ALL_DBS, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        // Null is kept as an empty Optional, but getBytes writes it as "0", the same as false.
        this.searchAllReferencedDatabases = Optional.ofNullable(searchAllReferencedDatabases);
        dirty = true;
    }

    /**
     * Sets the value for the attribute, which states whether the query should search in the folder of the documents.
     *
     * @param searchInFolder
     */
    public void setSearchInFolder(boolean searchInFolder) {
        // Only true needs the newer server, here 4.1 patch 1. Setting false is always accepted.
        if (searchInFolder) {
            checkCSBVersion(ATTR_QUERY_SEARCH_IN_FOLDER, MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MAJOR, MIN_CSB_VERSION_FOR_EXT_DB_VIEW_MINOR, 1);
        }
        if (!initialized) {
            init();
        }
        this.searchInFolder = searchInFolder;
        dirty = true;
    }

    public void setVirtualGroupsDisplayMode(VirtualGroupsDisplayMode virtualGroupsDisplayMode) {
        SednaUtil.checkParameterNotNull(virtualGroupsDisplayMode, "virtualGroupsDisplayMode");
        if (!initialized) {
            init();
        }
        this.virtualGroupsDisplayMode = virtualGroupsDisplayMode;
        dirty = true;
    }

    private boolean isEmpty(byte[] byteArray) {
        return byteArray == null || byteArray.length == 0;
    }

    /**
     * Trims the attribute value; missing attributes give null. With convertEmptyToNull a blank
     * value such as "  " also gives null, otherwise it gives "".
     */
    private String getTrimmedAttributeValue(Element clientData, String attributeName, boolean convertEmptyToNull) {
        final String valueInXml = BluelineUtils.getAttribute(clientData, attributeName);
        String value = null;
        if (valueInXml != null) {
            final String trimmedValue = valueInXml.trim();
            if (!convertEmptyToNull || !trimmedValue.isEmpty()) {
                value = trimmedValue;
            }
        }
        return value;
    }

    private void parseXML() {
        final Document doc;
        try {
            // The raw data is decoded as UTF-8, the same charset getBytes uses when encoding.
            doc = BluelineUtils.parseXML(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException | ParserConfigurationException | SAXException e) {
            throw new SEDNABlueLineException("Parsing node client data failed", e);
        }
        final Element clientData = doc.getDocumentElement();
        // The root element must be ClientData; any other root fails the parse.
        if (!"ClientData".equals(clientData.getNodeName())) {
            throw new SEDNABlueLineException("Invalid name for node client data: " + clientData.getNodeName());
        }

        filingEnvironmentSupported = parseThreeValuedLogic(clientData, ATTR_FILING_ENVIRONMENT_SUPPORT);
        quickFilingSupported = parseThreeValuedLogic(clientData, ATTR_QUICK_FILING_SUPPORT);
        filingEnvironmentRelationshipMode = FilingEnvironmentRelationshipMode.getValueOf(
                getTrimmedAttributeValue(clientData, ATTR_FILING_ENV_REL_MODE, false), FilingEnvironmentRelationshipMode.USE_DEFAULT);
        referencingDatabases = parseChildElements(clientData, ELEMENT_QUERY_REFERENCING_DATABASES);
        referencingSQLStatement = getTrimmedAttributeValue(clientData, ATTR_QUERY_REFERENCING_STATEMENT, true);
        referencingDocumentType =
                ReferencingDocumentType.getValueOf(getTrimmedAttributeValue(clientData, ATTR_QUERY_REFERENCING_DOC_TYPE, false));
        referencingQueryType =
                ReferencingQueryType.getValueOf(getTrimmedAttributeValue(clientData, ATTR_QUERY_REFERENCING_QUERY_TYPE, false));
        referencingDocumentId =
                getTrimmedAttributeValue(clientData, ATTR_QUERY_REFERENCING_DOCUMENT_ID, true);
        referencingSpecifiedVersionOnly =
                parseThreeValuedLogic(clientData, ATTR_QUERY_REFERENCING_SPECIFIED_VERSION_ONLY);
        searchAllReferencedDatabases = parseThreeValuedLogic(clientData, ATTR_QUERY_REFERENCING_SEARCH_ALL_DBS);
        referencingNodeIds = parseChildElements(clientData, ELEMENT_QUERY_REFERENCING_NODE_IDS);
        // Both UseDefault and a missing attribute mean false here.
        searchInFolder = parseThreeValuedLogic(clientData, ATTR_QUERY_SEARCH_IN_FOLDER).orElse(false);
        virtualGroupsCreateDocumentMode = VirtualGroupsCreateDocMode.getValueOf(
                getTrimmedAttributeValue(clientData, ATTR_VIRT_GRP_CREATE_DOC_MODE, true), true);
        virtualGroupsResolveMode = ResolveVirtualGroupUIMode.getValueOf(getTrimmedAttributeValue(clientData, ATTR_VIRT_GRP_RESOLVE, true),
                true);
        virtualGroupsDisplayMode = VirtualGroupsDisplayMode.getValueOf(getTrimmedAttributeValue(clientData, ATTR_VIRT_GRP_DISPLAY_MODE, true),
                true);
        virtualGroupDescriptorIDs = parseVirtualGroupDescriptorIDs(clientData);

        extDBView = getTrimmedAttributeValue(clientData, ATTR_EXT_DB_VIEW, true);

        // reading hitlimit attributes
        String hitLimitVal = getTrimmedAttributeValue(clientData, ATTR_ELEMENT_HIT_LIMIT, false);
        // Hit limits are overwritten only when the attribute holds a valid int. A missing,
        // non-numeric or out-of-range value such as "3000000000" keeps the current value, which is
        // 0 on a fresh instance.
        if (isInteger(hitLimitVal)) {
            elementHitLimit = Integer.parseInt(hitLimitVal);
        }
        hitLimitVal = getTrimmedAttributeValue(clientData, ATTR_ELEMENT_HIT_LIMIT_THRESHOLD, false);
        if (isInteger(hitLimitVal)) {
            elementHitLimitThreshold = Integer.parseInt(hitLimitVal);
        }
        // reading hitlimit attributes  end

        parseAndSetQuickFilingMode(clientData);
        parseAndSetClipboardFilingMode(clientData);

        // Entries are only added to the maps, never removed. A LinkType that is missing from the
        // XML keeps any value already in the map.
        final List<Element> linkTags = BluelineUtils.getChildren(clientData, ELEMENT_LINK_TAGS);
        if (!linkTags.isEmpty()) {
            for (int i = 0; i < linkTags.size(); i++) {
                String typeValue = null;

                try {
                    typeValue = BluelineUtils.getAttribute(linkTags.get(i), "Type");
                    // The Type attribute is upper-cased with a fixed locale, so matching against
                    // the enum constant names does not depend on the default locale.
                    LinkType type = LinkType.valueOf(typeValue.toUpperCase(Locale.US));
                    linkTagStringMatrixID.put(type, BluelineUtils.getAttribute(linkTags.get(i), "ValueListGUID"));
                    defaultLinkTag.put(type, BluelineUtils.getAttribute(linkTags.get(i), "DefaultTag"));
                } catch (IllegalArgumentException e) {
                    // An unknown Type only skips that LinkTag entry; the remaining entries are
                    // still read.
                    log.error(String.format("Cannot map LinkTag for archive class because value '%s' is not supported", typeValue));
                }
            }
        }
    }

    private List<String> parseVirtualGroupDescriptorIDs(Element clientData) {
        SednaUtil.checkParameterNotNull(clientData, "clientData");
        // The result is unmodifiable, so callers of getVirtualGroupDescriptorIDs cannot add or
        // remove IDs.
        List<String> idsOfDescriptors = BluelineUtils.parseCData(clientData, "VirtualGroupDescriptor");
        return Collections.unmodifiableList(idsOfDescriptors);
    }

    /**
     * Matching is case-insensitive. A missing attribute reaches the last branch with null, so it
     * is logged as invalid and falls back to USE_DEFAULT.
     */
    private void parseAndSetQuickFilingMode(Element clientData) {
        final String value = getTrimmedAttributeValue(clientData, ATTR_QUICK_FILING_MODE, false);
        if (USE_DIALOG.equalsIgnoreCase(value)) {
            quickFilingMode = QuickFilingMode.USE_DIALOG;
        } else if (AUTOMATIC.equalsIgnoreCase(value)) {
            quickFilingMode = QuickFilingMode.AUTOMATIC;
        } else if (USE_DEFAULT.equalsIgnoreCase(value)) {
            quickFilingMode = QuickFilingMode.USE_DEFAULT;
        } else {
            log.info("Invalid value for " + ATTR_QUICK_FILING_MODE + ": " + value);
            quickFilingMode = QuickFilingMode.USE_DEFAULT;
        }
    }

    /**
     * Same rules as the quick filing mode: case-insensitive, and missing or unknown values are
     * logged and fall back to USE_DEFAULT.
     */
    private void parseAndSetClipboardFilingMode(Element clientData) {
        final String value = getTrimmedAttributeValue(clientData, ATTR_CLIPBOARD_FILING_MODE, false);
        if (USE_QUICK_FILING.equalsIgnoreCase(value)) {
            clipboardFilingMode = ClipboardFilingMode.USE_QUICK_FILING;
        } else if (USE_FILING_ENVIRONMENT.equalsIgnoreCase(value)) {
            clipboardFilingMode = ClipboardFilingMode.USE_FILING_ENVIRONMENT;
        } else if (USE_DEFAULT.equalsIgnoreCase(value)) {
            clipboardFilingMode = ClipboardFilingMode.USE_DEFAULT;
        } else {
            log.info("Invalid value for " + ATTR_CLIPBOARD_FILING_MODE + ": " + value);
            clipboardFilingMode = ClipboardFilingMode.USE_DEFAULT;
        }
    }

    /**
     * Every matching child can contribute several CDATA values. They are collected into one flat
     * list in document order. A null parent or no matching children gives an empty list.
     */
    private static List<String> parseChildElements(Element clientDataParent, String nameOfChild) {
        List<String> referencedDatabasesIds = new ArrayList<>();

        if (clientDataParent != null) {
            final List<Element> childElements = BluelineUtils.getChildren(clientDataParent, nameOfChild);

            for (Element child : childElements) {
                referencedDatabasesIds.addAll(BluelineUtils.parseCData(child, null));
            }
        }

        return referencedDatabasesIds;
    }

    /**
     * True only for text that Integer.parseInt accepts. For example "42" passes, while "4.2",
     * "abc" and "3000000000" fail and are only logged at debug level.
     */
    private static boolean isInteger(String string) {
        boolean result = false;

        if (string != null) {
            try {
                Integer.parseInt(string);
                result = true;
            } catch (NumberFormatException ignored) {
                log.debug("String '" + string + "' cannot be parsed to Integer.");
            }
        }

        return result;
    }

    /**
     * Maps an attribute to true, false or unknown. "True" in any case or exactly "1" gives true,
     * and "False" in any case or exactly "0" gives false. "UseDefault", a missing attribute, or
     * any other text gives an empty Optional. Only non-blank unrecognised text is logged.
     */
    private Optional<Boolean> parseThreeValuedLogic(Element clientData, String attributeName) {
        Optional<Boolean> valueToReturn;
        String value = getTrimmedAttributeValue(clientData, attributeName, false);

        if (TRUE_DS.equalsIgnoreCase(value) || "1".equals(value)) {
            valueToReturn = OPT_TRUE;
        } else if (FALSE_DS.equalsIgnoreCase(value) || "0".equals(value)) {
            valueToReturn = OPT_FALSE;
        } else if (USE_DEFAULT.equalsIgnoreCase(value)) {
            valueToReturn = OPT_UNKNOWN;
        } else {
            if (value != null && value.trim().length() > 0) {
                log.info("Invalid value for " + attributeName + ": " + value);
            }
            valueToReturn = OPT_UNKNOWN;
        }
        return valueToReturn;
    }

    /**
     * Searches in the node's client data for the value of the "FilingEnvironmentSupport" attribute.
     *
     * @return <br>an empty Optional if there is no such attribute in the node's client data
     * or if the attribute is present but it's value is "UseDefault";<br>
     * <code>true</code> if the XML attriute's value is <code>true</code> or <code>1</code>, <code>false</code> otherwise
     */
    public Optional<Boolean> isFilingEnvironmentSupported() {
        if (!initialized) {
            init();
        }
        return filingEnvironmentSupported;
    }

    /**
     * Adjusts the node's client data to have the given filing environment supported state.
     *
     * @param filingEnvironmentSupported <br><code>true</code> means set XML attribute to "True"
     *                                  <br><code>false</code> means set XML attribute to "False"
     *                                  <br>{@code null} means set XML attribute to "UseDefault";
     */
    public void setFilingEnvironmentSupported(Boolean filingEnvironmentSupported) {
        if (!initialized) {
            init();
        }
        // Null becomes an empty Optional, which getBytes writes as "UseDefault".
        this.filingEnvironmentSupported = Optional.ofNullable(filingEnvironmentSupported);
        dirty = true;
    }

    /**
     * Compares the value of filing environment supporting attribute with a given other value.
     *
     * @param filingEnvironmentSupported this param has tri-state semantics: <br><code>null</code> means <code>UseDefault</code>
     *                                   <br><code>false</code> and <code>true</code> are the common Boolean meanings
     * @return <code>true</code> means different value, <code>false</code> stands for equal value
     *
     */
    public boolean hasDifferentFilingEnvironmentSupported(Boolean filingEnvironmentSupported) {
        if (!initialized) {
            init();
        }
        // Null and an empty Optional compare equal, so null against a UseDefault value reports no
        // difference.
        Optional<Boolean> newOptional = Optional.ofNullable(filingEnvironmentSupported);
        return !newOptional.equals(this.filingEnvironmentSupported);
    }

    /**
     * Searches in the node's client data for the value of the "QuickFilingSupport" attribute.
     *
     * @return <br>an empty Optional if there is no such attribute in the node's client data
     * or if the attribute is present but it's value is "UseDefault";<br>
     * <code>true</code> if the XML attriute's value is <code>true</code> or <code>1</code>, <code>false</code> otherwise
     */
    public Optional<Boolean> isQuickFilingSupported() {
        if (!initialized) {
            init();
        }
        return quickFilingSupported;
    }

    /**
     * Adjusts the node's client data to have the given quick filing supported state.
     *
     * @param quickFilingSupported <br><code>true</code> means set XML attribute to "True"
     *                             <br><code>false</code> means set XML attribute to "False"
     *                             <br>{@code null} means set XML attribute to "UseDefault";
     */
    public void setQuickFilingSupported(Boolean quickFilingSupported) {
        if (!initialized) {
            init();
        }
        // Null becomes an empty Optional, which getBytes writes as "UseDefault".
        this.quickFilingSupported = Optional.ofNullable(quickFilingSupported);
        dirty = true;
    }

    /**
     * Compares the value of quick filing supporting attribute with a given other value.
     *
     * @param quickFilingSupported this param has tri-state semantics: <br><code>null</code> means <code>UseDefault</code>
     *                             <br><code>false</code> and <code>true</code> are the common Boolean meanings
     * @return <code>true</code> means different value, <code>false</code> stands for equal value
     *
     */
    protected boolean hasDifferentQuickFilingSupported(Boolean quickFilingSupported) {
        if (!initialized) {
            init();
        }
        // Null and an empty Optional compare equal, so null against a UseDefault value reports no
        // difference.
        Optional<Boolean> newOptional = Optional.ofNullable(quickFilingSupported);
        return !newOptional.equals(this.quickFilingSupported);
    }

    /**
     * Looks for the value of the "QuickFilingMode" attribute in the node's client data.
     *
     * @return <br>The {@link QuickFilingMode} enum instance is returned that's related
     * to the value of the "QuickFilingMode" XML attribute. If there is no
     * such attribute by default {@link QuickFilingMode#USE_DEFAULT} is the return value.
     * <br>If the value of the "QuickFilingMode" XML attribute is not one of
     * the valid values, the return value is {@link QuickFilingMode#USE_DEFAULT}.
     */
    public QuickFilingMode getQuickFilingMode() {
        if (!initialized) {
            init();
        }
        return quickFilingMode;
    }

    /**
     * Adjusts the node's client data to have the given quick filing mode.
     *
     * @param quickFilingMode never <code>null</code>
     *                        <br>{@link QuickFilingMode#USE_DEFAULT} sets the XML attribute to "UseDefault"
     *                        <br>{@link QuickFilingMode#AUTOMATIC} sets the XML attribute to "Automatic"
     *                        <br>{@link QuickFilingMode#USE_DIALOG} sets the XML attribute to "UseDialog"
     */
    public void setQuickFilingMode(QuickFilingMode quickFilingMode) {
        SednaUtil.checkParameterNotNull(quickFilingMode, "quickFilingMode");
        if (!initialized) {
            init();
        }
        this.quickFilingMode = quickFilingMode;
        dirty = true;
    }

    /**
     * Looks if the quick filing mode attributes value differs from the given quick filing mode.
     *
     * @param quickFilingMode never <code>null</code>
     * @return <code>true</code> means different values, <code>false</code> stands for equal values
     */
    protected boolean hasDifferentQuickFilingMode(QuickFilingMode quickFilingMode) {
        SednaUtil.checkParameterNotNull(quickFilingMode, "quickFilingMode");
        if (!initialized) {
            init();
        }
        return !quickFilingMode.equals(this.quickFilingMode);

    }

    /**
     * Looks for the value of the "ClipboardFilingMode" attribute in the node's client data.
     *
     * @return <br>The {@link ClipboardFilingMode} enum instance is returned that's related
     * to the value of the "ClipboardFilingMode" XML attribute. If there is no
     * such attribute by default {@link ClipboardFilingMode#USE_DEFAULT} is the return value.
     * <br>If the value of the "ClipboardFilingMode" XML attribute is not one of
     * the valid values, the return value is {@link ClipboardFilingMode#USE_DEFAULT}.
     */
    public ClipboardFilingMode getClipboardFilingMode() {
        if (!initialized) {
            init();
        }
        return clipboardFilingMode;
    }

    /**
     * Adjusts the node's client data attribute "ClipboardFilingMode" to have the given clipboard filing mode.
     *
     * @param clipboardFilingMode never <code>null</code>
     *                            <br>{@link ClipboardFilingMode#USE_DEFAULT} sets the XML attribute to "UseDefault"
     *                            <br>{@link ClipboardFilingMode#USE_QUICK_FILING} sets the XML attribute to "UseQuickFiling"
     *                            <br>{@link ClipboardFilingMode#USE_FILING_ENVIRONMENT} sets the XML attribute to "UseFilingEnvironment"
     */
    public void setClipboardFilingMode(ClipboardFilingMode clipboardFilingMode) {
        SednaUtil.checkParameterNotNull(clipboardFilingMode, "clipboardFilingMode");
        if (!initialized) {
            init();
        }
        this.clipboardFilingMode = clipboardFilingMode;
        dirty = true;
    }

    /**
     * Looks if the clipboard attributes value differs from the given value.
     *
     * @param clipboardFilingMode never <code>null</code>
     * @return <code>true</code> means different values, <code>false</code> stands for equal values
     */
    protected boolean hasDifferentClipboardFilingMode(ClipboardFilingMode clipboardFilingMode) {
        SednaUtil.checkParameterNotNull(clipboardFilingMode, "clipboardFilingMode");
        if (!initialized) {
            init();
        }
        return !clipboardFilingMode.equals(this.clipboardFilingMode);
    }

    /**
     * Updates this node's client data instance with the given raw data. The settings will not be parsed so
     * only the {@link #getBytes()} method will work until the data is parsed (when using the getters for the
     * attributes).
     *
     * @param bytes the raw XML data for the node's client data
     */
    public void update(byte[] bytes) {
        // Parsed state is dropped only when the content really changes: a new length or any
        // differing byte. Passing identical bytes keeps the parsed values and any changes already
        // made through setters. The dirty flag is never touched here. Replacing non-empty data
        // with null or an empty array makes the next parse fall back to the empty-data defaults.
        if (isEmpty(bytes)) {
            if (!isEmpty(this.bytes)) {
                this.bytes = bytes;
                initialized = false;
            }
        } else {
            if (isEmpty(this.bytes) || this.bytes.length != bytes.length) {
                this.bytes = bytes;
                initialized = false;
            } else {
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] != this.bytes[i]) {
                        this.bytes = bytes;
                        initialized = false;
                        break;
                    }
                }
            }
        }
    }

    // client data building
    /**
     * Returns the node's content of this object's attributes as byte array.
     *
     * @return the valid XML data as byte array, never <code>null</code>
     */
    public byte[] getBytes() {
        if (!initialized) {
            init();
        }
        String xmlStringTest = "";

        try {
            // Serializes from the parsed fields, not from the raw bytes. Empty three-valued
            // settings for SearchAllReferencedDatabases and ReferencingSpecifiedVersionOnly are
            // written as "0", and the parser reads "0" back as false. So a value of UseDefault
            // comes back as false after a round trip. A null document ID or view is written as "",
            // and the parser turns blank values of these two attributes back into null.
            xmlStringTest = new NodeClientDataXmlBuilder()
                    .addAttribute(ATTR_FILING_ENVIRONMENT_SUPPORT, getThreeValuedLogicString(this.filingEnvironmentSupported))
                    .addAttribute(ATTR_QUICK_FILING_SUPPORT, getThreeValuedLogicString(this.quickFilingSupported))
                    .addAttribute(ATTR_QUICK_FILING_MODE, getQuickFilingModeStringValue())
                    .addAttribute(ATTR_CLIPBOARD_FILING_MODE, getClipboardFilingModeStringValue())
                    .addAttribute(ATTR_FILING_ENV_REL_MODE, this.filingEnvironmentRelationshipMode.getValue())
                    .addAttribute(ATTR_ELEMENT_HIT_LIMIT, String.valueOf(this.elementHitLimit))
                    .addAttribute(ATTR_ELEMENT_HIT_LIMIT_THRESHOLD, String.valueOf(this.elementHitLimitThreshold))
                    .addAttribute(ATTR_QUERY_REFERENCING_STATEMENT, this.referencingSQLStatement)
                    .addAttribute(ATTR_QUERY_REFERENCING_DOC_TYPE, this.referencingDocumentType == null ?
                            "SourceDocument" :
                            this.referencingDocumentType.getValue())
                    .addAttribute(ATTR_QUERY_REFERENCING_QUERY_TYPE, this.referencingQueryType == null ?
                            "ReferencingSQLStatement" :
                            this.referencingQueryType.getValue())
                    .addAttribute(ATTR_QUERY_REFERENCING_DOCUMENT_ID, this.referencingDocumentId == null ? "" : this.referencingDocumentId)
                    .addAttribute(ATTR_QUERY_REFERENCING_SEARCH_ALL_DBS,
                            getThreeValuedLogicBitString(this.searchAllReferencedDatabases))
                    .addAttribute(ATTR_QUERY_REFERENCING_SPECIFIED_VERSION_ONLY,
                            getThreeValuedLogicBitString(this.referencingSpecifiedVersionOnly))
                    .addAttribute(ATTR_QUERY_SEARCH_IN_FOLDER, String.valueOf(this.searchInFolder ? 1 : 0))
                    .addAttribute(ATTR_EXT_DB_VIEW, this.extDBView == null ? "" : this.extDBView)
                    .addAttribute(ATTR_VIRT_GRP_DISPLAY_MODE, this.virtualGroupsDisplayMode.toValueString())
                    .addAttribute(ATTR_VIRT_GRP_CREATE_DOC_MODE, this.virtualGroupsCreateDocumentMode.toValueString())
                    .addAttribute(ATTR_VIRT_GRP_RESOLVE, this.virtualGroupsResolveMode.toValueString())
                    .addChildElementsWithCDATASectionValueToRoot(ELEMENT_QUERY_REFERENCING_DATABASES, this.referencingDatabases)
                    .addChildElementsWithCDATASectionValueToRoot(ELEMENT_QUERY_REFERENCING_NODE_IDS, this.referencingNodeIds)
                    .addChildElementsWithCDATASectionValueToRoot("VirtualGroupDescriptor", this.virtualGroupDescriptorIDs)
                    .addChildElementsWithLinkTagsToRoot(ELEMENT_LINK_TAGS, this.defaultLinkTag, this.linkTagStringMatrixID)
                    .build();
        } catch (ParserConfigurationException e) {
            throw new SEDNABlueLineException("Error while initialising xml stream builder for node's client data.", e);
        } catch (TransformerException ex) {
            throw new SEDNABlueLineException("Error while building xml stream for node's client data.", ex);
        }

        // Encoded as UTF-8 to match the charset parseXML expects.
        return xmlStringTest.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * USE_DEFAULT and any constant without its own case are written as "UseDefault".
     */
    private String getClipboardFilingModeStringValue() {
        String valueToReturn;
        switch (this.clipboardFilingMode) {
            case USE_FILING_ENVIRONMENT:
                valueToReturn = USE_FILING_ENVIRONMENT;
                break;
            case USE_QUICK_FILING:
                valueToReturn = USE_QUICK_FILING;
                break;
            default:
                valueToReturn = USE_DEFAULT;
        }
        return valueToReturn;
    }

    /**
     * USE_DEFAULT and any constant without its own case are written as "UseDefault".
     */
    private String getQuickFilingModeStringValue() {
        String valueToReturn;
        switch (quickFilingMode) {
            case AUTOMATIC:
                valueToReturn = AUTOMATIC;
                break;
            case USE_DIALOG:
                valueToReturn = USE_DIALOG;
                break;
            default:
                valueToReturn = USE_DEFAULT;
        }
        return valueToReturn;
    }

    /*
     * Returns a string that represents the truth value stored in the given Optional.
     * TRUE is mapped to "True",
     * FALSE is mapped to "False",
     * an empty Optional is mapped to "UseDefault".
     *
     * @param tvl a (possibly empty) Optional
     * @return a string to indicate the serialized value of the Optional.
     */
    private String getThreeValuedLogicString(Optional<Boolean> tvl) {
        // Unlike the 0/1 variant below, this one keeps the unknown state, so these attributes
        // round-trip all three values.
        if(!tvl.isPresent()) {
            return USE_DEFAULT;
        }
        if(Boolean.TRUE.equals(tvl.get())) {
            return TRUE_DS;
        }
        return FALSE_DS;
    }


    // Writes the truth value as 0|1 rather than True|False; an empty Optional is written as 0
    private String getThreeValuedLogicBitString(Optional<Boolean> tvl) {
        if (!tvl.isPresent()) {
            return "0";
        }
        if (Boolean.TRUE.equals(tvl.get())) {
            return "1";
        }
        return "0";
    }

    /**
     * Resets the dirty state of this node's client data instance. A getter method regarding the dirty
     * state will return <code>false</code> until a setter has been called.
     */
    public void resetDirty() {
        // Clears only the flag. The raw bytes and the parsed state stay as they are.
        dirty = false;
    }

    /**
     * Sets the databases that a user selected to filter on. If referencingDatabases is {@code null}, the List of
     * databases to filter on will be emptied.
     *
     * @param referencingDatabases the value to be set in the XML
     */
    public void setReferencingDatabases(List<String> referencingDatabases) {
        checkCSBVersion(ELEMENT_QUERY_REFERENCING_DATABASES, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MAJOR, MIN_CSB_VERSION_FOR_REF_ATTRIBUTES_MINOR, 0);
        if (!initialized) {
            init();
        }
        // Null is stored as a new empty list. Any other list is kept by reference, so later
        // changes by the caller show up in the serialized data.
        if (referencingDatabases == null) {
            referencingDatabases = new ArrayList<>(0);
        }
        this.referencingDatabases = referencingDatabases;
        dirty = true;
    }

    /**
     * Setters call this before init and before changing any field. A rejected setter therefore
     * leaves the instance and its dirty flag unchanged.
     */
    private void checkCSBVersion(String name, int minCsbVersionMajor, int minCsbVersionMinor, int minCsbVersionPatch) {
        String minCSBVersionString = "CSB v" + minCsbVersionMajor + '.' + minCsbVersionMinor;

        // Without a session the version cannot be checked. The setter goes ahead after this
        // warning instead of failing.
        if (session == null) {
            log.warn("Session is null! Cannot compare server version because node's client data was initialized without "
                    + "session. Calling setter for '" + name + "' might work but not save changes if version of CSB server is less " + "than "
                    + minCSBVersionString);
            return;
        }

        // A negative result means the server is older than the minimum. For example, a 3.2 server
        // against the 3.3.0 minimum throws.
        if (session.compareServerVersionTo(minCsbVersionMajor, minCsbVersionMinor, minCsbVersionPatch) < 0) {
            throw new SEDNABlueLineException("Setting client data attribute or element '" + name + "' is  not supported for CSB versions less "
                    + "than " + minCSBVersionString);
        }
    }
}
