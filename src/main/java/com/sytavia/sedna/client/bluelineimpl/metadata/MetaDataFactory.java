/*
 * Builds the client-side metadata objects, each from one ApplicationMetaData record, usually by
 * reading its XML stream through CsbBluelineUtils and, for most types, handing DOMUtil's root
 * element to the target constructor together with the session's system id, the record's data id
 * and its sedna id. Several factory methods first derive an external id by passing the data id and
 * a fixed prefix to CsbBluelineUtils.getExternalId. Many then set a fully qualified name built by
 * the session's metadata service from the record's namespace id and a name. The session and the
 * shared metadata source are fixed at construction and reused by every call, and the calls do not
 * depend on one another.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.intuitivMetaData.implementation.ActiveXWindowDefinition;
import com.sytavia.intuitivMetaData.implementation.CustomIconLibrary;
import com.sytavia.intuitivMetaData.implementation.DBConnectionDefinition;
import com.sytavia.intuitivMetaData.implementation.DescriptorMappingTable;
import com.sytavia.intuitivMetaData.implementation.Dictionary;
import com.sytavia.intuitivMetaData.implementation.DocumentDisplay;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplate;
import com.sytavia.intuitivMetaData.implementation.DocumentTemplateCategory;
import com.sytavia.intuitivMetaData.implementation.GlobalScript;
import com.sytavia.intuitivMetaData.implementation.GlobalSettings;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import com.sytavia.intuitivMetaData.implementation.MetaDataCategory;
import com.sytavia.intuitivMetaData.implementation.ObjectClassCategoryMetaData;
import com.sytavia.intuitivMetaData.implementation.workflow.WFPIView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasket;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinition;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.StringMatrixFactory;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.ApplicationMetaData;

/**
 * Factory for creating metadata objects.
 */
public class MetaDataFactory {

    /**
     * Shared metadata source handed to several of the objects built here (aggregation summaries,
     * result dialogs, global settings, workflow item dialogs, document templates); getMetaData
     * also exposes it.
     */
    private IInternalIntuitivMetaData metaDataSource;
    /**
     * Source of the system id, server key, metadata service and document server used by almost
     * every create method.
     */
    private Session session;

    /**
     * Prefix that createStampDefinition passes to CsbBluelineUtils.getExternalId; the other
     * methods that derive an external id pass their own literal prefixes instead.
     */
    private static final String MIGRATED_ID_PREFIX = "10000005";

    /**
     * Both arguments are stored as given; a null session makes nearly every create method throw a
     * NullPointerException on its first call.
     */
    public MetaDataFactory(Session session, IInternalIntuitivMetaData metaDataSource) {
        this.session = session;
        this.metaDataSource = metaDataSource;
    }

    public ContextViewDefinition createContextViewDefinition(ApplicationMetaData metaData) {
        ContextViewDefinition ctxtViewDef = new ContextViewDefinition(metaData);
        // The name comes from the constructed object, not from the record, so the object must
        // exist before its fully qualified name can be resolved.
        ctxtViewDef.setFullyQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), ctxtViewDef.getName()));
        return ctxtViewDef;
    }

    public FilingEnvironmentInternal createFilingEnvironment(ApplicationMetaData metaData) {
        // Passes the raw XML stream rather than a parsed root element, and sets no fully qualified
        // name.
        return new FilingEnvironmentInternal(session, metaData.getSednaId(), metaData.getDataId(), CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData);
    }

    public AggregationSummaryInternal createAggregationSummary(ApplicationMetaData metaData) {
        // Unlike the other methods, this one reads the XML stream with a second argument of true.
        AggregationSummaryInternal summaryInternal = new AggregationSummaryInternal(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData, true)), metaData.getDataId(), metaDataSource,
                metaData);

        String fullyQualifiedName = session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), summaryInternal.getName());
        summaryInternal.setFullyQualifiedName(fullyQualifiedName);
        return summaryInternal;
    }

    public NavigationTileDefinition createNavigationTileDefinition(ApplicationMetaData metaData) {
        // Built from the server key and the record alone; the XML is not read here, and the
        // object's own name feeds the fully qualified name below.
        NavigationTileDefinition navDef = new NavigationTileDefinition(session.getServerKey(), metaData);

        String fullyQualifiedName = session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), navDef.getName());
        navDef.setFullyQualifiedName(fullyQualifiedName);

        return navDef;
    }

    public DashboardDefinition createDashboardDefinition(ApplicationMetaData metaData) {
        return new DashboardDefinition(session, metaData, false);
    }

    public FacetSearchDefinition createFacetSearchDefinition(ApplicationMetaData metaData) {
        return new FacetSearchDefinition(session, metaData);
    }

    public ResultDlgInternal createResultDlg(ApplicationMetaData metaData) {
        // The external id is the data id passed through getExternalId with this literal prefix,
        // while the display name is taken straight from the record.
        String externalId = CsbBluelineUtils.getExternalId("30000007", metaData.getDataId());
        String name = metaData.getName();

        return new ResultDlgInternal(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId(), name, metaData, metaDataSource);
    }

    public BreadcrumbDefinitionWrapper createBreadcrumbDefinition(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();

        // The data id is used unchanged as the external id, and null is passed in the fifth
        // argument position.
        return new BreadcrumbDefinitionWrapper(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId,
                metaData.getSednaId(), null, metaData);
    }

    public QuickSearchDefinitionWrapper createQuickSearchDefinition(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();

        return new QuickSearchDefinitionWrapper(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId(),
                metaData);
    }

    public QuickSearchShortcutDefinitionInternal createQuickSearchShortcutDefinition(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();

        return new QuickSearchShortcutDefinitionInternal(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId,
                metaData.getSednaId(), metaData);
    }

    public IDBConnectionDefinition createDBConnectionDefinition(ApplicationMetaData metaData) {
        // The fully qualified name uses the record's name rather than the parsed object's, so it
        // can be computed before construction and passed in.
        return new DBConnectionDefinition(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), metaData.getSednaId(),
                session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), metaData.getName()));
    }

    public Dictionary createDictionary(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();
        // Gets the raw XML stream and the unchanged data id, and sets no fully qualified name.
        return new Dictionary(session.getSystem().getId(), CsbBluelineUtils.getXMLStreamFromMetaData(metaData), externalId, metaData.getSednaId());
    }

    public ActiveXWindowDefinition createActiveXWindowDefinition(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();
        // The data id is replaced by its prefixed form before construction.
        externalId = CsbBluelineUtils.getExternalId("30000001", externalId);
        return new ActiveXWindowDefinition(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId());
    }

    public StampDefinitionInternal createStampDefinition(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();
        externalId = CsbBluelineUtils.getExternalId(MetaDataFactory.MIGRATED_ID_PREFIX, externalId);
        StampDefinitionInternal wd = null;
        // Any RuntimeException raised while parsing or constructing is rethrown as
        // SEDNAMetaDataException, so callers never receive the null that wd starts with.
        try {
            wd = new StampDefinitionInternal(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId(),
                    metaData);
        } catch (RuntimeException ex) {
            throw new SEDNAMetaDataException(ex);
        }

        return wd;
    }

    public DocumentDisplay createDocumentDisplay(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();
        return new DocumentDisplay(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId(), false);

    }

    /**
     * Takes the record's XML; createDefaultGlobalSettings covers the case where no such record is
     * available.
     */
    public GlobalSettings createGlobalSettings(ApplicationMetaData metaData) {
        String externalId = metaData.getDataId();
        return new GlobalSettings(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), externalId, metaData.getSednaId(), metaDataSource);

    }

    /**
     * Builds settings from a minimal literal XML element whose only attribute is
     * DefaultLangID="0", with the system id as its external id and an empty string as its sedna
     * id.
     */
    public GlobalSettings createDefaultGlobalSettings() {
        String externalId = session.getSystem().getId();
        String xmlStream = "<GlobalSettings DefaultLangID=\"0\"></GlobalSettings>";
        return new GlobalSettings(session.getSystem().getId(), DOMUtil.getRootElement(xmlStream), externalId, "", metaDataSource);
    }

    public IFilterableMatrix createStringMatrix(ApplicationMetaData metaData) {
        // Delegates to the StringMatrixFactory singleton and returns whichever matrix
        // implementation it builds for this session and record.
        return StringMatrixFactory.getInstance().createMatrix(session, metaData);
    }

    public WFDocRefListWrapper createWfDocRefList(ApplicationMetaData metaData) {
        return new WFDocRefListWrapper(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getDataId(), metaData);
    }

    public WFPIView createWfPIView(ApplicationMetaData metaData) {
        return new WFPIView(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getDataId(), metaData.getSednaId());
    }

    public WFProcessWrapper createWfProcess(ApplicationMetaData metaData) {
        String externalId;
        // Only data ids of 15 or more characters get the prefix; for example, a 15-character id is
        // passed through getExternalId, while a 10-character or null id is used exactly as stored.
        if (metaData.getDataId() != null && metaData.getDataId().length() >= 15) {
            externalId = CsbBluelineUtils.getExternalId("40000001", metaData.getDataId());
        } else {
            externalId = metaData.getDataId();
        }

        return new WFProcessWrapper(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), externalId, metaData.getSednaId(), metaData.getName(), metaData);
    }

    public WFQueryClassInternal createWfQueryClass(ApplicationMetaData metaData) {
        return new WFQueryClassInternal(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), metaData.getDataId(), metaData.getSednaId(), metaData);
    }

    public WFResultDlgInternal createWfResultDialog(ApplicationMetaData metaData) {
        return new WFResultDlgInternal(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getDataId(), metaData.getName(), metaData);
    }

    public WFWorkBasket createWFWorkBasketDefinition(ApplicationMetaData metaData) {
        // Passes the raw XML stream and null in the fourth argument position; no fully qualified
        // name is set.
        return new WFWorkBasket(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), metaData.getDataId(), null, metaData.getSednaId());
    }

    public WFWorkBasketView createWfWorkBasketView(ApplicationMetaData metaData) {
        return new WFWorkBasketView(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getDataId(), metaData.getSednaId());
    }

    public WFWorkflowItemViewDlg createWfWorkflowItemDlg(ApplicationMetaData metaData) {
        // Unlike the other workflow dialogs, this one also takes the shared metadata source, the
        // server key and the record's modification date.
        return new WFWorkflowItemViewDlg(session.getSystem().getId(), DOMUtil.getRootElement(CsbBluelineUtils.getXMLStreamFromMetaData(metaData)), metaData.getDataId(), metaDataSource,
                session.getServerKey(),
                metaData.getModificationDate(), metaData.getSednaId());
    }

    public WFWorkflowItemQueryDlgInternal createWfWorkflowItemQueryDlg(ApplicationMetaData metaData) {
        return new WFWorkflowItemQueryDlgInternal(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), metaData.getDataId(), metaDataSource, metaData.getSednaId());
    }

    public DocumentTemplate createDocumentTemplate(ApplicationMetaData metaData) {
        // The prefixed external id is used, and the record's parent id links the template to its
        // parent.
        String externalId = CsbBluelineUtils.getExternalId("30000003", metaData.getDataId());

        DocumentTemplate dt = new DocumentTemplate(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), externalId, metaDataSource, metaData.getParentId(),
                metaData.getSednaId());

        // Set after construction from the record's name, not from the parsed template.
        dt.setFullyQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), metaData.getName()));

        return dt;
    }

    public DescriptorMappingTable createDescriptorMappingTable(ApplicationMetaData metaData) {
        // Also takes the record's content repository id; its fully qualified name then uses the
        // parsed name.
        DescriptorMappingTable dmt = new DescriptorMappingTable(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), session.getSystem().getId(), metaData.getDataId(), metaData.getSednaId(),
                metaData.getContentRepositoryId());
        dmt.setFullyQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), dmt.getName()));
        return dmt;
    }

    public MetaDataCategory createMetaDataCategoryAsMetaDataCategory(ApplicationMetaData metaData) {
        // Builds the category as a DocumentTemplateCategory; it differs from
        // createMetaDataCategoryAsObjectClass only in the concrete class.
        MetaDataCategory metaDataCategory = new DocumentTemplateCategory(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData.getDataId(), metaData.getParentId(), metaData.getSednaId());

        // The namespace GUID is copied from the record before the fully qualified name is resolved
        // from that same namespace id.
        metaDataCategory.setNamespaceGUID(metaData.getNamespaceId());
        metaDataCategory.setFullQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), metaDataCategory.getName()));
        return metaDataCategory;
    }

    public MetaDataCategory createMetaDataCategoryAsObjectClass(ApplicationMetaData metaData) {
        // Same steps as createMetaDataCategoryAsMetaDataCategory, but with an
        // ObjectClassCategoryMetaData.
        MetaDataCategory metaDataCategory = new ObjectClassCategoryMetaData(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData.getDataId(), metaData.getParentId(), metaData.getSednaId());

        metaDataCategory.setNamespaceGUID(metaData.getNamespaceId());
        metaDataCategory.setFullQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), metaDataCategory.getName()));
        return metaDataCategory;
    }

    public CustomIconLibrary createCustomIconLibrary(ApplicationMetaData metaData) {
        // Receives the namespace id in the constructor itself, then gets its fully qualified name
        // from the parsed name.
        CustomIconLibrary lib = new CustomIconLibrary(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData.getDataId(), metaData.getNamespaceId(), metaData.getSednaId());
        lib.setFullyQualifiedName(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), lib.getName()));
        return lib;
    }

    public GlobalScript createGlobalScript(ApplicationMetaData metaData) {
        // Passes true and the content repository id in its fourth and fifth argument positions.
        GlobalScript globalScript = new GlobalScript(CsbBluelineUtils.getXMLStreamFromMetaData(metaData), metaData.getDataId(), metaData.getSednaId(), true, metaData.getContentRepositoryId());
        try {
            // The name, the namespace object fetched from the document server and the modification
            // date are set in this order. A BlueLineException at any step is rethrown as
            // SEDNAMetaDataException, and no partly filled script is returned.
            globalScript.setFullyQualifiedNameInternal(session.getMetaDataService().getFullyQualifiedName(metaData.getNamespaceId(), globalScript.getName()));
            globalScript.setNamespaceInternal(session.getDocumentServer().getNamespace(session, metaData.getNamespaceId()));
            globalScript.setModificationDate(metaData.getModificationDate());
        } catch (BlueLineException e) {
            throw new SEDNAMetaDataException(e);
        }

        return globalScript;
    }

    /**
     * Returns the same internal source passed to the constructor, typed as the public
     * IIntuitivMetaData interface.
     */
    public IIntuitivMetaData getMetaData() {
        return metaDataSource;
    }

}
