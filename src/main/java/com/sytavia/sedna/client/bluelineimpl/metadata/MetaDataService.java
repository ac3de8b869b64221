package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.DatabaseType;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IReplicationPolicy;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRetrievalProfile;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStorageProfile;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.agents.IAgentDefinition;
import com.sytavia.blueline.bpm.IBpmDatabase;
import com.sytavia.blueline.bpm.IProcessDisplay;
import com.sytavia.blueline.bpm.IWorkbasketContentViewDefinition;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNodes;
import com.sytavia.blueline.compoundentities.IDirectoryDefinition;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.INavigationTileDefinition;
import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.metaDataComponents.IActiveXWindowDefinition;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IBreadcrumbDefinition;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.metaDataComponents.ICustomIcon;
import com.sytavia.blueline.metaDataComponents.ICustomIconLibrary;
import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.blueline.metaDataComponents.IDescriptorMappingTable;
import com.sytavia.blueline.metaDataComponents.IDictionary;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IFacetSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IFolderDisplay;
import com.sytavia.blueline.metaDataComponents.IGlobalScript;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.metaDataComponents.IMetaDataCategory;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IQuickSearchDefinition;
import com.sytavia.blueline.metaDataComponents.IQuickSearchShortcutDefinition;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IStampDefinition;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketDefinition;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.notification.ITimeslice;
import com.sytavia.blueline.notification.TemplateMetaType;
import com.sytavia.blueline.reporting.IReportingQuery;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.intuitivMetaData.implementation.ActiveXWindowDefinition;
import com.sytavia.intuitivMetaData.implementation.ArchiveClassRule;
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
import com.sytavia.intuitivMetaData.implementation.workflow.WFProcessDefinitionRule;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasket;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.bpm.BpmDatabase;
import com.sytavia.sedna.client.bluelineimpl.bpm.CSBProcessDisplay;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessDisplay;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.ClassificationScheme;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.ClassificationSchemeNode;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryDefinition;
import com.sytavia.sedna.client.bluelineimpl.compoundentities.DirectoryType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;
import com.sytavia.sedna.client.bluelineimpl.federation.EDPDatabase;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinition;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinitionCSB;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.FilterableStringMatrix;
import com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix.StringMatrixFactory;
import com.sytavia.sedna.client.bluelineimpl.notification.NotificationTemplate;
import com.sytavia.sedna.client.bluelineimpl.notification.TemplateDefinition;
import com.sytavia.sedna.client.bluelineimpl.notification.TemplateDefinitionInternal;
import com.sytavia.sedna.client.bluelineimpl.report.ReportQuery;
import com.sytavia.sedna.client.bluelineimpl.system.BLDataStore;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.metadataservice.ApplicationMetadataServiceException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.RetrievalProfile;
import com.sytavia.sedna.client.model.StorageProfile;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepositoryWorkbasketAssignment;
import com.sytavia.sedna.client.replicationservice.ReplicationServiceException;
import com.sytavia.sedna.client.retentionservice.RetentionServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Meta data service of the SEDNA client. This service provides cached access to the meta data of a session.
 */
public class MetaDataService extends BluelineObject {

  private final static Log log = LogFactory.getLog(MetaDataService.class);

  private boolean closed = false;
  private HashMap<String, String> metadataTypes;
  private List<BaseContentRepository<? extends BaseInformationObjectType>> contentRepositories;
  private List<MimeType> mimeTypes;
  private List<StorageSystem> storageSystems;
  private Database[] databases;
  private Database[] hiddenDatabases;
  private DirectoryType[] directoryTypes;
  private DirectoryType[] favoriteTypes;
  private Map<String, IQueryClass> queryClassesId = null;
  private Map<String, IQueryClass> queryClassesName = new HashMap<>();

  private MetaDataFactory metaDataFactory;

  private HashMap<String, Database> contentRepositoryMap = null; // short name / fully qualified name to Database object
  private HashMap<String, Database> contentRepositoryHistoricNameMap = null; // short name / fully qualified name / historic name to Database object
  private HashMap<String, Descriptor> attributeDefinitionMap = null; // external ID to Descriptor
  private HashMap<String, Object> attributeNameMap = null; // Name to Descriptor or ArrayList of Descriptors
  private HashMap<String, Object> attributeFullyQualifiedNameMap = null; // FullyQualifiedName to Descriptor or ArrayList

  private HashMap<String, ArchiveClass> documentTypeMapId = null; // external ID to ArchiveClass
  private HashMap<String, ArchiveClass> documentTypeMapName = null; // Name/FullyQualifiedName to ArchiveClass
  private HashMap<String, ArchiveClass> documentTypeMapInternalId = null; // SEDNA ID to ArchiveClass
  private HashMap<String, IDocumentTemplate> documentTemplateMap = null;
  private HashMap<String, IMetaDataCategory> metaDataCategoryMap = null; // ID to MetaDataCategory
  private HashMap<String, IResultDlg> resultDlgMap = null; // ID to ResultDlg
  private HashMap<String, IWFResultDlg> wfResultDlgMap = null; // ID to WFResultDlg
  private HashMap<String, IWFProcess> processMap = null; // ID to WFProcess
  private HashMap<String, IFilingEnvironment> filingEnvironmentMap = null; // ID to FilingEnvironment
  private HashMap<String, IFilingEnvironment> filingEnvironmentNameMap = null; // Name / FQN to FilingEnvironment

  private HashMap<String, ArchiveFolderClass> compoundEntityTypeMapId = null; // external ID to ArchiveFolderClass
  private HashMap<String, ArchiveFolderClass> compoundEntityTypeMapName = null; // Name/FullyQualifiedName to ArchiveFolderClass
  private HashMap<String, ArchiveFolderClass> compoundEntityTypeMapInternalId = null; // SEDNA ID to ArchiveFolderClass
  private HashMap<String, DirectoryType> directoryTypeMapId = null; // SEDNA ID to DirectoryType
  private HashMap<String, DirectoryType> directoryTypeMapName = null; // Name/FullyQualifiedName to DirectoryType
  private HashMap<String, DirectoryType> favoriteTypeMapId = null; // SEDNA ID to FavoriteType
  private HashMap<String, DirectoryType> favoriteTypeMapName = null; // Name/FullyQualifiedName to FavoriteType

  private HashMap<String, IBreadcrumbDefinition> breadcrumbMap = null;

  private HashMap<String, IQuickSearchDefinition> quickSearchMap = null;
  private HashMap<String, IQuickSearchShortcutDefinition> quickSearchShortcutMap = null;

  private HashMap<String, ITemplateDefinition> templateDefinitionMap = null;

  private HashMap<String, IDocumentDisplay> documentDisplayMap = null;

  private HashMap<String, CSBProcessDisplay> processDisplayMap = null;
  private HashMap<String, IActiveXWindowDefinition> activeXWindowDefinitionMap = null;
  private HashMap<String, IStampDefinition> stampDefinitionMap = null;
  private HashMap<String, IStampDefinition> migratedStampDefinitionMap = null;
  private HashMap<String, IDictionary> dictionaryMap = null;

  private HashMap<String, IRetentionRule> retentionRulesMap = null; // ID/internal id/historic id to RetentionRule
  private HashMap<String, IRetentionRule> retentionRulesNameMap = null; // Name/FullyQualifiedName to RetentionRule
  private IRetentionRule[] retentionRulesArray = null;

  private IGlobalSettings globalSettings = null;
  private HashMap<String, Namespace> namespaces = null;
  private HashMap<String, Namespace> namespaceUrls = null;

  private IWFQueryClass[] wfQueryClasses = null;
  private HashMap<String, IWFQueryClass> wfQueryClassNameMap = null; // Name/FullyQualifiedName to WFQueryClass
  private HashMap<String, IWFQueryClass> wfQueryClassMap = null; // ID to WFQueryClass

  private HashMap<String, IWFWorkBasketDefinition> wfWorkBasketDefinitionMap = null; // ID to WFWorkBasketDefinition

  private HashMap<String, IClassificationScheme> classificationSchemesMap = null; // ID to ClassificationScheme
  private HashMap<String, IClassificationScheme> classificationSchemesNameMap = null; // Name/FullyQualifiedName to ClassificationScheme
  private IClassificationScheme[] classificationSchemes = null;

  private HashMap<String, IClassificationSchemeNode> classificationSchemeNodesMap = null; // ID to ClassificationSchemeNode
  private volatile boolean classificationSchemeNodesMapInitialized = false;

  private HashMap<String, IStringMatrix> stringMatrixMap = null; // ID to string matrix

  private HashMap<String, IReplicationPolicy> replicationPolicies = null;

  private HashMap<String, IRetrievalProfile> retrievalProfiles = null;
  private HashMap<String, IStorageProfile> storageProfiles = null;

  private HashMap<String, ICustomIconLibrary> customIconLibrary = null;

  private HashMap<String, IDirectoryDefinition> directoryDefinitionMap = null;
  private HashMap<String, IDirectoryDefinition> favoriteDefinitionMap = null;

  private HashMap<String, IFilterRuleType> filterRuleTypeMap = null;

  private HashMap<String, IFilterRule> filterRuleMap = null;

  private HashMap<String, IReportingQuery> reportQueryMap = null;

  private HashMap<String, IWorkbasketContentViewDefinition> workbasketContentViewDefinitionMap = null;

  private HashMap<String, IDataStore> dataStoreMap = null;

  private HashMap<String, IGlobalScript> globalScriptMap = null;

  private Map<String, INavigationTileDefinition> navigationTileDefinitionsMap = null;

  private Map<String, IDashboardDefinition> publicDashboardDefinitionsMap = null;

  private Map<String, IDashboardDefinition> privateDashboardDefinitionsMap = null;

  private Map<String, IContextViewDefinition> contextViewDefinitionsIdMap;

  private Map<String, IContextViewDefinition> contextViewDefinitionsNameMap;

  private Map<String, IFacetSearchDefinition> facetSearchDefinitionsMap = null;

  private final Lock syncObjectWF = new ReentrantLock(true);
  private Lock stringMatricesLock = new ReentrantLock();
  private Lock namespaceLock = new ReentrantLock(true);
  private Lock attributeDefinitionLock = new ReentrantLock(true);
  private Lock contentRepositoryLock = new ReentrantLock(true);
  private Lock documentTypeLock = new ReentrantLock(true);
  private Lock compoundEntityTypeLock = new ReentrantLock(true);
  private Lock mimeTypeLock = new ReentrantLock(true);
  private Lock documentTemplateLock = new ReentrantLock(true);
  private Lock navigationTileDefinitionLock = new ReentrantLock(true);
  private Lock publicDashboardDefinitionLock = new ReentrantLock(true);
  private Lock privateDashboardDefinitionLock = new ReentrantLock(true);
  private Lock metaDataLock = new ReentrantLock(true);
  private Lock resultDialogLock = new ReentrantLock(true);
  private Lock breadcrumbDefinitionLock = new ReentrantLock(true);
  private Lock directoryObjectLock = new ReentrantLock(true);
  private Lock filterRuleLock = new ReentrantLock(true);
  private Lock workbasketLock = new ReentrantLock(true);
  private Lock reportQueryLock = new ReentrantLock(true);
  private Lock quickSearchLock = new ReentrantLock(true);
  private Lock templateDefinitionsLock = new ReentrantLock(true);
  private Lock dictionaryLock = new ReentrantLock(true);
  private Lock retentionRuleLock = new ReentrantLock(true);
  private Lock classificationSchemeLock = new ReentrantLock(true);
  private Lock activeXWindowDefLock = new ReentrantLock(true);
  private Lock stampDefinitionLock = new ReentrantLock(true);
  private Lock customIconLibraryLock = new ReentrantLock(true);
  private Lock documentDisplayLock = new ReentrantLock(true);
  private Lock processDisplayLock = new ReentrantLock(true);
  private Lock globalSettingLock = new ReentrantLock(true);
  private Lock filingEnviromentLock = new ReentrantLock(true);
  private Lock processDefinitionLock = new ReentrantLock(true);
  private Lock dataStoreLock = new ReentrantLock(true);
  private Lock storageSystemLock = new ReentrantLock(true);
  private Lock replicationPolicyLock = new ReentrantLock(true);
  private Lock retrievalProfilLock = new ReentrantLock(true);
  private Lock globalScriptLock = new ReentrantLock(true);
  private Lock contextViewDefinitionLock = new ReentrantLock(true);
  private Lock facetSearchDefinitionLock = new ReentrantLock(true);

  /**
   * Standard constructor. Needs a {@link Session}.
   *
   * @param session Session to use
   */
  public MetaDataService(Session session) {
    super(session);
    metaDataFactory = new MetaDataFactory(session, new IntuitivMetaData());
  }

  protected MetaDataFactory getMetaDataFactory() {
    return metaDataFactory;
  }

  public boolean isClosed() {
    return closed;
  }

  public void close() {
    closed = true;
    clearMap(metadataTypes);
    clearList(contentRepositories);
    clearList(mimeTypes);
    clearList(storageSystems);
    if (databases != null) {
      databases = new Database[0];
    }
    if (hiddenDatabases != null) {
      hiddenDatabases = new Database[0];
    }
    if (directoryTypes != null) {
      directoryTypes = new DirectoryType[0];
    }
    if (favoriteTypes != null) {
      favoriteTypes = new DirectoryType[0];
    }

    clearMap(queryClassesId);
    clearMap(queryClassesName);
    clearMap(contentRepositoryMap);
    clearMap(contentRepositoryHistoricNameMap);
    clearMap(attributeDefinitionMap);
    clearMap(attributeNameMap);
    clearMap(attributeFullyQualifiedNameMap);
    clearMap(documentTypeMapId);
    clearMap(documentTypeMapName);
    clearMap(documentTypeMapInternalId);
    clearMap(documentTemplateMap);
    clearMap(metaDataCategoryMap);
    clearMap(resultDlgMap);
    clearMap(wfResultDlgMap);
    clearMap(processMap);
    clearMap(filingEnvironmentMap);
    clearMap(filingEnvironmentNameMap);
    clearMap(compoundEntityTypeMapId);
    clearMap(compoundEntityTypeMapName);
    clearMap(compoundEntityTypeMapInternalId);
    clearMap(directoryTypeMapId);
    clearMap(directoryTypeMapName);
    clearMap(favoriteTypeMapId);
    clearMap(favoriteTypeMapName);
    clearMap(breadcrumbMap);
    clearMap(quickSearchMap);
    clearMap(quickSearchShortcutMap);
    clearMap(templateDefinitionMap);
    clearMap(documentDisplayMap);
    clearMap(processDisplayMap);
    clearMap(activeXWindowDefinitionMap);
    clearMap(stampDefinitionMap);
    clearMap(dictionaryMap);
    clearMap(retentionRulesMap);
    clearMap(retentionRulesNameMap);
    if (retentionRulesArray != null) {
      retentionRulesArray = new IRetentionRule[0];
    }
    globalSettings = null;
    clearMap(namespaces);
    clearMap(namespaceUrls);
    if (wfQueryClasses != null) {
      wfQueryClasses = new IWFQueryClass[0];
    }
    clearMap(wfQueryClassNameMap);
    clearMap(wfQueryClassMap);
    clearMap(wfWorkBasketDefinitionMap);
    clearMap(classificationSchemesMap);
    clearMap(classificationSchemesNameMap);
    if (classificationSchemes != null) {
      classificationSchemes = new IClassificationScheme[0];
    }
    clearMap(classificationSchemeNodesMap);
    clearMap(stringMatrixMap);
    clearMap(replicationPolicies);
    clearMap(retrievalProfiles);
    clearMap(storageProfiles);
    clearMap(customIconLibrary);
    clearMap(directoryDefinitionMap);
    clearMap(favoriteDefinitionMap);
    clearMap(filterRuleTypeMap);
    clearMap(filterRuleMap);
    clearMap(reportQueryMap);
    clearMap(workbasketContentViewDefinitionMap);
    clearMap(dataStoreMap);
    clearMap(globalScriptMap);
  }

  private void clearMap(Map<?, ?> m) {
    if (m != null) {
      m.clear();
    }
  }

  private void clearList(List<?> l) {
    if (l != null) {
      l.clear();
    }
  }

  protected QueryDlgInternal getQueryDlgInternal(ISession session, String id) {
    return getMetaDataCollection().getQueryDlgInternal(session, id);
  }

  public ArchiveDlgInternal getArchiveDlgInternal(ISession session, String id) {
    return getMetaDataCollection().getArchiveDlgInternal(session, id);
  }

  protected ArchiveClassMetaData getArchiveClassMetaData(ISession session, String id) {
    return getMetaDataCollection().getArchiveClassMetaData(session, id);
  }

  protected ArchiveFolderClassMetaData getArchiveFolderClassMetaData(ISession session, String id) {
    return getMetaDataCollection().getArchiveFolderClassMetaData(session, id);
  }

  public List<ProcessClassMetaData> getProcessClassMetaData(ISession session) {
    return getMetaDataCollection().getProcessClassMetaData(session);
  }

  public ProcessClassMetaData getProcessClassMetaData(ISession session, String id) {
    return getMetaDataCollection().getProcessClassMetaData(session, id);
  }

  public DirectoryTypeMetaData getDirectoryTypeMetaData(ISession session, String id) {
    return getMetaDataCollection().getDirectoryTypeMetaData(session, id);
  }

  protected com.sytavia.intuitivMetaData.implementation.FolderDisplay getFolderDisplay(String id) {
    return getMetaDataCollection().getFolderDisplay(session, id);
  }

  public List<IFolderDisplay> getFolderDisplays() {
    List<IFolderDisplay> rc = new ArrayList<>();
    for (com.sytavia.intuitivMetaData.implementation.FolderDisplay fd : getMetaDataCollection().getFolderDisplays(session)) {
      FolderDisplay d = new FolderDisplay(session, fd, null);
      rc.add(d);
    }
    return rc;
  }

  public com.sytavia.intuitivMetaData.implementation.DirectoryDisplay getDirectoryDisplay(String id) {
    return getMetaDataCollection().getDirectoryDisplay(session, id);
  }

  protected WFWorkflowItemQueryDlgInternal getWFWorkflowItemQueryDlgInternal(ISession session, String id) {
    return getMetaDataCollection().getWFWorkflowItemQueryDlgInternal(session, id);
  }

  /**
   * Returns an {@link IFilingEnvironment} identified by ID.
   *
   * @param id ID of the filing environment
   * @return Filing environment of this ID or {@code null} if no filing environment with this ID exists
   */
  public IFilingEnvironment getEvitaFilingEnvironment(String id) {
    initFilingEnvironments();
    return filingEnvironmentMap.get(id);
  }

  /**
   * Returns an {@link IFilingEnvironment} identified by its name or fully qualified name.
   *
   * @param name Fully qualified name or simple name
   * @return Filing environment with this name or {@code null} if no such filing environment exists.
   */
  public IFilingEnvironment getEvitaFilingEnvironmentByName(String name) {
    initFilingEnvironments();
    return filingEnvironmentNameMap.get(name);
  }

  /**
   * Returns an array of {@link IFilingEnvironment} containing all existing filing environments.
   *
   * @return array of filing environments
   */
  public IFilingEnvironment[] getEvitaFilingEnvironments() {
    initFilingEnvironments();
    Collection<IFilingEnvironment> fes = filingEnvironmentMap.values();
    IFilingEnvironment[] rc = new IFilingEnvironment[fes.size()];
    Iterator<IFilingEnvironment> it = fes.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an array of {@link IResultDlg} containing all existing result dialogs. An {@link IResultDlg} is a search template.
   *
   * @return array of result dialog objects
   */
  public IResultDlg[] getResultDialogs() {
    initResultDialogDefinitions();
    Collection<IResultDlg> rds = resultDlgMap.values();
    IResultDlg[] rc = new IResultDlg[rds.size()];
    Iterator<IResultDlg> it = rds.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an array of {@link IWFProcess} containing all existing processes.
   *
   * @return array of processes
   */
  public IWFProcess[] getWFProcesses() {
    initProcessDefinitions();
    Collection<IWFProcess> pcs = processMap.values();
    IWFProcess[] rc = new IWFProcess[pcs.size()];
    Iterator<IWFProcess> it = pcs.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns the process definition {@link IWFProcess} identified by {@code id}.
   *
   * @param id ID of the process
   * @return the requested process
   */
  public IWFProcess getWFProcess(String id) {
    initProcessDefinitions();
    return processMap.get(id);
  }

  private void initGlobalScripts() {
    globalScriptLock.lock();
    try {
      if (globalScriptMap == null) {
        HashMap<String, IGlobalScript> map = new HashMap<>();

        List<GlobalScript> globalScripts = getMetaDataCollection().getGlobalScripts(session);

        for (GlobalScript script : globalScripts) {
          IGlobalScript globalScript = new GlobalScriptCSB(session, script);
          map.put(globalScript.getID(), globalScript);
        }

        globalScriptMap = map;
      }
    } finally {
      globalScriptLock.unlock();
    }
  }

  private void initWFQueryClasses() {
    syncObjectWF.lock();
    try {
      if (wfQueryClassMap == null) {
        List<WFQueryClassInternal> wqcis = getMetaDataCollection().getWFQueryClasses(session);
        wfQueryClasses = new IWFQueryClass[wqcis.size()];
        HashMap<String, IWFQueryClass> map = new HashMap<>();
        wfQueryClassNameMap = new HashMap<>();

        for (int i = 0; i < wqcis.size(); i++) {
          IWFQueryClass wqc = new WFQueryClass(session, wqcis.get(i));
          wfQueryClasses[i] = wqc;
          map.put(wfQueryClasses[i].getID(), wfQueryClasses[i]);
          wfQueryClassNameMap.put(wfQueryClasses[i].getName(), wfQueryClasses[i]);
          wfQueryClassNameMap.put(wfQueryClasses[i].getFullyQualifiedName(), wfQueryClasses[i]);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        wfQueryClassMap = map;
      }
    } finally {
      syncObjectWF.unlock();
    }
  }

  /**
   * Returns an array of {@link IWFQueryClass} containing all existing workflow query classes.
   *
   * @return array of query classes
   */
  public IWFQueryClass[] getWFQueryClasses() {
    if (wfQueryClassMap == null) {
      initWFQueryClasses();
    }
    return wfQueryClasses;
  }

  /**
   * Returns an array of {@link IWFResultDlg} containing all existing workflow item result dialogs.
   *
   * @return array of workflow result dialogs
   */
  public IWFResultDlg[] getWFResultDlgs() {
    initWFResultDialogDefinitions();
    Collection<IWFResultDlg> rds = wfResultDlgMap.values();
    IWFResultDlg[] rc = new IWFResultDlg[rds.size()];
    Iterator<IWFResultDlg> it = rds.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IWFResultDlg} identified by ID.
   *
   * @param id ID of the wf result dialog
   * @return the result dialog
   */
  public IWFResultDlg getWFResultDlg(String id) {
    initWFResultDialogDefinitions();
    return wfResultDlgMap.get(id);
  }

  /**
   * Returns an {@link IWFResultDlg} identified by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the wf result dialog
   * @return the result dialog or {@code null} if no such dialog exists
   */
  public IWFResultDlg getWFResultDlgByName(String name) {
    initWFResultDialogDefinitions();
    for (IWFResultDlg dlg : wfResultDlgMap.values()) {
      if (dlg.getName() != null && dlg.getName().equals(name)) {
        return dlg;
      }
      if (dlg.getFullyQualifiedName() != null && dlg.getFullyQualifiedName().equals(name)) {
        return dlg;
      }
    }
    return null;
  }

  private void initWorkBasketDefinitions() {
    syncObjectWF.lock();
    try {
      if (wfWorkBasketDefinitionMap == null) {
        HashMap<String, IWFWorkBasketDefinition> map = new HashMap<>();

        List<WFWorkBasket> fes = getMetaDataCollection().getWorkBasketDefinitions(session);
        for (WFWorkBasket wbi : fes) {
          IWFWorkBasketDefinition wb = new WFWorkBasketDefinition(session, wbi);
          map.put(wb.getId(), wb);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        wfWorkBasketDefinitionMap = map;
      }
    } finally {
      syncObjectWF.unlock();
    }
  }

  /**
   * Returns an array of {@link IWFWorkBasketDefinition} containing all defined workbaskets.
   *
   * @return array of workbaskets
   */
  public IWFWorkBasketDefinition[] getWFWorkBasketDefinitions() {
    initWorkBasketDefinitions();
    Collection<IWFWorkBasketDefinition> wbs = wfWorkBasketDefinitionMap.values();
    IWFWorkBasketDefinition[] rc = new IWFWorkBasketDefinition[wbs.size()];
    Iterator<IWFWorkBasketDefinition> it = wbs.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns the workbasket identified by ID.
   *
   * @param id ID of the workbasket as String
   * @return workbasket identified by ID
   */
  public IWFWorkBasketDefinition getWFWorkBasketDefinition(String id) {
    initWorkBasketDefinitions();
    return wfWorkBasketDefinitionMap.get(id);
  }

  public WFDocRefListWrapper getWFDocRefList(String id) {
    return getMetaDataCollection().getWFDocRefList(session, id);
  }

  public WFPIView getWFPIView(String id) {
    return getMetaDataCollection().getWFPIView(session, id);
  }

  public WFWorkflowItemViewDlg getWFWorkflowItemViewDlg(String id) {
    return getMetaDataCollection().getWFWorkflowItemViewDlg(session, id);
  }

  public IProcessDisplay getProcessDisplay(ISession session, String id) {
    initProcessDisplays();
    return processDisplayMap.get(id);
  }

  public List<IProcessDisplay> getProcessDisplays(ISession session) {
    initProcessDisplays();
    List<IProcessDisplay> list = new ArrayList<>();
    list.addAll(processDisplayMap.values());
    return Collections.unmodifiableList(list);
  }

  private void initNamespaces() throws SchemaServiceException {
    namespaceLock.lock();
    try {
      if (namespaces == null) {
        List<com.sytavia.sedna.client.model.Namespace> nss = session.getSednaSession().getSchemaService().findAllNamespaces();
        HashMap<String, Namespace> namespacesMap = new HashMap<>();
        namespaceUrls = new HashMap<>();
        for (com.sytavia.sedna.client.model.Namespace ns : nss) {
          Namespace namespace = new Namespace(session, ns);
          namespacesMap.put(namespace.getID(), namespace);
          namespaceUrls.put(namespace.getUri(), namespace);
        }
        namespaces = namespacesMap;
      }
    } finally {
      namespaceLock.unlock();
    }
  }

  /**
   * Returns a Namespace by id.
   *
   * @param namespaceId id of the namespace
   * @return Namespace by id
   */
  public Namespace getNamespace(String namespaceId) {
    if (namespaces == null) {
      try {
        initNamespaces();
      } catch (SchemaServiceException e) {
        CsbBluelineUtils.handleException(e);
        return null;
      }
    }
    return namespaces.get(namespaceId);
  }

  /**
   * Returns a Namespace by URL.
   *
   * @param url URL of the namespace
   * @return Namespace by URL
   */
  public Namespace getNamespaceByUrl(String url) {
    if (namespaces == null) {
      try {
        initNamespaces();
      } catch (SchemaServiceException e) {
        CsbBluelineUtils.handleException(e);
        return null;
      }
    }
    return namespaceUrls.get(url);
  }

  /**
   * Returns the default namespace.
   *
   * @return default namespace
   */
  public INamespace getDefaultNamespace() {
    com.sytavia.sedna.client.model.Namespace sednaNamespace = null;
    try {
      sednaNamespace = session.getSednaSession().getSchemaService().getDefaultNamespace();
    } catch (SchemaServiceException e) {
      throw new SEDNABlueLineException(e);
    }
    return new Namespace(session, sednaNamespace);
  }

  /**
   * Returns all namespaces.
   *
   * @return namespaces
   */
  public INamespace[] getNamespaces() {
    try {
      initNamespaces();
    } catch (SchemaServiceException e) {
      throw new SEDNABlueLineException(e);
    }
    INamespace[] rc = new INamespace[namespaces.values().size()];
    namespaces.values().toArray(rc);
    return rc;
  }

  /**
   * The method generates the representation of the fully qualified name.
   *
   * @param namespaceId id of the namespace
   * @param name name
   * @return fully qualified name
   */
  public String getFullyQualifiedName(String namespaceId, String name) {
    Namespace ns = getNamespace(namespaceId);
    String rc;
    if (ns != null) {
      String uri = ns.getUri();
      if (uri != null) {
        uri = uri.trim();
        if (uri.endsWith("/")) {
          rc = uri + name;
        } else {
          rc = uri + "/" + name;
        }
      } else {
        rc = name;
      }
    } else {
      rc = name;
    }
    return rc;
  }

  public IWFQueryClass getWFQueryClass(String id) {
    if (wfQueryClassMap == null) {
      initWFQueryClasses();
    }
    return wfQueryClassMap.get(id);
  }

  public IWFQueryClass getWFQueryClassByName(String name) {
    if (wfQueryClassMap == null) {
      initWFQueryClasses();
    }
    return wfQueryClassNameMap.get(name);
  }

  public List<ApplicationMetaData> getMetaData(MetaDataTypeDef type, String dataId, String name) {
    return getMetaData(type, dataId, name, true, null);
  }

  /**
   * The method gets the metadata.
   *
   * @param type type of metadata
   * @param dataId id of metadata
   * @param name name of metadata
   * @param updateLastModificationTimestamp whether the modification dates of the results are reported to the meta data collection
   * @param ownerID owner of the metadata or {@code null}
   * @return a list contains metadata.
   */
  public List<ApplicationMetaData> getMetaData(MetaDataTypeDef type, String dataId, String name, boolean updateLastModificationTimestamp, String ownerID) {
    try {
      log.debug("Session is valid?: " + getSession().isValid());
      String metaDataTypeId = getMetadataTypeId(type);
      if (type != null && metaDataTypeId == null) { // meta data type should be known but is not
        log.warn("No meta data type definition found for " + type.getName());
        return new ArrayList<>(0);
      } else {
        if (log.isDebugEnabled()) {
          log.debug("find Application meta data of type " + type + " (" + metaDataTypeId + ")" + (dataId != null ? " with ID " + dataId : ""));
        }
        List<ApplicationMetaData> list;
        if (ownerID == null) {
          list = getSednaSession().getApplicationMetadataService().findApplicationMetaData("{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", dataId, metaDataTypeId, name);
        } else {
          list = getSednaSession().getApplicationMetadataService().findApplicationMetaData("{3FF75AD1-60DE-11d6-82FC-0050046B79CC}", dataId, metaDataTypeId, name, ownerID);
        }

        if (updateLastModificationTimestamp && list != null) {
          for (ApplicationMetaData md : list) {
            getMetaDataCollection().reportLastModificationDate(md.getModificationDate());
          }
        }
        return list != null ? list : new ArrayList<>(0);
      }
    } catch (RuntimeException e) {
      throw new SEDNAMetaDataException(e);
    }
  }

  public ArchiveClassRule getArchiveClassRule(String id) {
    return getMetaDataCollection().getArchiveClassRule(session, id);
  }

  private void initStringMatrices() {
    stringMatricesLock.lock();
    try {
      if (stringMatrixMap == null) {
        HashMap<String, IStringMatrix> sms = new HashMap<>();
        List<IFilterableMatrix> vector = getMetaDataCollection().getStringMatrices(session);

        for (IFilterableMatrix smi : vector) {
          smi = new FilterableStringMatrix((FilterableStringMatrix) smi, session);
          sms.put(smi.getID(), smi);
        }

        StringMatrixFactory.getInstance().createVirtualMatrices(session, sms);

        // Write the map only after it has been filled to prevent blocking other methods
        stringMatrixMap = sms;
      }
    } finally {
      stringMatricesLock.unlock();
    }
  }

  /**
   * Adds (activates) a string matrix.
   *
   * @param id the ID of the matrix to add
   */
  public void addStringMatrix(String id) {
    if (stringMatrixMap == null) {
      initStringMatrices();
    }

    stringMatricesLock.lock();
    try {
      if (stringMatrixMap.get(id) == null) {
        List<IFilterableMatrix> vector = getMetaDataCollection().getStringMatrices(session);
        HashMap<String, IStringMatrix> sms = new HashMap<>(stringMatrixMap);

        for (IFilterableMatrix smi : vector) {
          if (smi.getID().equals(id)) {
            smi = new FilterableStringMatrix((FilterableStringMatrix) smi, session);
            sms.put(smi.getID(), smi);
          }
        }
        stringMatrixMap = sms;
      }
    } finally {
      stringMatricesLock.unlock();
    }
  }

  /**
   * Returns an array of {@link IStringMatrix} containing all existing string matrices.
   *
   * @return array of string matrices
   */
  public IStringMatrix[] getStringMatrices() {
    if (stringMatrixMap == null) {
      initStringMatrices();
    }

    Collection<IStringMatrix> sms = stringMatrixMap.values();
    IStringMatrix[] rc = new IStringMatrix[sms.size()];
    Iterator<IStringMatrix> it = sms.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IStringMatrix} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the string matrix
   * @return requested string matrix or {@code null} if no such string matrix exists
   */
  public IStringMatrix getStringMatrix(String name) {
    if (stringMatrixMap == null) {
      initStringMatrices();
    }

    Collection<IStringMatrix> sms = stringMatrixMap.values();
    for (IStringMatrix matrix : sms) {
      if (matrix.getFullyQualifiedName().equals(name) || matrix.getName().equals(name)) {
        return matrix;
      }
    }
    return null;
  }

  /**
   * Returns an {@link IStringMatrix} identified by ID.
   *
   * @param id ID of the string matrix
   * @return requested string matrix or {@code null} if no such string matrix exists
   */
  public IStringMatrix getStringMatrixByID(String id) {
    if (stringMatrixMap == null) {
      initStringMatrices();
    }

    return stringMatrixMap.get(id);
  }

  /**
   * Finds an {@link IResultDlg} identified by ID.
   *
   * @param id ID of the result dialog
   * @return requested result dialog or {@code null} if no such result dialog exists
   */
  public IResultDlg getResultDialog(String id) {
    initResultDialogDefinitions();
    return resultDlgMap.get(id);
  }

  /**
   * Finds an {@link IResultDlg} identified by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the result dialog
   * @return requested result dialog or {@code null} if no such result dialog exists
   */
  public IResultDlg getResultDialogByName(String name) {
    initResultDialogDefinitions();
    for (IResultDlg dlg : resultDlgMap.values()) {
      if (dlg.getName().equals(name) || dlg.getFullyQualifiedName().equals(name)) {
        return dlg;
      }
    }
    return null;
  }

  // Because the SEDNA attribute definitions contain not always unique names or fully qualified names
  // the name and fully qualified name maps are either pointing to a single object or to a list of objects
  private void addDescriptorToMap(HashMap<String, Object> map, String key, Descriptor desc) {
    Object object = map.get(key);
    if (object == null) {
      map.put(key, desc);
    } else if (object instanceof ArrayList) {
      ((ArrayList)object).add(desc);
    } else if (object instanceof Descriptor) {
      ArrayList<Descriptor> list = new ArrayList<>();
      list.add((Descriptor)object);
      list.add(desc);
      map.put(key, list);
    }
  }

  private void initAttributeDefinitions() {
    attributeDefinitionLock.lock();
    try {
      if (attributeDefinitionMap == null) {
        try {
          HashMap<String, Descriptor> tmpMap = new HashMap<>();
          attributeNameMap = new HashMap<>();
          attributeFullyQualifiedNameMap = new HashMap<>();
          List<AttributeDefinition> attributeDefinitions = getSednaSession().getSchemaService().findAllAttributeDefinitions();
          for (AttributeDefinition ad : attributeDefinitions) {
            String externalId = CsbBluelineUtils.getExternalId("10000002", ad.getSednaId());
            Descriptor desc = new Descriptor(session, ad);
            tmpMap.put(externalId, desc);
            addDescriptorToMap(attributeNameMap, desc.getName(), desc);
            addDescriptorToMap(attributeFullyQualifiedNameMap, desc.getFullyQualifiedName(), desc);
          }

          // Write the map only after it has been filled to prevent blocking other methods
          attributeDefinitionMap = tmpMap;
        } catch (ServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      attributeDefinitionLock.unlock();
    }
  }

  private boolean isContentRepositoryADatabase(BaseContentRepository cr) {
    if (cr instanceof ContentRepository) {
      ContentRepository contentRepository = (ContentRepository) cr;
      return !contentRepository.isInternal()
          || "00000018-0004-9000-0000-000000000100".equals(contentRepository.getSednaId())
          || "00000018-0004-9000-0000-000000000101".equals(contentRepository.getSednaId());
    } else {
      return false;
    }
  }

  private boolean isReportingContentRepository(BaseContentRepository cr) {
    return cr instanceof ContentRepository && ContentRepositoryType.REPORTING_QUERY_RESULT.equals(cr.getType());
  }

  private void initContentRepositories() {
    contentRepositoryLock.lock();
    try {
      if (contentRepositories == null) {
        reinitContentRepositories();
      }
    } finally {
      contentRepositoryLock.unlock();
    }
  }

  public void reinitGlobalScripts() {

    MetaDataService mds = session.getMetaDataService();

    List<ApplicationMetaData> applicationMetaDataList = mds.getMetaData(MetaDataTypeDef.GLOBALSCRIPT, null, null, false, null);
    getMetaDataCollection().refresh(session, "GlobalScript", applicationMetaDataList, null);
    globalScriptMap = null;
    initGlobalScripts();
  }

  public void reinitClassificationScheme() {
    try {
      HashMap<String, IClassificationScheme> classificationSchemeNameMap = new HashMap<>();
      HashMap<String, IClassificationScheme> classificationSchemeMap = new HashMap<>();
      SEDNASession sednaSession = getSednaSession();
      ((SEDNASessionBean) sednaSession).updateCache(SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION);
      Set<CompoundStructureDefinition> compoundStructureDefinitionSet = ((SEDNASessionBean) getSednaSession()).executeWithCacheModeOff(() -> getSednaSession().getRelationshipService().findAllCompoundStructureDefinitions());

      for (CompoundStructureDefinition compoundStructureDefinition : compoundStructureDefinitionSet) {
        if (CompoundSchemaMetaType.CLASSIFICATION_SCHEME == compoundStructureDefinition.getCompoundSchemaMetaType()) {
          IClassificationScheme classificationScheme = new ClassificationScheme(session, compoundStructureDefinition);
          classificationSchemeMap.put(classificationScheme.getID(), classificationScheme);
          classificationSchemeNameMap.put(classificationScheme.getFullyQualifiedName(), classificationScheme);
          classificationSchemeNameMap.put(classificationScheme.getName(), classificationScheme);
        }
      }
      classificationSchemesMap = classificationSchemeMap;
      classificationSchemesNameMap = classificationSchemeNameMap;
      classificationSchemes = classificationSchemeMap.values().toArray(new IClassificationScheme[classificationSchemeMap.values().size()]);

      if (classificationSchemeNodesMapInitialized) {
        classificationSchemeNodesMapInitialized = false;
        initClassificationSchemeNodes();
      }
    } catch (Exception relationshipException) {
      throw new SEDNAMetaDataException(relationshipException);
    }
  }

  private void initContextViewDefinitionsMap() {
    contextViewDefinitionLock.lock();
    try {
      if (contextViewDefinitionsIdMap == null) {
        Map<String, IContextViewDefinition> idMap = new HashMap<>();
        Map<String, IContextViewDefinition> nameMap = new HashMap<>();
        List<ContextViewDefinition> appMetaData = getMetaDataCollection().getContextViewDefinitions(session);
        for (ContextViewDefinition contextDefinition : appMetaData) {
          IContextViewDefinition definition = new ContextViewDefinitionCSB(session, contextDefinition);
          idMap.put(definition.getID(), definition);
          nameMap.put(definition.getName(), definition);
          try {
            nameMap.put(definition.getFullyQualifiedName(), definition);
          } catch (InvalidSessionException e) {
            MetaDataService.log.error("Fetching fully qualified name has failed.", e);
          }

        }
        // Write the maps only after they have been filled to prevent blocking other methods
        contextViewDefinitionsNameMap = nameMap;
        contextViewDefinitionsIdMap = idMap;
      }
    } finally {
      contextViewDefinitionLock.unlock();
    }
  }

  public synchronized void reinitContentRepositories() {
    List<Database> dbs = new ArrayList<>();
    List<Database> hiddenDBs = new ArrayList<>();
    List<ContentRepository> crs;
    try {
      SEDNASession sednaSession = getSednaSession();
      ((SEDNASessionBean) sednaSession).updateCache(SubCacheContainerId.STORAGE_CONTENTREPOSITORIES,
              SubCacheContainerId.BPM_WORKFLOWRUNTIMEREPOSITORY,
              SubCacheContainerId.EXTERNAL_CONTENT_REPOSITORY
      );
      try {
        crs = sednaSession.getStorageService().findAllContentRepositories();
      } catch (Exception e) {
        throw new SEDNAMetaDataException(e);
      }

      // Create name to Database map
      HashMap<String, Database> crMapByShortName = new HashMap<>(crs.size()); // shortname to database
      HashMap<String, Database> crMapByHistoricName = new HashMap<>(crs.size()); // historicname to database
      addContentRepositoriesToMaps(crs, crMapByShortName, crMapByHistoricName, dbs, hiddenDBs);
      addBpmRuntimeRepos(dbs, hiddenDBs, crMapByShortName, crMapByHistoricName);

      List<ExternalContentRepository> extCrs = addExternalDatabases(crMapByShortName, crMapByHistoricName, dbs);

      appendHistoricDBNamesToMap(crs, crMapByShortName, crMapByHistoricName);

      // Prepare list of content repositories for test if contentRepositories variable has already been set
      contentRepositories = new ArrayList<>(crs.size() + extCrs.size());
      contentRepositories.addAll(crs);
      contentRepositories.addAll(extCrs);

      // Remember CRs and Databases in maps only after they have been filled to prevent blocking other methods
      contentRepositoryMap = crMapByShortName;
      contentRepositoryHistoricNameMap = crMapByHistoricName;

    } catch (ServiceException e) {
      throw new SEDNAMetaDataException(e);
    } finally {
      databases = new Database[dbs.size()];
      if (!dbs.isEmpty()) {
        dbs.toArray(databases);
      }
      hiddenDatabases = new Database[hiddenDBs.size()];
      if (!hiddenDBs.isEmpty()) {
        hiddenDBs.toArray(hiddenDatabases);
      }
    }
  }

  private List<ExternalContentRepository> addExternalDatabases(HashMap<String, Database> crMapByShortName, HashMap<String, Database> crMapByHistoricName, List<Database> dbs) {
    SEDNASession sednaSession = getSednaSession();

    boolean fedServiceEnabled;
    try {
      fedServiceEnabled = sednaSession.getFederationService().isEnabled();
    } catch (BlueLineException e) {
      log.warn(e);
      fedServiceEnabled = false;
    }

    List<ExternalContentRepository> extCrs = new ArrayList<>(0);
    if (fedServiceEnabled) {
      List<IEDPDatabase> externalDatabases;
      try {
        externalDatabases = session.getFederationService().getExternalDatabases();
      } catch (Exception e) {
        throw new SEDNAMetaDataException(e);
      }
      if (!externalDatabases.isEmpty()) {
        extCrs = new ArrayList<>(sednaSession.getFederationService().findAllExternalContentRepositories());
        addExternalDatabasesToContentRepositoryMaps(externalDatabases, crMapByShortName, crMapByHistoricName, dbs);
      }
    }
    return extCrs;
  }

  private void appendHistoricDBNamesToMap(List<ContentRepository> crs, HashMap<String, Database> crMapByShortName, HashMap<String, Database> crMapByHistoricName) {
    for (ContentRepository cr : crs) {
      String historicName = cr.getLabel();
      if (historicName != null && historicName.trim().length() > 0) {
        Database db = null;
        for (Database db1 : crMapByShortName.values()) {
          if (db1.getSednaObject().getSednaId().equals(cr.getSednaId())) {
            db = db1;
            break;
          }
        }
        if (db != null) {
          crMapByHistoricName.put(historicName.trim(), db);
        }
      }
    }
  }

  private void addBpmRuntimeRepos(List<Database> dbs, List<Database> hiddenDBs, HashMap<String, Database> crMapByShortName, HashMap<String, Database> crMapByHistoricName) {

    boolean bpmSupported = false;

    try {
      bpmSupported = session.isBpmServiceSupported();
    } catch (BlueLineException e) {
      log.warn(e);
      bpmSupported = false;
    }
    if (bpmSupported) {
      SEDNASession sednaSession = getSednaSession();
      List<WorkflowRuntimeRepository> workflowRuntimeRepositories;
      try {
        workflowRuntimeRepositories = sednaSession.getBpmService().findAllWorkflowRuntimeRepositories();
      } catch (Exception e) {
        throw new SEDNAMetaDataException(e);
      }
      Map<String, WorkflowRuntimeRepository> workflowRuntimeRepositoryMap = new HashMap<>();
      for (WorkflowRuntimeRepository wrr : workflowRuntimeRepositories) {
        workflowRuntimeRepositoryMap.put(wrr.getSednaId(), wrr);
      }

      addContentRepositoriesToMaps(workflowRuntimeRepositories, crMapByShortName, crMapByHistoricName, dbs, hiddenDBs);

      Map<String, Database> dbByIdMap = new HashMap<>();
      for (Database db : dbs) {
        dbByIdMap.put(db.getDatabaseID(), db);
      }

      Collection<WorkflowRuntimeRepositoryWorkbasketAssignment> workflowRuntimeRepositoriesWorkbasketAssignments = sednaSession.getBpmService().findAllWorkflowRuntimeRepositoriesWorkbasketAssignments();
      for (WorkflowRuntimeRepositoryWorkbasketAssignment workflowRuntimeRepositoriesWorkbasketAssignment : workflowRuntimeRepositoriesWorkbasketAssignments) {
        Database database = dbByIdMap.get(workflowRuntimeRepositoriesWorkbasketAssignment.getWorkflowRuntimeRepositoryId());
        if (database instanceof BpmDatabase) {
          Set<String> workbasketIds = workflowRuntimeRepositoriesWorkbasketAssignment.getWorkbasketIds();
          log.trace("Assigned " + (workbasketIds != null ? workbasketIds.size() : "null") + " workbasketIds to BpmDatabase: " + database.getDatabaseName());
          ((BpmDatabase) database).setAllowedWorkbasketIDs(workbasketIds);
        } else {
          log.error("workflowRuntimeRepositoriesWorkbasketAssignment with id: " + workflowRuntimeRepositoriesWorkbasketAssignment.getWorkflowRuntimeRepositoryId() + " has no matching database");
        }
      }
    }
  }

  private void addContentRepositoriesToMaps(List<? extends ContentRepository> contentRepositories, HashMap<String, Database> contentRepositoryMap,
                                            HashMap<String, Database> contentRepositoryHistoricNameMap, List<Database> dbs, List<Database> hiddenDBs) {
    for (ContentRepository cr : contentRepositories) {
      final Database db;
      if (cr instanceof WorkflowRuntimeRepository) {
        db = new BpmDatabase(session, cr);
      } else {
        final DatabaseType dbType;
        if("00000018-0004-9000-0000-000000000100".equals(cr.getSednaId()) || "00000018-0004-9000-0000-000000000101".equals(cr.getSednaId())) {
          dbType = DatabaseType.DIRECTORY;
        } else {
          dbType = DatabaseType.STANDARD;
        }

        db = new Database(session, cr, dbType);
      }

      contentRepositoryMap.put(cr.getShortName(), db);
      contentRepositoryHistoricNameMap.put(cr.getShortName(), db);
      try {
        contentRepositoryMap.put(cr.getFullyQualifiedName(), db);
        contentRepositoryHistoricNameMap.put(cr.getFullyQualifiedName(), db);
      } catch (RuntimeException e) {
        CsbBluelineUtils.handleException(e);
      }

      if (isContentRepositoryADatabase((BaseContentRepository) cr)) {
        dbs.add(db);
      } else if (isReportingContentRepository((BaseContentRepository) cr)) {
        hiddenDBs.add(db);
      }
    }
  }

  private void addExternalDatabasesToContentRepositoryMaps(List<IEDPDatabase> externalDatabases,
                                                           HashMap<String, Database> crMapByShortName,
                                                           HashMap<String, Database> crMapByHistoricName,
                                                           List<Database> dbs) {
    for (IEDPDatabase externalDatabase : externalDatabases) {
      EDPDatabase extDb = (EDPDatabase) externalDatabase;
      crMapByShortName.put(extDb.getShortName(), extDb);
      crMapByHistoricName.put(extDb.getShortName(), extDb);
      try {
        crMapByShortName.put(extDb.getName(), extDb);
        crMapByShortName.put(extDb.getFullyQualifiedName(), extDb);
        crMapByHistoricName.put(extDb.getFullyQualifiedName(), extDb);
      } catch (RuntimeException e) {
        CsbBluelineUtils.handleException(e);
      }
      dbs.add(extDb);
    }
  }

  private void initDocumentTypes() {
    documentTypeLock.lock();
    try {
      if (documentTypeMapId == null) {
        try {
          log.debug("Current session '" + session.getId() + "' is valid: " + session.isValid());
          List<DocumentType> documentTypes1 = getSednaSession().getSchemaService().findAllDocumentTypes();
          HashMap<String, DocumentType> documentTypes = new HashMap<>();
          Date modificationDate = null;
          for (DocumentType dt : documentTypes1) {
            if (modificationDate == null || (dt.getModificationDate() != null && dt.getModificationDate().after(modificationDate))) {
              modificationDate = dt.getModificationDate();
            }
            documentTypes.put(dt.getSednaId(), dt);
          }
          if (modificationDate != null) {
            modificationDate = new Date(modificationDate.getTime() + 1);
            LastDeletionDateContainer<DocumentType> documentTypes2 = getSednaSession().getSchemaService().findNewerDocumentTypesV2(modificationDate);
            if ((documentTypes2 != null) && (documentTypes2.getObjects() != null)) {
              for (DocumentType dt : documentTypes2.getObjects()) {
                documentTypes.put(dt.getSednaId(), dt);
              }
            }
          }
          documentTypeMapId = new HashMap<>();
          documentTypeMapName = new HashMap<>();
          documentTypeMapInternalId = new HashMap<>();
          for (DocumentType dt : documentTypes.values()) {
            if (!dt.isInternal()) {
              String externalId = CsbBluelineUtils.getExternalId("10000004", dt.getSednaId());
              ArchiveClass ac = new ArchiveClass(session, dt);
              documentTypeMapId.put(externalId, ac);
              documentTypeMapName.put(dt.getName(), ac);
              try {
                documentTypeMapName.put(dt.getFullyQualifiedName(), ac);
              } catch (InvalidSessionException e) {
                log.error("Fetching fully qualified name has failed.", e);
              }
              documentTypeMapInternalId.put(dt.getSednaId(), ac);
            }
          }
        } catch (ServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      documentTypeLock.unlock();
    }
  }

  private void initCompoundEntityTypes() {
    compoundEntityTypeLock.lock();
    try {
      if (compoundEntityTypeMapId == null) {
        HashMap<String, ArchiveFolderClass> localCompoundEntityTypeMapId;
        try {
          Set<CompoundEntityType> compoundEntityTypes1 = getSednaSession().getRelationshipService().findAllCompoundEntityTypes();
          HashMap<String, CompoundEntityType> compoundEntityTypes = new HashMap<>();
          Date modificationDate = null;
          for (CompoundEntityType dt : compoundEntityTypes1) {
            if (modificationDate == null) {
              modificationDate = dt.getModificationDate();
            } else if (dt.getModificationDate() != null && dt.getModificationDate().after(modificationDate)) {
              modificationDate = dt.getModificationDate();
            }
            compoundEntityTypes.put(dt.getSednaId(), dt);
          }

          if (modificationDate != null) {
            modificationDate = new Date(modificationDate.getTime() + 1);
            LastDeletionDateContainer<CompoundEntityType> compoundEntityTypes2 = getSednaSession().getRelationshipService().findNewerCompoundEntityTypes(modificationDate);
            for (CompoundEntityType dt: compoundEntityTypes2.getObjects()) {
              compoundEntityTypes.put(dt.getSednaId(), dt);
            }
          }

          localCompoundEntityTypeMapId = new HashMap<>();
          compoundEntityTypeMapName = new HashMap<>();
          compoundEntityTypeMapInternalId = new HashMap<>();

          directoryTypeMapId = new HashMap<>();
          directoryTypeMapName = new HashMap<>();
          favoriteTypeMapId = new HashMap<>();
          favoriteTypeMapName = new HashMap<>();

          for (CompoundEntityType dt : compoundEntityTypes.values()) {
            if (!dt.isInternal() && !dt.getSednaId().startsWith("000000")) {
              if ("FAVORITE".equals(dt.getSchemaMetaType())) {
                DirectoryType dtype = new DirectoryType(session, dt);
                favoriteTypeMapId.put(dt.getSednaId(), dtype);
                favoriteTypeMapName.put(dt.getName(), dtype);
                try {
                  favoriteTypeMapName.put(dt.getFullyQualifiedName(), dtype);
                } catch (InvalidSessionException e) {
                  log.error("Error fetching fully qualified name of CompoundEntityType", e);
                }
              } else if ("DIRECTORY".equals(dt.getSchemaMetaType())) {
                DirectoryType dtype = new DirectoryType(session, dt);
                directoryTypeMapId.put(dt.getSednaId(), dtype);
                directoryTypeMapName.put(dt.getName(), dtype);
                try {
                  directoryTypeMapName.put(dt.getFullyQualifiedName(), dtype);
                } catch (InvalidSessionException e) {
                  log.error("Error fetching fully qualified name of CompoundEntityType", e);
                }
              } else {
                String externalId = CsbBluelineUtils.getExternalId("30000008", dt.getSednaId());
                ArchiveFolderClass afc = new ArchiveFolderClass(session, dt);
                localCompoundEntityTypeMapId.put(externalId, afc);
                compoundEntityTypeMapName.put(dt.getName(), afc);
                try {
                  compoundEntityTypeMapName.put(dt.getFullyQualifiedName(), afc);
                } catch (InvalidSessionException e) {
                  log.error("Fetching fully qualified name has failed.", e);
                }
                compoundEntityTypeMapInternalId.put(dt.getSednaId(), afc);
              }
            }
          }

          Collection<DirectoryType> dTypes = directoryTypeMapId.values();
          Iterator<DirectoryType> it = dTypes.iterator();
          directoryTypes = new DirectoryType[dTypes.size()];
          int i = 0;
          while (it.hasNext()) {
            directoryTypes[i++] = it.next();
          }
          dTypes = favoriteTypeMapId.values();
          it = dTypes.iterator();
          favoriteTypes = new DirectoryType[dTypes.size()];
          i = 0;
          while (it.hasNext()) {
            favoriteTypes[i++] = it.next();
          }
        } catch (ServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
        // Write the compound entity map only after it has been filled to prevent blocking other methods
        this.compoundEntityTypeMapId = localCompoundEntityTypeMapId;
        }
    } finally {
      compoundEntityTypeLock.unlock();
    }
  }

  private void initMimeTypes() {
    mimeTypeLock.lock();
    try {
      if (mimeTypes == null) {
        try {
          mimeTypes = getSednaSession().getSchemaService().findAllMimeTypes();
        } catch (ServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      mimeTypeLock.unlock();
    }
  }

  private void initDocumentTemplates() {
    documentTemplateLock.lock();
    try {
      if (documentTemplateMap == null) {
        HashMap<String, IDocumentTemplate> map = new HashMap<>();
        List<DocumentTemplate> appMetadata = getMetaDataCollection().getDocumentTemplates(session);
        for (DocumentTemplate metaData : appMetadata) {
          IDocumentTemplate documentTemplate = new DocumentTemplateCSB(session, metaData);
          map.put(documentTemplate.getGUID(), documentTemplate);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        documentTemplateMap = map;
      }
    } finally {
      documentTemplateLock.unlock();
    }
  }

  private void initNavigationTileDefinitions() {
    navigationTileDefinitionLock.lock();
    try {
      if (navigationTileDefinitionsMap == null) {
        Map<String, INavigationTileDefinition> map = new HashMap<>();
        List<NavigationTileDefinition> appMetadata = getMetaDataCollection().getNavigationTileDefinitions(session);
        for (NavigationTileDefinition metaData : appMetadata) {
          INavigationTileDefinition navigationTileDefinition = new NavigationTileDefinitionCSB(session, metaData);
          map.put(navigationTileDefinition.getID(), navigationTileDefinition);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        navigationTileDefinitionsMap = map;
      }
    } finally {
      navigationTileDefinitionLock.unlock();
    }
  }

  private void initPublicDashboardDefinitions() {
    publicDashboardDefinitionLock.lock();
    try {
      if (publicDashboardDefinitionsMap == null) {
        Map<String, IDashboardDefinition> map = new HashMap<>();
        List<DashboardDefinition> appMetaData = getMetaDataCollection().getDashboardDefinitions(session);
        for (DashboardDefinition dashboardDefinition : appMetaData) {
          IDashboardDefinition definition = new DashboardDefinitionCSB(dashboardDefinition, session);
          map.put(definition.getID(), definition);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        publicDashboardDefinitionsMap = map;
      }
    } finally {
      publicDashboardDefinitionLock.unlock();
    }
  }

  private void initFacetSearchDefinitions() {
    facetSearchDefinitionLock.lock();
    try {
      if (facetSearchDefinitionsMap == null) {
        Map<String, IFacetSearchDefinition> map = new HashMap<>();
        List<FacetSearchDefinition> appMetaData = getMetaDataCollection().getFacetSearchDefinitions(session);
        for (FacetSearchDefinition facetSearchDefinition : appMetaData) {
          IFacetSearchDefinition definition = new FacetSearchDefinitionCSB(facetSearchDefinition, session);
          map.put(definition.getID(), definition);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        facetSearchDefinitionsMap = map;
      }
    } finally {
      facetSearchDefinitionLock.unlock();
    }
  }

  /**
   * Deletes a dashboard definition from the metadata service
   *
   * @param definition definition to delete
   */
  public void deleteDashboardDefinition(IDashboardDefinition definition) {
    if (definition == null || definition.getID() == null) {
      return;
    }
    if (definition.isPrivate()) {
      privateDashboardDefinitionLock.lock();
      try {
        if (privateDashboardDefinitionsMap != null) {
          privateDashboardDefinitionsMap.remove(definition.getID());
        }
      } finally {
        privateDashboardDefinitionLock.unlock();
      }
    } else { // Public Dashboard definition
      publicDashboardDefinitionLock.lock();
      try {
        if (publicDashboardDefinitionsMap != null) {
          publicDashboardDefinitionsMap.remove(definition.getID());
        }
      } finally {
        publicDashboardDefinitionLock.unlock();
      }
    }
  }

  /**
   * Adds a dashboard definition to the metadata service
   *
   * @param definition definition to add
   */
  public void insertDashboardDefinition(IDashboardDefinition definition) {
    if (definition == null || definition.getID() == null) {
      return;
    }
    if (definition.isPrivate()) {
      privateDashboardDefinitionLock.lock();
      try {
        if (privateDashboardDefinitionsMap == null) {
          initPrivateDashboardDefinitions();
        }
        privateDashboardDefinitionsMap.put(definition.getID(), definition);
      } finally {
        privateDashboardDefinitionLock.unlock();
      }
    } else { // Public Dashboard definition
      publicDashboardDefinitionLock.lock();
      try {
        if (publicDashboardDefinitionsMap == null) {
          initPublicDashboardDefinitions();
        }
        publicDashboardDefinitionsMap.put(definition.getID(), definition);
      } finally {
        publicDashboardDefinitionLock.unlock();
      }
    }
  }

  /**
   * Adds a context view definition to the metadata service
   *
   * @param definition definition to add
   */
  public void insertContextViewDefinition(IContextViewDefinition definition) {
    if (definition == null || definition.getID() == null) {
      return;
    }

    contextViewDefinitionLock.lock();
    try {
      if (contextViewDefinitionsIdMap == null) {
        contextViewDefinitionsIdMap = new HashMap<>();
      }
      contextViewDefinitionsIdMap.put(definition.getID(), definition);

      if (contextViewDefinitionsNameMap == null) {
        contextViewDefinitionsNameMap = new HashMap<>();
      }
      contextViewDefinitionsNameMap.put(definition.getName(), definition);
      contextViewDefinitionsNameMap.put(definition.getFullyQualifiedName(), definition);
    } catch (InvalidSessionException e) {
      MetaDataService.log.error("Fetching fully qualified name has failed.", e);
    } finally {
      contextViewDefinitionLock.unlock();
    }
  }

  private void initPrivateDashboardDefinitions() {
    privateDashboardDefinitionLock.lock();
    try {
      if (privateDashboardDefinitionsMap == null) {
        Map<String, IDashboardDefinition> map = new HashMap<>();
        List<ApplicationMetaData> appMetadata = getMetaData(MetaDataTypeDef.PRIVATE_DASHBOARD_DEFINITION,
            null, null, true, session.getUser().getInternalId());
        for (ApplicationMetaData metaData : appMetadata) {
          DashboardDefinition dashboardDefinition = getMetaDataFactory().createDashboardDefinition(metaData);
          map.put(dashboardDefinition.getID(), new DashboardDefinitionCSB(dashboardDefinition, session));
        }
        // Write the map only after it has been filled to prevent blocking other methods
        privateDashboardDefinitionsMap = map;
      }
    } finally {
      privateDashboardDefinitionLock.unlock();
    }
  }

  private void initMetaData() {
    metaDataLock.lock();
    try {
      if (metaDataCategoryMap == null) {
        HashMap<String, IMetaDataCategory> map = new HashMap<>();
        List<MetaDataCategory> appMetaData = getMetaDataCollection().getMetaData(session);
        for (MetaDataCategory category : appMetaData) {
          IMetaDataCategory iMetaDataCategory = null;
          if (category instanceof ObjectClassCategoryMetaData) {
            iMetaDataCategory = new ObjectClassCategoryCSB((ObjectClassCategoryMetaData) category, session);
          }
          if (category instanceof DocumentTemplateCategory) {
            iMetaDataCategory = new DocumentTemplateCategoryCSB((DocumentTemplateCategory) category, session);
          }
          if (iMetaDataCategory != null) {
            map.put(iMetaDataCategory.getID(), iMetaDataCategory);
          }
        }
        // Write the map only after it has been filled to prevent blocking other methods
        metaDataCategoryMap = map;
      }
    } finally {
      metaDataLock.unlock();
    }
  }

  private void initResultDialogDefinitions() {
    resultDialogLock.lock();
    try {
      if (resultDlgMap == null) {
        HashMap<String, IResultDlg> resultDlgs = new HashMap<>();
        List<ResultDlgInternal> rdis = getMetaDataCollection().getResultDlgsInternal(session);

        for (ResultDlgInternal rdi : rdis) {
          ResultDlg dlg = new ResultDlg(session, rdi);
          resultDlgs.put(dlg.getID(), dlg);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        resultDlgMap = resultDlgs;
      }
    } finally {
      resultDialogLock.unlock();
    }
  }

  private void initWFResultDialogDefinitions() {
    resultDialogLock.lock();
    try {
      if (wfResultDlgMap == null) {
        HashMap<String, IWFResultDlg> resultDlgs = new HashMap<>();
        List<WFResultDlgInternal> dlgs = getMetaDataCollection().getWFResultDialogs(session);
        IWFResultDlg resultDlg;
        for (WFResultDlgInternal dlg : dlgs) {
          resultDlg = new WFResultDlg(session, dlg);
          resultDlgs.put(resultDlg.getID(), resultDlg);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        wfResultDlgMap = resultDlgs;
      }
    } finally {
      resultDialogLock.unlock();
    }
  }

  private void initBreadcrumbDefinitions() {
    breadcrumbDefinitionLock.lock();
    try {
      if (breadcrumbMap == null) {
        HashMap<String, IBreadcrumbDefinition> map = new HashMap<>();
        List<BreadcrumbDefinitionWrapper> appMetadata = getMetaDataCollection().getBreadcrumbDefinitions(session);
        BreadcrumbDefinitionCSB defCSB;
        for (BreadcrumbDefinitionWrapper def : appMetadata) {
          defCSB = new BreadcrumbDefinitionCSB(session, def);
          map.put(def.getId(), defCSB);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        breadcrumbMap = map;
      }
    } finally {
      breadcrumbDefinitionLock.unlock();
    }
  }

  private void initFavoriteDefinitions() {
    directoryObjectLock.lock();
    try {
      if (favoriteDefinitionMap == null) {
        try {
          HashMap<String, IDirectoryDefinition> map = new HashMap<>();
          Set<CompoundStructureDefinition> compoundStructureDefinitions = session.getSednaSession().getRelationshipService().findAllCompoundStructureDefinitions();
          Iterator<CompoundStructureDefinition> iterator = compoundStructureDefinitions.iterator();
          CompoundStructureDefinition def;

          while (iterator.hasNext()) {
            def = iterator.next();
            if (def.getCompoundSchemaMetaType() == CompoundSchemaMetaType.FAVORITE) {
              map.put(def.getSednaId(), new DirectoryDefinition(def, session));
            }
          }

          // Write the map only after it has been filled to prevent blocking other methods
          favoriteDefinitionMap = map;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    } finally {
      directoryObjectLock.unlock();
    }
  }

  public void reinitFilterRuleTypes() {
    filterRuleLock.lock();
    try {
      HashMap<String, IFilterRuleType> map = new HashMap<>();
      if (session.compareServerVersionTo(3, 0, 0) >= 0) {
        SEDNASession sednaSession = getSednaSession();
        ((SEDNASessionBean) sednaSession).updateCache(SubCacheContainerId.SECURITY_FILTERRULETYPES);
        Set<FilterRuleType> filterRuleTypeSet = sednaSession.getSecurityService().findAllFilterRuleTypes();
        Iterator<FilterRuleType> iterator = filterRuleTypeSet.iterator();
        while (iterator.hasNext()) {
          FilterRuleType filterRuleType = iterator.next();
          map.put(filterRuleType.getSednaId(), new com.sytavia.sedna.client.bluelineimpl.security.FilterRuleType(filterRuleType, session));
        }
      }
      filterRuleTypeMap = map;
    } catch (Exception e) {
      throw new SEDNABlueLineException(e);
    } finally {
      filterRuleLock.unlock();
    }
  }

  private void initFilterRuleTypes() {
    filterRuleLock.lock();
    try {
      if (filterRuleTypeMap == null) {
        reinitFilterRuleTypes();
      }
    } finally{
      filterRuleLock.unlock();
    }
  }

  void initFilterRules() {
    filterRuleLock.lock();
    try {
      if (filterRuleMap == null) {
        try {
          initFilterRuleTypes();
          HashMap<String, IFilterRule> map = new HashMap<>();
          Collection<IFilterRuleType> colFilterRuleTypes = filterRuleTypeMap.values();
          for (IFilterRuleType filterRuleType : colFilterRuleTypes) {
            FilterRuleType sednaFilterRuleType = ((com.sytavia.sedna.client.bluelineimpl.security.FilterRuleType) filterRuleType).getSednaObject();
            Set<FilterRule> sednaFilterRuleSet = findFilterRulesOfType(sednaFilterRuleType);
            Iterator<FilterRule> iterator = sednaFilterRuleSet.iterator();
            while (iterator.hasNext()) {
              FilterRule filterRule = iterator.next();
              map.put(filterRule.getSednaId(), new com.sytavia.sedna.client.bluelineimpl.security.FilterRule(filterRuleType, filterRule, session));
            }
          }
          filterRuleMap = map;
        } catch (BlueLineException e) {
          throw e;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    } finally {
      filterRuleLock.unlock();
    }
  }

  /**
   * Loads the filter rules of the given filter rule type. If the service reports "SEDNA0011E" (the filter rule type no longer exists on the server),
   * this is logged and an empty set is returned.
   *
   * @param sednaFilterRuleType filter rule type whose rules are loaded
   * @return the filter rules of the type
   */
  private Set<FilterRule> findFilterRulesOfType(FilterRuleType sednaFilterRuleType) throws SecurityServiceException {
    Set<FilterRule> sednaFilterRuleSet;
    try {
      sednaFilterRuleSet = session.getSednaSession().getSecurityService().findFilterRules(sednaFilterRuleType);
    } catch (SecurityServiceException e) {
      if (e.getMessage() != null && e.getMessage().contains("SEDNA0011E")) {
        log.info("Rules of deleted filter type " + sednaFilterRuleType.getSednaId() + " were not loaded", e);
        sednaFilterRuleSet = new HashSet<>();
      } else {
        throw e;
      }
    }
    return sednaFilterRuleSet;
  }

  private void initWorkflowContentViewDefinitions() {
    workbasketLock.lock();
    try {
      if (workbasketContentViewDefinitionMap == null) {
        try {
          HashMap<String, IWorkbasketContentViewDefinition> map = new HashMap<>();
          List<WorkbasketContentViewDefinitionInternal> workbasketContentViewDefinitions = getMetaDataCollection().getWorkbasketContentViewDefinitions(session);
          for (WorkbasketContentViewDefinitionInternal w : workbasketContentViewDefinitions) {
            IWorkbasketContentViewDefinition wcvd = new WorkbasketContentViewDefinition(session, w);
            map.put(wcvd.getID(), wcvd);
          }
          // Write the map only after it has been filled to prevent blocking other methods
          workbasketContentViewDefinitionMap = map;
        } catch (RuntimeException ex) {
          throw new SEDNABlueLineException(ex);
        }
      }
    } finally {
      workbasketLock.unlock();
    }
  }

  private void initReportQueries() {
    reportQueryLock.lock();
    try {
      if (reportQueryMap == null) {
        try {
          HashMap<String, IReportingQuery> map = new HashMap<>();
          List<ReportingQuery> reportingQueryList = session.getSednaSession().getReportingService().findAllReportingQueries();
          for (ReportingQuery query : reportingQueryList) {
            map.put(query.getSednaId(), new ReportQuery(session, query));
          }
          reportQueryMap = map;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    } finally {
      reportQueryLock.unlock();
    }
  }

  /**
   * Method loads DirectoryDefinitions of SEDNA to the internal MetaData-Service of BlueLine
   */
  private void initDirectoryDefinitions() {
    directoryObjectLock.lock();
    try {
      if (directoryDefinitionMap == null) {
        try {
          HashMap<String, IDirectoryDefinition> map = new HashMap<>();
          Set<CompoundStructureDefinition> compoundStructureDefinitions = session.getSednaSession().getRelationshipService().findAllCompoundStructureDefinitions();
          Iterator<CompoundStructureDefinition> iterator = compoundStructureDefinitions.iterator();
          CompoundStructureDefinition def;

          while (iterator.hasNext()) {
            def = iterator.next();
            if (def.getCompoundSchemaMetaType() == CompoundSchemaMetaType.DIRECTORY) {
              map.put(def.getSednaId(), new DirectoryDefinition(def, session));
            }
          }

          // Write the map only after it has been filled to prevent blocking other methods
          directoryDefinitionMap = map;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    } finally {
      directoryObjectLock.unlock();
    }
  }

  private void initQuickSearchDefinitions() {
    quickSearchLock.lock();
    try {
      if (quickSearchMap == null) {
        HashMap<String, IQuickSearchDefinition> map = new HashMap<>();
        List<QuickSearchDefinitionWrapper> appMetadata = getMetaDataCollection().getQuickSearchDefinitions(session);
        IQuickSearchDefinition def;
        for (QuickSearchDefinitionWrapper metaData : appMetadata) {
          def = new QuickSearchDefinitionCSB(session, metaData);
          map.put(def.getID(), def);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        quickSearchMap = map;
      }
    } finally {
      quickSearchLock.unlock();
    }
  }

  private void initQuickSearchShortcutDefinitions() {
    quickSearchLock.lock();
    try {
      if (quickSearchShortcutMap == null) {
        HashMap<String, IQuickSearchShortcutDefinition> map = new HashMap<>();
        List<QuickSearchShortcutDefinitionInternal> appMetadata = getMetaDataCollection().getQuickSearchShortcutDefinitions(session);
        IQuickSearchShortcutDefinition def;
        for (QuickSearchShortcutDefinitionInternal metaData : appMetadata) {
          def = new QuickSearchShortcutDefinitionCSB(session, metaData);
          map.put(def.getID(), def);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        quickSearchShortcutMap = map;
      }
    } finally{
      quickSearchLock.unlock();
    }
  }

  private void initTemplateDefinitions() {
    templateDefinitionsLock.lock();
    try {
      if (templateDefinitionMap == null) {
        HashMap<String, ITemplateDefinition> map = new HashMap<>();
        List<TemplateDefinitionInternal> internalTemplates = getMetaDataCollection().getTemplateDefinitions(session);
        ITemplateDefinition template;
        for (TemplateDefinitionInternal internalTemplate : internalTemplates) {
          template = TemplateMetaType.SUBSCRIPTION == internalTemplate.getMetaType() ?
              new NotificationTemplate(session, internalTemplate) :
              new TemplateDefinition(session, internalTemplate);
          map.put(template.getID(), template);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        templateDefinitionMap = map;
      }
    } finally {
      templateDefinitionsLock.unlock();
    }
  }

  private MetaDataCollection getMetaDataCollection() {
    return session.getDocumentServer().getMetaDataCollection(session, true);
  }

  /**
   * Method refreshes all metadata.
   */
  public void refresh() {
    refresh(false);
  }

  /**
   * Method refreshes the metadata of the existing meta data collection, if there is one.
   *
   * @param force whether the refresh is forced
   */
  public void refresh(boolean force) {
    MetaDataCollection mdc = session.getDocumentServer().getMetaDataCollection(session, false);
    if (mdc != null) {
      mdc.refresh(session, force);
    }
  }

  private void initDictionaries() {
    dictionaryLock.lock();
    try {
      if (dictionaryMap == null) {
        HashMap<String, IDictionary> map = new HashMap<>();
        List<Dictionary> dictionaries = getMetaDataCollection().getDictionaries(session);
        for(Dictionary def : dictionaries) {
          ((HashMap) map).put(def.getId(), def);
        }
        dictionaryMap = map;
      }
    } finally {
      dictionaryLock.unlock();
    }
  }

  private void initRetentionRules() {
    retentionRuleLock.lock();
    try {
      if (retentionRulesMap == null) {
        try {
          HashMap<String, IRetentionRule> rmap = new HashMap<>();
          retentionRulesMap = new HashMap<>();
          retentionRulesNameMap = new HashMap<>();
          List<com.sytavia.sedna.client.model.RetentionRule> rules = getSednaSession().getRetentionService().findAllRetentionRules();
          for (com.sytavia.sedna.client.model.RetentionRule rule : rules) {
            IRetentionRule r = new RetentionRule(rule);
            retentionRulesMap.put(r.getId(), r);
            retentionRulesMap.put(((RetentionRule) r).getInternalId(), r);
            retentionRulesNameMap.put(r.getName(), r);
            retentionRulesNameMap.put(r.getFullyQualifiedName(), r);
            rmap.put(r.getId(), r);
            if (rule.getHistoricId() != null) {
              retentionRulesMap.put(rule.getHistoricId(), r);
            }
          }

          Collection<IRetentionRule> retentionRules = rmap.values();
          retentionRulesArray = new IRetentionRule[retentionRules.size()];
          Iterator<IRetentionRule> it = retentionRules.iterator();
          int i = 0;
          while (it.hasNext()) {
            retentionRulesArray[i++] = it.next();
          }
        } catch (RetentionServiceException e) {
          retentionRulesMap = null;
          retentionRulesArray = null;
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      retentionRuleLock.unlock();
    }
  }

  private void initClassificationSchemes() {
    classificationSchemeLock.lock();
    try {
      if (classificationSchemesMap == null) {
        try {
          HashMap<String, IClassificationScheme> map = new HashMap<>();
          classificationSchemesNameMap = new HashMap<>();
          SEDNASession sednaSession = getSednaSession();
          ((SEDNASessionBean) sednaSession).updateCache(SubCacheContainerId.RELATIONSHIP_COMPOUNDSTRUCTUREDEFINITION);
          Set<CompoundStructureDefinition> csds = ((SEDNASessionBean) getSednaSession()).executeWithCacheModeOff(() -> sednaSession.getRelationshipService().findAllCompoundStructureDefinitions());
          for (CompoundStructureDefinition csd : csds) {
            if (CompoundSchemaMetaType.CLASSIFICATION_SCHEME.equals(csd.getCompoundSchemaMetaType())) {
              IClassificationScheme cs = new ClassificationScheme(session, csd);
              map.put(cs.getID(), cs);
              classificationSchemesNameMap.put(cs.getName(), cs);
              classificationSchemesNameMap.put(cs.getFullyQualifiedName(), cs);
            }
          }
          Collection<IClassificationScheme> schemes = map.values();
          classificationSchemes = new IClassificationScheme[schemes.size()];
          Iterator<IClassificationScheme> it = schemes.iterator();
          int i = 0;
          while (it.hasNext()) {
            classificationSchemes[i++] = it.next();
          }

          // Write the classification scheme map only after it has been filled to prevent blocking other methods
          classificationSchemesMap = map;
        } catch (Exception e) {
          classificationSchemesMap = null;
          classificationSchemes = null;
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      classificationSchemeLock.unlock();
    }
  }

  private void initActiveXWindowDefinitions() {
    activeXWindowDefLock.lock();
    try {
      if (activeXWindowDefinitionMap == null) {
        HashMap<String, IActiveXWindowDefinition> map = new HashMap<>();
        for (ActiveXWindowDefinition def : getMetaDataCollection().getActiveXWindowDefinitions(session)) {
          ((HashMap) map).put(def.getId(), def);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        activeXWindowDefinitionMap = map;
      }
    } finally {
      activeXWindowDefLock.unlock();
    }
  }

  private void initStampDefinitions() {
    stampDefinitionLock.lock();
    try {
      if (stampDefinitionMap == null) {
        HashMap<String, IStampDefinition> migratedMap = null;
        HashMap<String, IStampDefinition> map = new HashMap<>();
        List<StampDefinitionInternal> appMetadata = getMetaDataCollection().getStampDefinitions(session);
        StampDefinitionCSB defCSB;
        for (StampDefinitionInternal def : appMetadata) {
          defCSB = new StampDefinitionCSB(session, def);
          map.put(defCSB.getID(), defCSB);
          if (!defCSB.getID().equals(defCSB.getInternalID())) {
            if (migratedMap == null) {
              migratedMap = new HashMap<>();
            }
            migratedMap.put(defCSB.getInternalID(), defCSB);
          }
        }

        // Write the map only after it has been filled to prevent blocking other methods
        this.migratedStampDefinitionMap = migratedMap;
        stampDefinitionMap = map;
      }
    } finally {
      stampDefinitionLock.unlock();
    }
  }

  private void initCustomIconLibraries() {
    customIconLibraryLock.lock();
    try {
      if (customIconLibrary == null) {
        HashMap<String, ICustomIconLibrary> map = new HashMap<>();
        List<CustomIconLibrary> customIconLibraries = getMetaDataCollection().getCustomIconLibraries(session);
        for (CustomIconLibrary customIconLib : customIconLibraries) {
          ICustomIconLibrary def = new CustomIconLibraryCSB(session, customIconLib);
          map.put(def.getID(), def);
        }

        // Write the map only after it has been filled to prevent blocking other methods
        customIconLibrary = map;
      }
    } finally {
      customIconLibraryLock.unlock();
    }
  }

  private void initDocumentDisplays() {
    documentDisplayLock.lock();
    try {
      if (documentDisplayMap == null) {
        HashMap<String, IDocumentDisplay> map = new HashMap<>();
        List<DocumentDisplay> dds = getMetaDataCollection().getDocumentDisplays(session);
        IDocumentDisplay def;
        for (DocumentDisplay dd : dds) {
          def = new CSBDocumentDisplay(session, dd, null);
          map.put(def.getId(), def);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        documentDisplayMap = map;
      }
    } finally {
      documentDisplayLock.unlock();
    }
  }

  private void initProcessDisplays() {
    processDisplayLock.lock();
    try {
      if (processDisplayMap == null) {
        HashMap<String, CSBProcessDisplay> map = new HashMap<>();
        List<ProcessDisplay> dds = getMetaDataCollection().getProcessDisplays(session);
        CSBProcessDisplay def;
        for (ProcessDisplay dd : dds) {
          def = new CSBProcessDisplay(session, dd, null);
          map.put(def.getID(), def);
        }
        // Write the map only after it has been filled to prevent blocking other methods
        processDisplayMap = map;
      }
    } finally {
      processDisplayLock.unlock();
    }
  }

  private void initGlobalSettings() {
    globalSettingLock.lock();
    try {
      if (globalSettings == null) {
        GlobalSettings gs = getMetaDataCollection().getGlobalSettings(session);
        globalSettings = new GlobalSettingsCSB(session, gs);
      }
    } finally {
      globalSettingLock.unlock();
    }
  }

  private void initFilingEnvironments() {
    filingEnviromentLock.lock();
    try {
      if (filingEnvironmentMap == null) {
        HashMap<String, IFilingEnvironment> map = new HashMap<>();
        List<FilingEnvironmentInternal> fes = getMetaDataCollection().getFilingEnvironments(session);
        IFilingEnvironment fe;
        filingEnvironmentNameMap = new HashMap<>();
        for (FilingEnvironmentInternal fei : fes) {
          fe = new FilingEnvironment(session, fei);
          map.put(fe.getId(), fe);
          filingEnvironmentNameMap.put(fe.getName(), fe);
          filingEnvironmentNameMap.put(fe.getFullyQualifiedName(), fe);
        }
        // Write the filing environment map only after it has been filled to prevent blocking other methods
        filingEnvironmentMap = map;
      }
    } finally {
      filingEnviromentLock.unlock();
    }
  }

  private void initProcessDefinitions() {
    processDefinitionLock.lock();
    try {
      if (processMap == null) {
        HashMap<String, IWFProcess> map = new HashMap<>();
        List<WFProcessWrapper> appMetadata = getMetaDataCollection().getWFProcessDefinitions(session);
        IWFProcess process;
        for (WFProcessWrapper metaData : appMetadata) {
          process = new WFProcessCSB(session, metaData);
          WFProcessDefinitionRule rule = getMetaDataCollection().getWFProcessDefinitionRule(session, process.getId());
          if (rule != null) {
            ((WFProcessCSB) process).setDisplayNameRule(rule.getDisplayNameRule());
            ((WFProcessCSB) process).setDisplayTypeRule(rule.getDisplayTypeRule());
          }
          map.put(process.getId(), process);
        }
        // Write the process definition map only after it has been filled to prevent blocking other methods
        processMap = map;
      }
    } finally {
      processDefinitionLock.unlock();
    }
  }

  private void initDataStores() {
    dataStoreLock.lock();
    try {
      if (dataStoreMap == null) {
        try {
          HashMap<String, IDataStore> map = new HashMap<>();
          List<DataStore> dataStores = getSednaSession().getStorageService().findAllDataStores();
          for (DataStore dataStore : dataStores) {
            map.put(dataStore.getSednaId(), new BLDataStore(dataStore));
          }
          dataStoreMap = map;
        } catch (StorageServiceException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    } finally {
      dataStoreLock.unlock();
    }
  }

  private void initStorageSystems() {
    storageSystemLock.lock();
    try {
      if (storageSystems == null) {
        try {
          storageSystems = getSednaSession().getStorageService().findAllStorageSystems();
        } catch (ServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      storageSystemLock.unlock();
    }
  }

  /**
   * Determines if the given id is the one of a known DocumentType.
   *
   * @param informationObjectTypeId ID of the object
   * @return true if informationObjectTypeId is the ID of a known DocumentType, otherwise false
   */
  public boolean isDocumentTypeId(String informationObjectTypeId) {
    initDocumentTypes();
    Collection<ArchiveClass> documentTypes = documentTypeMapId.values();
    for (ArchiveClass type : documentTypes) {
      if (type.getSednaObject().getSednaId().equals(informationObjectTypeId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a StorageSystem.
   *
   * @param id id of the StorageSystem
   * @return StorageSystem by id
   */
  public StorageSystem getStorageSystem(String id) {
    initStorageSystems();
    for (StorageSystem storageSystem : storageSystems) {
      if (storageSystem.getSednaId().equals(id)) {
        return storageSystem;
      }
    }
    return null;
  }

  /**
   * Returns all MimeTypes.
   *
   * @return all MimeTypes
   */
  public MimeType[] getMimeTypes() {
    initMimeTypes();
    return mimeTypes.toArray(new MimeType[mimeTypes.size()]);
  }

  /**
   * Returns an AttributeDefinition by id.
   *
   * @param attributeDefinitionId id of the AttributeDefinition
   * @return AttributeDefinition
   */
  public AttributeDefinition getAttributeDefinition(String attributeDefinitionId) {
    initAttributeDefinitions();
    Descriptor ad = attributeDefinitionMap.get(attributeDefinitionId);
    if (ad != null) {
      return ad.getAttributeDefinition();
    }
    return null;
  }

  /**
   * Returns the Descriptor with the given name.
   *
   * @param shortName name of the Descriptor
   * @return Descriptor
   */
  public Descriptor getDescriptorByShortName(String shortName) {
    initAttributeDefinitions();
    for (Descriptor descriptor : attributeDefinitionMap.values()) {
      if (descriptor.getQueryLiteral().equalsIgnoreCase(shortName)) {
        return descriptor;
      }
    }
    return null;
  }

  /**
   * Returns the final Collection of all descriptors
   * @return Collection of Descriptors
   */
  public Collection<Descriptor> getAttributeDefinitions() {
    initAttributeDefinitions();
    return attributeDefinitionMap.values();
  }

  /**
   * Returns an IDescriptor by id.
   *
   * @param attributeDefinitionId id of the IDescriptor. The ExternalId have to be passed (ExternalId = '10000002 + new GUID'))
   * @return IDescriptor by id
   */
  public Descriptor getDescriptor(String attributeDefinitionId) {
    return getDescriptor(attributeDefinitionId, null);
  }

  /**
   * Returns an IDescriptor by id. If it is not cached, it is loaded by its internal id.
   *
   * @param attributeDefinitionId The ExternalId have to be passed ('10000002 + new GUID')
   * @param internalId the SEDNA ID used to load a missing attribute definition
   * @return IDescriptor
   */
  public Descriptor getDescriptor(String attributeDefinitionId, String internalId) {
    initAttributeDefinitions();
    Descriptor descriptor = attributeDefinitionMap.get(attributeDefinitionId);
    if (descriptor != null) {
      return descriptor;
    }
    if (internalId != null) {
      try {
        AttributeDefinition attributeDefinition = getSednaSession().getSchemaService().findAttributeDefinition(internalId);
        if (attributeDefinition == null) {
          return null;
        }
        attributeDefinitionLock.lock();
        try {
          String externalId = CsbBluelineUtils.getExternalId("10000002", attributeDefinition.getSednaId());
          // Add missing attribute definition
          Descriptor desc = new Descriptor(session, attributeDefinition);
          if (attributeDefinitionMap != null) {
            HashMap<String, Descriptor> tmpMap = new HashMap<>(attributeDefinitionMap);
            tmpMap.put(externalId, desc);
            attributeDefinitionMap = tmpMap;
          }
          if (attributeNameMap != null) {
            HashMap<String, Object> tmpMap = new HashMap<>(attributeNameMap);
            addDescriptorToMap(tmpMap, desc.getName(), desc);
            attributeNameMap = tmpMap;
          }
          if (attributeFullyQualifiedNameMap != null) {
            HashMap<String, Object> tmpMap = new HashMap<>(attributeFullyQualifiedNameMap);
            addDescriptorToMap(tmpMap, desc.getFullyQualifiedName(), desc);
            attributeFullyQualifiedNameMap = tmpMap;
          }
          return desc;
        } finally {
          attributeDefinitionLock.unlock();
        }
      } catch (SchemaServiceException e) {
        log.warn("Error in findAttributeDefinition for ID \"" + internalId + "\": " + e);
        return null;
      }
    }
    return null;
  }

  /**
   * Returns an array of descriptors for the given attribute definitions.
   *
   * @param filter attribute definition filter
   * @return array of descriptors
   */
  public IDescriptor[] getDescriptors(AttributeDefinitionFilter filter) {
    initAttributeDefinitions();
    ArrayList<Descriptor> descriptors = new ArrayList<>();
    Collection<Descriptor> attributeDefinitions = attributeDefinitionMap.values();
    for (Descriptor attDef : attributeDefinitions) {
      if (filter.accept(attDef.getAttributeDefinition())) {
        descriptors.add(attDef);
      }
    }
    return descriptors.toArray(new Descriptor[descriptors.size()]);
  }

  /**
   * Returns an Array of IDescriptors matching the given name.
   *
   * @param filter attribute definition filter
   * @param descriptorName descriptor name to search for
   * @return the Array of Descriptors
   */
  public IDescriptor[] getDescriptorsByName(AttributeDefinitionFilter filter, String descriptorName) {
    initAttributeDefinitions();
    Object object = attributeNameMap.get(descriptorName);
    return getDescriptorFromObject(object, filter, descriptorName);
  }

  private IDescriptor[] getDescriptorFromObject(Object object, AttributeDefinitionFilter filter, String descriptorName) {
    Descriptor desc;
    if (object instanceof Descriptor) {
      desc = (Descriptor)object;
      if (filter.accept(desc.getAttributeDefinition())) {
        IDescriptor[] rc = new IDescriptor[1];
        rc[0] = desc;
        return rc;
      }
    } else if (object instanceof ArrayList) {
      List<Descriptor> list = (ArrayList<Descriptor>)object;
      List<IDescriptor> vector = new ArrayList<>();
      for (Iterator<Descriptor> it = list.iterator(); it.hasNext(); ) {
        desc = it.next();
        if (filter.accept(desc.getAttributeDefinition())) {
          vector.add(desc);
        }
      }
      if (!vector.isEmpty()) {
        IDescriptor[] rc = new IDescriptor[vector.size()];
        vector.toArray(rc);
        return rc;
      }
    }
    return new IDescriptor[0];
  }

  /**
   * Returns an array of all Workbasket ContentViewDefinitions.
   *
   * @return array of all Workbasket ContentViewDefinitions
   */
  public IWorkbasketContentViewDefinition[] getWorkbasketContentViewDefinitions() {
    initWorkflowContentViewDefinitions();
    return workbasketContentViewDefinitionMap.values().toArray(new IWorkbasketContentViewDefinition[0]);
  }

  /**
   * Returns ContentViewDefinition of the name specified. Either fully qualified name or simple name can be used.
   *
   * @param name Fully qualified name or simple name
   * @return Workbasket ContentViewDefinition with given name or {@code null} if no such Workbasket ContentViewDefinition exists
   */
  public IWorkbasketContentViewDefinition getWorkbasketContentViewDefinitionByName(String name) {
    initWorkflowContentViewDefinitions();
    for (IWorkbasketContentViewDefinition workbasketContentViewDefinition : workbasketContentViewDefinitionMap.values()) {
      if (workbasketContentViewDefinition.getName().equalsIgnoreCase(name) || workbasketContentViewDefinition.getFullyQualifiedName().equalsIgnoreCase(name)) {
        return workbasketContentViewDefinition;
      }
    }
    return null;
  }

  /**
   * Returns the Workbasket ContentViewDefinition by id.
   *
   * @param id id of the Workbasket ContentViewDefinition
   * @return Workbasket ContentViewDefinition by id
   */
  public IWorkbasketContentViewDefinition getWorkbasketContentViewDefinition(String id) {
    initWorkflowContentViewDefinitions();
    return workbasketContentViewDefinitionMap.get(id);
  }

 /**
  * Returns an Array of IDescriptors matching the given fully qualified name.
  *
  * @param filter attribute definition filter
  * @param descriptorName descriptor name to search for
  * @return the Array of Descriptors
  */
  public IDescriptor[] getDescriptorsByFullyQualifiedName(AttributeDefinitionFilter filter, String descriptorName) {
    initAttributeDefinitions();
    Object object = attributeFullyQualifiedNameMap.get(descriptorName);
    return getDescriptorFromObject(object, filter, descriptorName);
  }

  /**
   * Returns all ContentRepositories.
   *
   * @return all ContentRepositories
   */
  public List<BaseContentRepository<? extends BaseInformationObjectType>> getContentRepositories() {
    initContentRepositories();
    return Collections.unmodifiableList(contentRepositories);
  }

  /**
   * Returns all DataStores.
   *
   * @return all DataStores
   */
  public IDataStore[] getDataStores() {
    initDataStores();
    return dataStoreMap.values().toArray(new IDataStore[0]);
  }

  /**
   * Returns a DataStore.
   *
   * @param id id of the DataStore
   * @return DataStore by id
   */
  public IDataStore getDataStore(String id) {
    initDataStores();
    return dataStoreMap.get(id);
  }

  /**
   * Returns a DataStore by name.
   *
   * @param name name of the DataStore
   * @return DataStore by name
   */
  public IDataStore getDataStoreByName(String name) {
    initDataStores();
    for (IDataStore dataStore : dataStoreMap.values()) {
      if (dataStore.getName().equalsIgnoreCase(name)) {
        return dataStore;
      }
    }
    return null;
  }

  /**
   * Returns a Database by id.
   *
   * @param repositoryId database id
   * @return {@link Database} object
   */
  public Database getDatabase(String repositoryId) {
    initContentRepositories();
    String externalId = Database.getExternalDatabaseId(repositoryId);
    for (Database db : databases) {
      if (db.getDatabaseID().equals(externalId)) {
        return db;
      }
    }
    for (Database db : hiddenDatabases) {
      if (db.getDatabaseID().equals(externalId)) {
        return db;
      }
    }
    return null;
  }

  /**
   * Returns a Database by short name or fully qualified name. The name given must match exactly. Otherwise {@code null} is returned.
   *
   * @param name short name or fully qualified name of the database
   * @return {@link Database} object
   */
  public Database getDatabaseByName(String name) {
    initContentRepositories();
    Database db = contentRepositoryMap.get(name);
    boolean dbIsInternal = db != null && !db.isExternal();
    return (dbIsInternal && !isContentRepositoryADatabase(db.getSednaObject()) && !isReportingContentRepository(db.getSednaObject())) ? null : db;
  }

  /**
   * Returns a Database by historic name. The name given must match exactly. Otherwise {@code null} is returned.
   *
   * @param name historic name
   * @return {@link Database} object
   */
  public Database getDatabaseByHistoricName(String name) {
    initContentRepositories();
    Database db = contentRepositoryHistoricNameMap.get(name);
    if (db != null && db.getSednaObject() != null && (isContentRepositoryADatabase(db.getSednaObject()) || isReportingContentRepository(db.getSednaObject()))) {
      return db;
    } else {
      return null;
    }
  }

  /**
   * Returns all databases.
   *
   * @return array of all available databases
   */
  public Database[] getDatabases() {
    initContentRepositories();
    return databases;
  }

  /**
   * Returns an {@link ArchiveClass} identified by the given ID.
   *
   * @param documentTypeId ID of the archive class
   * @return requested archive class or {@code null} if no such archive class exists
   */
  public ArchiveClass getArchiveClass(String documentTypeId) {
    initDocumentTypes();
    return documentTypeMapId.get(documentTypeId);
  }

  /**
   * Returns an {@link ArchiveClass} identified by the given name.
   *
   * @param name fully qualified name or simple name of the archive class
   * @return requested archive class or {@code null} if no such archive class exists
   */
  public ArchiveClass getArchiveClassByName(String name) {
    initDocumentTypes();
    return documentTypeMapName.get(name);
  }

  /**
   * Returns an {@link ArchiveClass} identified by the given internal ID.
   *
   * @param name ID of the archive class
   * @return requested archive class or {@code null} if no such archive class exists
   */
  public ArchiveClass getArchiveClassByInternalId(String name) {
    initDocumentTypes();
    return documentTypeMapInternalId.get(name);
  }

   /**
    * Returns a set of all runtime repositories (BPM databases)
    *
    * @return  a set of all runtime repositories
    */
  public Set<IBpmDatabase> getBpmDatabases() {
    initContentRepositories();
    Set<IBpmDatabase> bpmDatabases = new HashSet<>();

    if (databases != null) {
      for (Database d : databases) {
        if (d instanceof IBpmDatabase) {
          bpmDatabases.add((IBpmDatabase) d);
        }
      }
    }

    return Collections.unmodifiableSet(bpmDatabases);
  }

  /**
   * Returns a BpmDatabase by name.
   *
   * @param name the name of the BpmDatabase
   *
   * @return BpmDatabase by name, {@code null} if no such BpmDatabase exists
   */
  public BpmDatabase getBpmDatabaseByName(final String name) {
    final Database databaseByName = getDatabaseByName(name);
    if (databaseByName instanceof BpmDatabase) {
      return (BpmDatabase) databaseByName;
    } else {
      return null;
    }
  }

  /**
   * Returns all {@link ArchiveClass} instances.
   *
   * @return array of archive classes
   */
  public ArchiveClass[] getArchiveClasses() {
    initDocumentTypes();
    Collection<ArchiveClass> documentTypes = documentTypeMapId.values();
    Iterator<ArchiveClass> it = documentTypes.iterator();
    ArchiveClass[] archiveClasses = new ArchiveClass[documentTypes.size()];
    int i = 0;
    while (it.hasNext()) {
      archiveClasses[i++] = it.next();
    }
    return archiveClasses;
  }

  /**
   * Returns all {@link ArchiveFolderClass} instances.
   *
   * @return array of archive folder classes
   */
  public ArchiveFolderClass[] getArchiveFolderClasses() {
    initCompoundEntityTypes();
    Collection<ArchiveFolderClass> compoundEntityTypes = compoundEntityTypeMapId.values();
    Iterator<ArchiveFolderClass> it = compoundEntityTypes.iterator();
    ArchiveFolderClass[] archiveClasses = new ArchiveFolderClass[compoundEntityTypes.size()];
    int i = 0;
    while (it.hasNext()) {
      archiveClasses[i++] = it.next();
    }
    return archiveClasses;
  }

  /**
   * Returns an {@link ArchiveFolderClass} identified by the given ID.
   *
   * @param compoundEntityTypeId ID of the archive folder class
   * @return requested archive folder class or {@code null} if no such archive folder class exists
   */
  public ArchiveFolderClass getArchiveFolderClass(String compoundEntityTypeId) {
    initCompoundEntityTypes();
    return compoundEntityTypeMapId.get(compoundEntityTypeId);
  }

  /**
   * Returns an {@link ArchiveFolderClass} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the archive folder class
   * @return requested archive folder class or {@code null} if no such archive folder class exists
   */
  public ArchiveFolderClass getArchiveFolderClassByName(String name) {
    initCompoundEntityTypes();
    return compoundEntityTypeMapName.get(name);
  }

  /**
   * Returns an {@link ArchiveFolderClass} identified by internal ID.
   *
   * @param id internal ID of the archive folder class
   * @return requested archive folder class or {@code null} if no such archive folder class exists
   */
  public ArchiveFolderClass getArchiveFolderClassByInternalId(String id) {
    initCompoundEntityTypes();
    return compoundEntityTypeMapInternalId.get(id);
  }

  /**
   * Returns a {@link DirectoryType} identified by ID.
   *
   * @param compoundEntityTypeId ID of the directory class
   * @return directory type or {@code null} if no such directory type exists
   */
  public DirectoryType getDirectoryType(String compoundEntityTypeId) {
    initCompoundEntityTypes();
    return directoryTypeMapId.get(compoundEntityTypeId);
  }

  /**
   * Returns a {@link DirectoryType} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the directory type
   * @return directory type or {@code null} if no such directory type exists
   */
  public DirectoryType getDirectoryTypeByName(String name) {
    initCompoundEntityTypes();
    return directoryTypeMapName.get(name);
  }

  /**
   * Returns an array of all directory types.
   *
   * @return array of directory types
   */
  public DirectoryType[] getDirectoryTypes() {
    initCompoundEntityTypes();
    return directoryTypes;
  }

  /**
   * Returns a favorite {@link DirectoryType} identified by ID.
   *
   * @param compoundEntityTypeId ID of the favorite type
   * @return favorite type or {@code null} if no such favorite type exists
   */
  public DirectoryType getFavoriteType(String compoundEntityTypeId) {
    initCompoundEntityTypes();
    return favoriteTypeMapId.get(compoundEntityTypeId);
  }

  /**
   * Returns a favorite {@link DirectoryType} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the favorite type
   * @return favorite type or {@code null} if no such favorite type exists
   */
  public DirectoryType getFavoriteTypeByName(String name) {
    initCompoundEntityTypes();
    return favoriteTypeMapName.get(name);
  }

  /**
   * Returns an array of all favorite types.
   *
   * @return array of favorite types
   */
  public DirectoryType[] getFavoriteTypes() {
    initCompoundEntityTypes();
    return favoriteTypes;
  }

  /**
   * Returns array of {@link IFilterRuleType} containing all existing filter rule types.
   *
   * @return array of filter rule types
   */
  public IFilterRuleType[] getFilterRuleTypes() {
    initFilterRuleTypes();
    return filterRuleTypeMap.values().toArray(new IFilterRuleType[filterRuleTypeMap.size()]);
  }

  /**
   * Returns an {@link IFilterRuleType} identified by ID.
   *
   * @param id ID of the filter rule type
   * @return requested filter rule type or {@code null} if no such filter rule type exists
   */
  public IFilterRuleType getFilterRuleType(String id) {
    initFilterRuleTypes();
    return filterRuleTypeMap.get(id);
  }

  /**
   * Returns an {@link IFilterRuleType} identified by name.
   *
   * @param name Fully qualified name or simple name of the filter rule type
   * @return requested filter rule type or {@code null} if no such filter rule type exists
   */
  public IFilterRuleType getFilterRuleTypeByName(String name) {
    initFilterRuleTypes();
    IFilterRuleType returnFilterRuleType = null;
    for (IFilterRuleType filterRuleType : filterRuleTypeMap.values()) {
      if (filterRuleType.getName().equalsIgnoreCase(name) || filterRuleType.getFullyQualifiedName().equalsIgnoreCase(name)) {
        if (returnFilterRuleType == null) {
          returnFilterRuleType = filterRuleType;
        } else {
          throw new SEDNABlueLineException("More than one FilterRuleTypes with given name: " + name);
        }
      }
    }
    return returnFilterRuleType;
  }

  /**
   * Returns array of {@link IFilterRule} belonging to the given filter rule type {@code filterRuleType}.
   *
   * @param filterRuleType type a filter rule has to belong to
   * @return array of the filter rules of this type
   */
  public IFilterRule[] getFilterRulesByType(IFilterRuleType filterRuleType) {
    Set<IFilterRule> filterRuleSet = new HashSet<>();
    IFilterRule[] filterRules = getFilterRules();
    for (IFilterRule filterRule : filterRules) {
      if (filterRule.getFilterRuleType().equals(filterRuleType)) {
        filterRuleSet.add(filterRule);
      }
    }
    return filterRuleSet.toArray(new IFilterRule[filterRuleSet.size()]);
  }

  /**
   * Returns array of {@link IFilterRule} containing all existing filter rules.
   *
   * @return array of filter rules
   */
  public IFilterRule[] getFilterRules() {
    initFilterRules();
    return filterRuleMap.values().toArray(new IFilterRule[filterRuleMap.size()]);
  }

  /**
   * Returns an {@link IFilterRule} identified by ID.
   *
   * @param id ID of the filter rule
   * @return requested filter rule or {@code null} if no such filter rule exists
   */
  public IFilterRule getFilterRule(String id) {
    initFilterRules();
    return filterRuleMap.get(id);
  }

  /**
   * Returns array of {@link IReportingQuery} containing all existing reporting queries.
   *
   * @return array of reporting queries
   */
  public IReportingQuery[] getReportQueries() {
    initReportQueries();
    return reportQueryMap.values().toArray(new IReportingQuery[reportQueryMap.size()]);
  }

  /**
   * Returns an {@link IReportingQuery} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the report query
   * @return requested reporting query or {@code null} if no such reporting query exists
   */
  public IReportingQuery getReportQueryByName(String name) {
    initReportQueries();
    IReportingQuery returnResult = null;
    for (IReportingQuery reportQuery : reportQueryMap.values()) {
      if (reportQuery.getName().equalsIgnoreCase(name) || reportQuery.getFullyQualifiedName().equalsIgnoreCase(name)) {
        if (returnResult == null) {
          returnResult = reportQuery;
        } else {
          throw new SEDNABlueLineException("There is more than one ReportingQuery with name \"" + name + "\"");
        }
      }
    }
    return returnResult;
  }

  /**
   * Returns an {@link IReportingQuery} identified by ID.
   *
   * @param id ID of the reporting query
   * @return requested reporting query or {@code null} if no such reporting query exists
   */
  public IReportingQuery getReportQuery(String id) {
    initReportQueries();
    for (IReportingQuery reportQuery : reportQueryMap.values()) {
      if (reportQuery.getID().equalsIgnoreCase(id)) {
        return reportQuery;
      }
    }
    return null;
  }

  /**
   * Returns an implementation of {@link IIntuitivMetaData} enabling access to all common types of documents and workflow metadata.
   *
   * @return intuitiv metadata object
   */
  public IIntuitivMetaData getMetaData() {
    return metaDataFactory.getMetaData();
  }

  /**
   * Initializes the map of available meta data types. Method is synchronized.
   *
   * @throws ApplicationMetadataServiceException
   */
  public synchronized void initMetaDataTypes() throws ApplicationMetadataServiceException {
    metaDataLock.lock();
    try {
      if (metadataTypes == null) {
        log.debug("findAllApplicationMetaDataTypes. Session is valid?: " + getSession().isValid());
        List<InformationObjectType> types = getSednaSession().getApplicationMetadataManagementService().findAllApplicationMetaDataTypes();
        HashMap<String, String> typeMap = new HashMap<>();
        for (InformationObjectType type : types) {
          boolean useType = true;
          try {
            if ("http://de.sytavia.doxis4/iecm".equals(type.getNamespace().getUri()) || "http://de.sytavia.doxis4/iecm/".equals(type.getNamespace().getUri())) {
              log.trace("Found ApplicationMetaData type: " + type.getFullyQualifiedName());
            } else {
              if (typeMap.containsKey(type.getName())) {
                useType = false;
              }
              log.debug("Found ApplicationMetaData type: " + type.getFullyQualifiedName() + " Use: " + useType);
            }
          } catch (RuntimeException e) {
            log.error("Error in initMetaDataTypes", e);
          }
          if (useType) {
            typeMap.put(type.getName(), type.getSednaId());
          }
        }
        metadataTypes = typeMap;
      }
    } finally {
      metaDataLock.unlock();
    }
  }

  /**
   * Returns data entity type ID for given data entity type name.
   *
   * @param name name of the data entity type, e.g. "Class"
   * @return ID of this data entity
   * @throws ServiceException
   */
  public String getMetadataTypeId(String name) throws ServiceException {
    if (name != null) {
      if (metadataTypes == null) {
        initMetaDataTypes();
      }
      return metadataTypes.get(name);
    }
    return null;
  }

  /**
   * Returns data entity type ID for given {@link MetaDataTypeDef}.
   *
   * @param evitaType the MetaDataTypeDef
   * @return ID of this data entity as String
   * @throws ServiceException
   */
  public String getMetadataTypeId(MetaDataTypeDef evitaType) throws ServiceException {
    if (evitaType != null) {
      return getMetadataTypeId(evitaType.getName());
    }
    return null;
  }

  /**
   * Returns all {@link IQueryClass} instances and refreshes the query class maps.
   *
   * @return array of query classes
   */
  public IQueryClass[] getQueryClasses() {
    IQueryClass[] queryClasses = null;
    try {
      HashMap<String, IQueryClass> map = new HashMap<>();
      HashMap<String, IQueryClass> nameMap = new HashMap<>(queryClassesName);
      List<QueryClassInternal> qcis = getMetaDataCollection().getQueryClassesInternal(session);
      IQueryClass queryClass;
      queryClasses = new QueryClass[qcis.size()];
      int index = 0;
      for (QueryClassInternal metaData : qcis) {
        String id = metaData.getID();
        queryClasses[index] = map.get(id);
        if (queryClasses[index] == null) {
          queryClasses[index] = queryClass = new QueryClass(session, metaData);
          map.put(queryClasses[index].getID(), queryClass);
          nameMap.put(queryClasses[index].getName(), queryClass);
          nameMap.put(queryClasses[index].getFullyQualifiedName(), queryClass);
        }
        index++;
      }
      // Write the maps only after they have been filled to prevent blocking other methods
      queryClassesName = nameMap;
      queryClassesId = map;
    } catch (RuntimeException e) {
      throw new SEDNAMetaDataException(e);
    }

    return queryClasses;
  }

  /**
   * Returns a {@link IQueryClass} identified by ID.
   *
   * @param id ID of the query class
   * @return requested query class or {@code null} if no such query class exists
   */
  public IQueryClass getQueryClass(String id) {
    if (queryClassesId == null) {
      getQueryClasses();
    }
    return queryClassesId.get(id);
  }

  /**
   * Returns a {@link IQueryClass} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the query class
   * @return requested query class or {@code null} if no such query class exists
   */
  public IQueryClass getQueryClassByName(String name) {
    if (queryClassesId == null) {
      getQueryClasses();
    }
    return queryClassesName.get(name);
  }

  /**
   * Returns the descriptor mapping table specified by the given ID.
   *
   * @param id Internal ID of the descriptor mapping table (NOT the SEDNA ID)
   * @return descriptor mapping table
   */
  public IDescriptorMappingTable getDescriptorMappingTable(String id) {
    if (id == null) {
      return null;
    }
    return getMetaDataCollection().getDescriptorMappingTable(session, id);
  }

  /**
   * Returns all descriptor mapping tables.
   *
   * @return array of all descriptor mapping tables
   */
  public IDescriptorMappingTable[] getDescriptorMappingTables() {
    return getMetaDataCollection().getDescriptorMappingTables(session);
  }

  /**
   * Returns the requested CustomIconLibrary.
   *
   * @param id ID of the requested library
   * @return the library with the given ID
   */
  public ICustomIconLibrary getCustomIconLibrary(String id) {
    if (customIconLibrary == null) {
      initCustomIconLibraries();
    }
    return customIconLibrary.get(id);
  }

  /**
   * Returns all GlobalScripts.
   *
   * @return array of global scripts
   */
  public IGlobalScript[] getGlobalScripts() {
    initGlobalScripts();
    return globalScriptMap.values().toArray(new IGlobalScript[globalScriptMap.values().size()]);
  }

  /**
   * Returns a GlobalScript identified by its ID.
   *
   * @param id ID of the GlobalScript
   * @return GlobalScript identified by this ID or {@code null} if no such global script exists
   */
  public IGlobalScript getGlobalScript(String id) {
    initGlobalScripts();
    return globalScriptMap.get(id);
  }

  /**
   * Returns all CustomIconLibraries.
   *
   * @return CustomIconLibraries
   */
  public ICustomIconLibrary[] getCustomIconLibraries() {
    if (customIconLibrary == null) {
      initCustomIconLibraries();
    }
    return customIconLibrary.values().toArray(new ICustomIconLibrary[customIconLibrary.values().size()]);
  }

  /**
   * Returns the requested CustomIcon.
   *
   * @param id ID of the requested CustomIcon.
   * @return requested CustomIcon.
   */
  public ICustomIcon getCustomIcon(String id) {
    if (customIconLibrary == null) {
      initCustomIconLibraries();
    }

    Iterator<String> iterator = customIconLibrary.keySet().iterator();
    ICustomIcon customIcon;
    ICustomIconLibrary customIconLib;
    while (iterator.hasNext()) {
      customIconLib = customIconLibrary.get(iterator.next());
      ICustomIcon[] customIcons = customIconLib.getIcons();
      for (int i = 0; i < customIcons.length; i++) {
        customIcon = customIcons[i];
        if (customIcon.getID().equalsIgnoreCase(id)) {
          return customIcon;
        }
      }
    }
    return null;
  }

  /**
   * Returns all custom icons in all libraries.
   *
   * @return an array with all custom icons in all libraries.
   */
  public ICustomIcon[] getCustomIcons() {
    if (customIconLibrary == null) {
      initCustomIconLibraries();
    }

    Iterator<String> iterator = customIconLibrary.keySet().iterator();
    ICustomIconLibrary customIconLib;
    ArrayList<ICustomIcon> iconList = new ArrayList<>();
    while (iterator.hasNext()) {
      customIconLib = customIconLibrary.get(iterator.next());
      ICustomIcon[] libraryIcons = customIconLib.getIcons();
      for (ICustomIcon icon : libraryIcons) {
        iconList.add(icon);
      }
    }
    return iconList.toArray(new ICustomIcon[iconList.size()]);
  }

  /**
   * Returns the DocumentTemplateCategory with the ID specified by @{code id}.
   *
   * @param id ID of the document template category
   * @return requested document template category or {@code null} if no such document template category exists
   */
  public IDocumentTemplateCategory getMetaDataCategory(String id) {
    if (metaDataCategoryMap == null) {
      initMetaData();
    }
    IMetaDataCategory metaData = metaDataCategoryMap.get(id);
    if (metaData instanceof IDocumentTemplateCategory) {
      return (IDocumentTemplateCategory) metaData;
    }
    return null;
  }

  /**
   * Returns all DocumentTemplateCategories.
   *
   * @return array of all document template categories
   */
  public IDocumentTemplateCategory[] getMetaDataCategories() {
    if (metaDataCategoryMap == null) {
      initMetaData();
    }
    ArrayList<IDocumentTemplateCategory> metaDataCategoryList = new ArrayList<>();
    for (IMetaDataCategory metaData : metaDataCategoryMap.values()) {
      if (metaData instanceof IDocumentTemplateCategory) {
        metaDataCategoryList.add((IDocumentTemplateCategory) metaData);
      }
    }
    return metaDataCategoryList.toArray(new IDocumentTemplateCategory[metaDataCategoryList.size()]);
  }

  /**
   * Returns all ObjectClassCategories.
   *
   * @return array of all object class categories
   */
  public IObjectClassCategory[] getObjectClassCategories() {
    if (metaDataCategoryMap == null) {
      initMetaData();
    }
    ArrayList<IObjectClassCategory> metaDataCategoryList = new ArrayList<>();
    for (IMetaDataCategory metaData : metaDataCategoryMap.values()) {
      if (metaData instanceof IObjectClassCategory) {
        metaDataCategoryList.add((IObjectClassCategory) metaData);
      }
    }
    return metaDataCategoryList.toArray(new IObjectClassCategory[metaDataCategoryList.size()]);
  }

  /**
   * Returns the ObjectClassCategory with the ID specified by @{code id}.
   *
   * @param id ID of the object class category
   * @return requested object class category or {@code null} if no such object class category exists
   */
  public IObjectClassCategory getObjectClassCategory(String id) {
    if (metaDataCategoryMap == null) {
      initMetaData();
    }
    IMetaDataCategory metaData = metaDataCategoryMap.get(id);
    if (metaData instanceof IObjectClassCategory) {
      return (IObjectClassCategory) metaData;
    }
    return null;
  }

  /**
   * Returns the DocumentTemplate with the ID specified by @{code id}.
   *
   * @param id ID of the document template
   * @return requested document template or {@code null} if no such document template exists
   */
  public IDocumentTemplate getDocumentTemplate(String id) {
    if (documentTemplateMap == null) {
      initDocumentTemplates();
    }
    return documentTemplateMap.get(id);
  }

  /**
   * Returns array of all DocumentTemplates.
   *
   * @return array of all DocumentTemplates
   */
  public IDocumentTemplate[] getDocumentTemplates() {
    if (documentTemplateMap == null) {
      initDocumentTemplates();
    }
    Collection<IDocumentTemplate> dts = documentTemplateMap.values();
    IDocumentTemplate[] rc = new IDocumentTemplate[dts.size()];
    Iterator<IDocumentTemplate> it = dts.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns the NavigationTileDefinition with the ID specified by @{code id}.
   *
   * @param id ID of the navigation tile definition
   * @return requested NavigationTileDefinition or {@code null} if no such navigation tile definition exists
   */
  public INavigationTileDefinition getNavigationTileDefinition(String id) {
    if (navigationTileDefinitionsMap == null) {
      initNavigationTileDefinitions();
    }
    return navigationTileDefinitionsMap.get(id);
  }

  /**
   * Returns all navigation tile definitions as list.
   *
   * @return list of all navigation tile definitions
   */
  public List<INavigationTileDefinition> getNavigationTileDefinitions() {
    if (navigationTileDefinitionsMap == null) {
      initNavigationTileDefinitions();
    }
    Collection<INavigationTileDefinition> mapEntries = navigationTileDefinitionsMap.values();
    return Collections.unmodifiableList(new ArrayList<>(mapEntries));
  }

  /**
   * Returns the public DashboardDefinition with the id specified by @{code id}
   *
   * @param id ID of the dashboard definition
   *
   * @return requested DashboardDefinition or {@code null} if no such dashboard definition exists
   */
  public IDashboardDefinition getPublicDashboardDefinition(String id) {
    if (publicDashboardDefinitionsMap == null) {
      initPublicDashboardDefinitions();
    }
    return publicDashboardDefinitionsMap.get(id);
  }

  /**
   * Returns a list of all public {@link DashboardDefinition} objects
   *
   * @return all public DashboardDefinitions
   */
  public List<IDashboardDefinition> getPublicDashboardDefinitions() {
    if (publicDashboardDefinitionsMap == null) {
      initPublicDashboardDefinitions();
    }
    Collection<IDashboardDefinition> mapEntries = publicDashboardDefinitionsMap.values();
    return Collections.unmodifiableList(new ArrayList<>(mapEntries));
  }

  /**
   * Returns the {@link IFacetSearchDefinition} with the id specified by {@code id}
   *
   * @param id id of the {@link IFacetSearchDefinition}
   * @return the {@link IFacetSearchDefinition} or null, if none has been found
   */
  public IFacetSearchDefinition getFacetSearchDefinition(String id) {
    if (facetSearchDefinitionsMap == null) {
      initFacetSearchDefinitions();
    }
    return facetSearchDefinitionsMap.get(id);
  }

  /**
   * Returns all {@link IFacetSearchDefinition} objects
   *
   * @return a list of {@link IFacetSearchDefinition}
   */
  public List<IFacetSearchDefinition> getFacetSearchDefinitions() {
    if (facetSearchDefinitionsMap == null) {
      initFacetSearchDefinitions();
    }
    Collection<IFacetSearchDefinition> mapEntries = facetSearchDefinitionsMap.values();
    return Collections.unmodifiableList(new ArrayList<>(mapEntries));
  }

  /**
   * Returns the private DashboardDefinition with the id specified by @{code id}
   *
   * @param id ID of the dashboard definition
   *
   * @return requested DashboardDefinition or {@code null} if no such dashboard definition exists
   */
  public IDashboardDefinition getPrivateDashboardDefinition(String id) {
    if (privateDashboardDefinitionsMap == null) {
      initPrivateDashboardDefinitions();
    }
    return privateDashboardDefinitionsMap.get(id);
  }

  /**
   * Returns a list of all private {@link DashboardDefinition} objects
   *
   * @return all private DashboardDefinitions
   */
  public List<IDashboardDefinition> getPrivateDashboardDefinitions() {
    if (privateDashboardDefinitionsMap == null) {
      initPrivateDashboardDefinitions();
    }
    Collection<IDashboardDefinition> mapEntries = privateDashboardDefinitionsMap.values();
    return Collections.unmodifiableList(new ArrayList<>(mapEntries));
  }

  /**
   * Returns all {@link IBreadcrumbDefinition} instances.
   *
   * @return array of breadcrumb definitions
   */
  public IBreadcrumbDefinition[] getBreadcrumbDefinitions() {
    initBreadcrumbDefinitions();
    Collection<IBreadcrumbDefinition> bds = breadcrumbMap.values();
    IBreadcrumbDefinition[] rc = new IBreadcrumbDefinition[bds.size()];
    Iterator<IBreadcrumbDefinition> it = bds.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IBreadcrumbDefinition} identified by ID.
   *
   * @param id ID of the breadcrumb definition
   * @return requested breadcrumb definition or {@code null} if no such breadcrumb definition exists
   */
  public IBreadcrumbDefinition getBreadcrumbDefinition(String id) {
    initBreadcrumbDefinitions();
    return breadcrumbMap.get(id);
  }

  /**
   * Returns an {@link IBreadcrumbDefinition} identified by name.
   *
   * @param name Name or fully qualified name of the breadcrumb definition
   * @return requested breadcrumb definition or {@code null} if no such breadcrumb definition exists
   */
  public IBreadcrumbDefinition getBreadcrumbDefinitionByName(String name) {
    initBreadcrumbDefinitions();
    IBreadcrumbDefinition[] defs = getBreadcrumbDefinitions();
    for (int i = 0; i < defs.length; i++) {
      if (defs[i].getFullyQualifiedName().equals(name)) {
        return defs[i];
      } else if (defs[i].getName().equals(name)) {
        return defs[i];
      }
    }
    return null;
  }

  /**
   * Returns all {@link IQuickSearchDefinition} instances.
   *
   * @return array of quick search definitions
   */
  public IQuickSearchDefinition[] getQuickSearchDefinitions() {
    initQuickSearchDefinitions();
    Collection<IQuickSearchDefinition> bds = quickSearchMap.values();
    IQuickSearchDefinition[] rc = new IQuickSearchDefinition[bds.size()];
    Iterator<IQuickSearchDefinition> it = bds.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IQuickSearchDefinition} identified by ID.
   *
   * @param id ID of the quick search definition
   * @return requested quick search definition or {@code null} if no such quick search definition exists
   */
  public IQuickSearchDefinition getQuickSearchDefinition(String id) {
    initQuickSearchDefinitions();
    return quickSearchMap.get(id);
  }

  /**
   * Returns an {@link IQuickSearchDefinition} identified by name.
   *
   * @param name Name or fully qualified name of the quick search definition
   * @return requested quick search definition or {@code null} if no such quick search definition exists
   */
  public IQuickSearchDefinition getQuickSearchDefinitionByName(String name) {
    initQuickSearchDefinitions();
    IQuickSearchDefinition[] defs = getQuickSearchDefinitions();
    for (int i = 0; i < defs.length; i++) {
      if (defs[i].getFullyQualifiedName().equals(name)) {
        return defs[i];
      } else if (defs[i].getName().equals(name)) {
        return defs[i];
      }
    }
    return null;
  }

  /**
   * Returns all {@link IQuickSearchShortcutDefinition} instances.
   *
   * @return array of quick search shortcut definitions
   */
  public IQuickSearchShortcutDefinition[] getQuickSearchShortcutDefinitions() {
    initQuickSearchShortcutDefinitions();
    Collection<IQuickSearchShortcutDefinition> bds = quickSearchShortcutMap.values();
    IQuickSearchShortcutDefinition[] rc = new IQuickSearchShortcutDefinition[bds.size()];
    Iterator<IQuickSearchShortcutDefinition> it = bds.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IQuickSearchShortcutDefinition} identified by ID.
   *
   * @param id ID of the quick search shortcut definition
   * @return requested quick search shortcut definition or {@code null} if no such quick search shortcut definition exists
   */
  public IQuickSearchShortcutDefinition getQuickSearchShortcutDefinition(String id) {
    initQuickSearchShortcutDefinitions();
    return quickSearchShortcutMap.get(id);
  }

  /**
   * Returns an {@link IQuickSearchShortcutDefinition} identified by name.
   *
   * @param name Name or fully qualified name of the quick search shortcut definition
   * @return requested quick search shortcut definition or {@code null} if no such quick search shortcut definition exists
   */
  public IQuickSearchShortcutDefinition getQuickSearchShortcutDefinitionByName(String name) {
    initQuickSearchShortcutDefinitions();
    IQuickSearchShortcutDefinition[] defs = getQuickSearchShortcutDefinitions();
    for (int i = 0; i < defs.length; i++) {
      if (defs[i].getFullyQualifiedName().equals(name)) {
        return defs[i];
      } else if (defs[i].getName().equals(name)) {
        return defs[i];
      }
    }
    return null;
  }

  /**
   * Returns all {@link INotificationTemplate} instances.
   *
   * @return array of notification templates
   */
  public INotificationTemplate[] getNotificationTemplates() {
    return getTemplateDefinitions().stream()
        .filter(t -> TemplateMetaType.SUBSCRIPTION == t.getMetaType())
        .toArray(size -> new NotificationTemplate[size]);
  }

  public Collection<ITemplateDefinition> getTemplateDefinitions() {
    initTemplateDefinitions();
    return templateDefinitionMap.values();
  }

  /**
   * Returns an {@link INotificationTemplate} identified by ID.
   *
   * @param id ID of the notification template
   * @return requested notification template or {@code null} if no such notification template exists
   */
  public INotificationTemplate getNotificationTemplate(String id) {
    ITemplateDefinition template = getTemplateDefinition(id);
    return (template != null && TemplateMetaType.SUBSCRIPTION == template.getMetaType()) ?
        (INotificationTemplate) template :
        null;
  }

  public ITemplateDefinition getTemplateDefinition(String id) {
    initTemplateDefinitions();
    return templateDefinitionMap.get(id);
  }

  /**
   * Returns an {@link INotificationTemplate} identified by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the notification template
   * @return requested notification template or {@code null} if no such notification template exists
   */
  public INotificationTemplate getNotificationTemplateByName(String name) {
    initTemplateDefinitions();
    ITemplateDefinition templateDefinition = getTemplateDefinitionByName(name);
    return (templateDefinition != null && templateDefinition.getMetaType() == TemplateMetaType.SUBSCRIPTION) ?
        (INotificationTemplate) templateDefinition :
        null;
  }

  public ITemplateDefinition getTemplateDefinitionByName(String name) {
    initTemplateDefinitions();
    Optional<ITemplateDefinition> templateDefinition = getTemplateDefinitions()
      .stream()
      .filter(t -> t.getFullyQualifiedName().equals(name) || t.getName().equals(name))
      .findFirst();
    return templateDefinition.orElse(null);
  }

  /**
   * Returns all {@link IDictionary} instances.
   *
   * @return array of dictionaries
   */
  public IDictionary[] getDictionaries() {
    initDictionaries();
    Collection<IDictionary> dictionaries = dictionaryMap.values();
    IDictionary[] rc = new IDictionary[dictionaries.size()];
    Iterator<IDictionary> it = dictionaries.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns an {@link IDictionary} identified by ID.
   *
   * @param id ID of dictionary
   * @return requested dictionary or {@code null} if no such dictionary exists
   */
  public IDictionary getDictionary(String id) {
    initDictionaries();
    return dictionaryMap.get(id);
  }

  /**
   * Returns a favorite {@link IDirectoryDefinition} identified by ID.
   *
   * @param id ID of the favorite definition
   * @return favorite definition or {@code null} if no such favorite definition exists
   */
  public IDirectoryDefinition getFavoriteDefinition(String id) {
    initFavoriteDefinitions();
    return favoriteDefinitionMap.get(id);
  }

  /**
   * Returns a favorite {@link IDirectoryDefinition} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the favorite definition
   * @return favorite definition or {@code null} if no such favorite definition exists
   */
  public IDirectoryDefinition getFavoriteDefinitionByName(String name) {
    initFavoriteDefinitions();
    Collection<IDirectoryDefinition> collDirectoryDef = favoriteDefinitionMap.values();
    IDirectoryDefinition dirDef = null;
    for (IDirectoryDefinition def : collDirectoryDef) {
      if (def.getName().equals(name) || def.getFullyQualifiedName().equals(name)) {
        if (dirDef == null) {
          dirDef = def;
        } else {
          throw new SEDNABlueLineException("More than one IDirectoryDefinition with name \"" + name + "\" found");
        }
      }
    }
    return dirDef;
  }

  /**
   * Returns array of all favorite definitions.
   *
   * @return array of favorite definitions
   */
  public IDirectoryDefinition[] getFavoriteDefinitions() {
    initFavoriteDefinitions();
    return favoriteDefinitionMap.values().toArray(new IDirectoryDefinition[favoriteDefinitionMap.values().size()]);
  }

  public IDirectoryDefinition getDirectoryDefinition(String id) {
    initDirectoryDefinitions();
    return directoryDefinitionMap.get(id);
  }

  /**
   * Returns array of {@link IDirectoryDefinition} containing all defined directory definitions.
   *
   * @return array of directory definitions
   */
  public IDirectoryDefinition[] getDirectoryDefinitions() {
    initDirectoryDefinitions();
    return directoryDefinitionMap.values().toArray(new IDirectoryDefinition[directoryDefinitionMap.size()]);
  }

  /**
   * Finds an {@link IDirectoryDefinition} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the directory definition
   * @return directory definition or {@code null} if no such directory definition exists
   */
  public IDirectoryDefinition getDirectoryDefinitionByName(String name) {
    initDirectoryDefinitions();
    Collection<IDirectoryDefinition> collDirectoryDef = directoryDefinitionMap.values();
    IDirectoryDefinition dirDef = null;
    for (IDirectoryDefinition def : collDirectoryDef) {
      if (def.getName().equals(name) || def.getFullyQualifiedName().equals(name)) {
        if (dirDef == null) {
          dirDef = def;
        } else {
          throw new SEDNABlueLineException("More than one IDirectoryDefinition with name \"" + name + "\" found");
        }
      }
    }
    return dirDef;
  }

  public IRetentionRule[] getRetentionRules() {
    initRetentionRules();
    return retentionRulesArray;
  }

  public IRetentionRule getRetentionRule(String id) {
    initRetentionRules();
    return retentionRulesMap.get(id);
  }

  public IRetentionRule getRetentionRuleByName(String name) {
    initRetentionRules();
    return retentionRulesNameMap.get(name);
  }

  /**
   * Returns array of all {@link IClassificationScheme} instances.
   *
   * @return array of classification schemes
   */
  public IClassificationScheme[] getClassificationSchemes() {
    if (classificationSchemesMap == null) {
      initClassificationSchemes();
    }
    return classificationSchemes;
  }

  /**
   * Returns a classification scheme identified by ID.
   *
   * @param id requested classification scheme
   * @return requested classification scheme or {@code null} if no such classification scheme exists
   */
  public IClassificationScheme getClassificationScheme(String id) {
    if (classificationSchemesMap == null) {
      initClassificationSchemes();
    }
    return classificationSchemesMap.get(id);
  }

  /**
   * Returns a classification scheme identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the classification scheme
   * @return requested classification scheme or {@code null} if no such classification scheme exists
   */
  public IClassificationScheme getClassificationSchemeByName(String name) {
    if (classificationSchemesMap == null) {
      initClassificationSchemes();
    }
    return classificationSchemesNameMap.get(name);
  }

  private void addClassificationSchemeNodes(HashMap<String, IClassificationSchemeNode> map, IClassificationSchemeNodes nodes) {
    for (int i = 0; i < nodes.getCount(); i++) {
      IClassificationSchemeNode node = nodes.getItem(i);
      map.put(node.getID(), node);
      try {
        addClassificationSchemeNodes(map, node.getChildNodes());
      } catch (BlueLineException e) {
        log.error("Initializing classification scheme nodes has failed.", e);
      }
    }
  }

  private void initClassificationSchemeNodes() {
    classificationSchemeLock.lock();
    try {
      if (!classificationSchemeNodesMapInitialized) {
        HashMap<String, IClassificationSchemeNode> map = new HashMap<>();

        IClassificationScheme[] css = getClassificationSchemes();
        for (IClassificationScheme cs : css) {
          IClassificationSchemeNodes nodes = null;
          try {
            nodes = cs.getNodes();
          } catch (BlueLineException e) {
            log.error("Initialising nodes has failed", e);
          }

          if (nodes != null) {
            // Recursively add all nodes
            addClassificationSchemeNodes(map, nodes);
          }
        }

        // Write the classification scheme nodes map as soon as it is filled to prevent blocking
        this.classificationSchemeNodesMap = map;
        this.classificationSchemeNodesMapInitialized = true;
      }
    } finally {
      classificationSchemeLock.unlock();
    }
  }

  /**
   * Returns the node identified by the given ID.
   *
   * @param id ID of the requested classification scheme node
   * @return requested classification scheme node or {@code null} if no such classification scheme node exists
   */
  public IClassificationSchemeNode getClassificationSchemeNode(String id) {
    if (id == null) {
      return null;
    }
    try {
      if (!classificationSchemeNodesMapInitialized) {
        initClassificationSchemeNodes();
      }
      IClassificationSchemeNode node = classificationSchemeNodesMap.get(id);
      if (node != null) {
        updateClassificationSchemeNode(node);
      }
      return node;
    } catch (MetaDataException e) {
      log.error("Failed to fetch classification scheme node.", e);
      return null;
    }
  }

  private void updateClassificationSchemeNode(IClassificationSchemeNode node) {
    ClassificationScheme scheme = (ClassificationScheme)node.getClassificationScheme();
    if (scheme != null) {
      IClassificationSchemeNodes nodes = scheme.findChildNodes(scheme.getNodes(), node.getID());
      if (nodes != null) {
        ((ClassificationSchemeNode)node).setNodes(nodes);
      }

    }
  }

  public IClassificationSchemeNode getExistingClassificationSchemeNode(String id) {
    if (id == null) {
      return null;
    }
    try {
      if (classificationSchemeNodesMap == null) {
        return null;
      }
      return classificationSchemeNodesMap.get(id);
    } catch (MetaDataException e) {
      log.error("Failed to fetch classification scheme node.", e);
      return null;
    }
  }

  public void addClassificationSchemeNode(IClassificationSchemeNode node) {
    if (node != null && node.getID() != null && classificationSchemeNodesMap != null && !classificationSchemeNodesMap.containsKey(node.getID())) {
      classificationSchemeNodesMap.put(node.getID(), node);
    }
  }

  /**
   * Returns all {@link IDBConnectionDefinition} instances.
   *
   * @return array of DB connection definitions
   */
  public IDBConnectionDefinition[] getDBConnectionDefinitions() {
    return getMetaDataCollection().getDBConnectionDefinitions(session);
  }

  /**
   * Returns an {@link IDBConnectionDefinition} identified by ID.
   *
   * @param id ID of the DB connection definition
   * @return requested DB connection definition or {@code null} if no such DB connection definition exists
   */
  public IDBConnectionDefinition getDBConnectionDefinition(String id) {
    return getMetaDataCollection().getDBConnectionDefinition(session, id);
  }

  /**
   * Returns an {@link IDBConnectionDefinition} identified by name or fully qualified name.
   *
   * @param name Name or fully qualified name of the DB connection definition
   * @return requested DB connection definition or {@code null} if no such DB connection definition exists
   */
  public IDBConnectionDefinition getDBConnectionDefinitionByName(String name) {
    IDBConnectionDefinition[] defs = getDBConnectionDefinitions();
    return Arrays.stream(defs).filter( e -> isNameOfDBConnectionDef(name, (DBConnectionDefinition)e)).findFirst().orElse(null);
  }

  private boolean isNameOfDBConnectionDef (String name, DBConnectionDefinition dbConnectionDefinition)
  {
    return (dbConnectionDefinition.getName() != null && dbConnectionDefinition.getName().equals(name)) || (dbConnectionDefinition.getFullyQualifiedName() != null && dbConnectionDefinition.getFullyQualifiedName().equals(name));
  }
  /**
   * Returns all ActiveXWindowDefinitions.
   *
   * @return all ActiveXWindowDefinitions.
   */
  public IActiveXWindowDefinition[] getActiveXWindowDefinitions() {
    initActiveXWindowDefinitions();
    Collection<IActiveXWindowDefinition> axs = activeXWindowDefinitionMap.values();
    IActiveXWindowDefinition[] rc = new IActiveXWindowDefinition[axs.size()];
    Iterator<IActiveXWindowDefinition> it = axs.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns ActiveXWindowDefinition by id.
   *
   * @param id id of the ActiveXWindowDefinition
   * @return ActiveXWindowDefinition by id
   */
  public IActiveXWindowDefinition getActiveXWindowDefinition(String id) {
    initActiveXWindowDefinitions();
    return activeXWindowDefinitionMap.get(id);
  }

  /**
   * Returns all StampDefinitions.
   *
   * @return all StampDefinitions.
   */
  public IStampDefinition[] getStampDefinitions() {
    initStampDefinitions();
    Collection<IStampDefinition> axs = stampDefinitionMap.values();
    IStampDefinition[] rc = new IStampDefinition[axs.size()];
    Iterator<IStampDefinition> it = axs.iterator();
    int i = 0;
    while (it.hasNext()) {
      rc[i++] = it.next();
    }
    return rc;
  }

  /**
   * Returns StampDefinition by id.
   *
   * @param id id of the StampDefinition
   * @return StampDefinition by id
   */
  public IStampDefinition getStampDefinition(String id) {
    initStampDefinitions();
    // get stamp definition by server ID
    IStampDefinition stampDefinition = stampDefinitionMap.get(id);
    if (stampDefinition == null && migratedStampDefinitionMap != null) {
      // fall back to the definitions registered by their internal ID
      stampDefinition = migratedStampDefinitionMap.get(id);
    }
    return stampDefinition;
  }

  /**
   * Returns StampDefinition by a full-qualified name or an ordinary (non-fq) name or null if no such Stamp exists
   *
   * @param name Name or fully qualified name of the Stamp
   * @return a Stamp or null if no such Stamp exists
   */
  public IStampDefinition getStampDefinitionByName(String name) {
    if (name == null) {
      return null;
    }
    for (IStampDefinition def : getStampDefinitions()) {
      if (name.equals(def.getName())) {
        return def;
      }
      if (name.equals(def.getFullyQualifiedName())) {
        return def;
      }
    }
    return null;
  }

  /**
   * Returns the process notification events.
   *
   * @return array of process notification events
   */
  public String[] getProcessNotificationEvents() {
    return getMetaDataCollection().getProcessNotificationEvents(session);
  }

  /**
   * Returns the record notification events.
   *
   * @return array of record notification events
   */
  public String[] getRecordNotificationEvents() {
    return getMetaDataCollection().getRecordNotificationEvents(session);
  }

  /**
   * Returns the record and document notification events.
   *
   * @return array of record and document notification events
   */
  public String[] getRecordAndDocumentNotificationEvents() {
    return getMetaDataCollection().getRecordAndDocumentNotificationEvents(session);
  }

  /**
   * Returns the directory notification events.
   *
   * @return array of directory notification events
   */
  public String[] getDirectoryNotificationEvents() {
    return getMetaDataCollection().getDirectoryNotificationEvents(session);
  }

  /**
   * Returns the favorite notification events.
   *
   * @return array of favorite notification events
   */
  public String[] getFavoriteNotificationEvents() {
    return getMetaDataCollection().getFavoriteNotificationEvents(session);
  }

  /**
   * Returns the document notification events.
   *
   * @return array of document notification events
   */
  public String[] getDocumentNotificationEvents() {
    return getMetaDataCollection().getDocumentNotificationEvents(session);
  }

  /**
   * Returns all timeslices.
   *
   * @return all timeslices
   */
  public ITimeslice[] getTimeslices() {
    return getMetaDataCollection().getTimeslices(session);
  }

  /**
   * Returns all AgentDefinitions.
   *
   * @return AgentDefinition
   */
  public IAgentDefinition[] getAgentDefinitions() {
    return getMetaDataCollection().getAgentDefinitions(session);
  }

  /**
   * Returns the AgentDefinition identified by the given ID.
   *
   * @param id ID of the agent definition
   * @return AgentDefinition
   */
  public IAgentDefinition getAgentDefinition(String id) {
    return getMetaDataCollection().getAgentDefinition(session, id);
  }

  /**
   * Returns DocumentDisplay by id.
   *
   * @param id id of the DocumentDisplay
   * @return DocumentDisplay by id
   */
  public DocumentDisplay getDocumentDisplayInternal(String id) {
    return getMetaDataCollection().getDocumentDisplay(session, id);
  }

  /**
   * Returns DocumentDisplay by id.
   *
   * @param id id of the DocumentDisplay
   * @return DocumentDisplay by id
   */
  public IDocumentDisplay getDocumentDisplay(String id) {
    initDocumentDisplays();
    return documentDisplayMap.get(id);
  }

  /**
   * Returns a List of all DocumentDisplays
   *
   * @return a List of all DocumentDisplays
   */
  public List<IDocumentDisplay> getDocumentDisplays() {
    initDocumentDisplays();
    List<IDocumentDisplay> list = new ArrayList<>();
    list.addAll(documentDisplayMap.values());
    return Collections.unmodifiableList(list);
  }

  /**
   * Returns the global settings object.
   *
   * @param session the session the meta data should be retrieved for
   * @return global settings
   */
  public IGlobalSettings getGlobalSettings(ISession session) {
    initGlobalSettings();
    return globalSettings;
  }

  protected IAggregationSummary getWFAggregationSummary(String id) {
    if (id != null) {
      AggregationSummaryInternal asi = getMetaDataCollection().getWFAggregationSummary(session, id);
      if (asi != null) {
        return new AggregationSummary(session, asi);
      }
    }
    return null;
  }

  /**
   * Returns the AggregationSummary with the given <code>id</code> for the DMS section.
   *
   * @param id the ID of the aggregation summary to return (if there is any)
   * @return the aggregation summary with the given <code>id</code> for the DMS section or {@code null} if no such aggregation summary exists
   */
  public IAggregationSummary getDMSAggregationSummary(String id) {
    if (id != null) {
      AggregationSummaryInternal asi = getMetaDataCollection().getDMSAggregationSummary(session, id);
      if (asi != null) {
        return new AggregationSummary(session, asi);
      }
    }
    return null;
  }

  /**
   * Returns an array containing the DMS aggregation summary fields.
   *
   * @return an array containing the DMS aggregation summary fields
   */
  public IAggregationSummary[] getDMSAggregationSummaries() {
    List<AggregationSummaryInternal> aggregationSummaries = getMetaDataCollection().getDMSAggregationSummaries(session);
    IAggregationSummary[] summaries = new IAggregationSummary[aggregationSummaries == null ? 0 : aggregationSummaries.size()];
    if (aggregationSummaries != null) {
      for (int i = 0; i < aggregationSummaries.size(); i++) {
        summaries[i] = new AggregationSummary(session, aggregationSummaries.get(i));
      }
    }
    return summaries;
  }

  protected WFWorkBasketView getWFWorkBasketViewInternal(String id) {
    if (id != null) {
      return getMetaDataCollection().getWorkBasketView(session, id);
    }
    return null;
  }

  private void initReplicationPolicies() {
    replicationPolicyLock.lock();
    try {
      if (replicationPolicies == null) {
        try {
          List<com.sytavia.sedna.client.model.ReplicationPolicy> rps = session.getSednaSession().getReplicationService().findAllReplicationPolicies();
          HashMap<String, IReplicationPolicy> rp = new HashMap<>();
          for (com.sytavia.sedna.client.model.ReplicationPolicy r : rps) {
            rp.put(r.getSednaId(), new ReplicationPolicy(r));
          }
          // Write the replication policies map only after it has been filled to prevent blocking other methods
          replicationPolicies = rp;
        } catch (ReplicationServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      replicationPolicyLock.unlock();
    }
  }

  /**
   * Returns an array of all replication policies.
   *
   * @return array of all replication policies.
   */
  public IReplicationPolicy[] getReplicationPolicies() {
    if (replicationPolicies == null) {
      initReplicationPolicies();
    }
    IReplicationPolicy[] rps = new IReplicationPolicy[replicationPolicies.size()];
    int i = 0;
    Iterator<IReplicationPolicy> it = replicationPolicies.values().iterator();
    while (it.hasNext()) {
      rps[i++] = it.next();
    }
    return rps;
  }

  /**
   * Returns a replication policy by its ID.
   *
   * @param id ID of the requested replication policy
   * @return requested replication policy or {@code null} if no such replication policy exists
   */
  public IReplicationPolicy getReplicationPolicy(String id) {
    if (replicationPolicies == null) {
      initReplicationPolicies();
    }
    return replicationPolicies.get(id);
  }

  /**
   * Returns a replication policy by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the replication policy
   * @return requested replication policy or {@code null} if no such replication policy exists
   */
  public IReplicationPolicy getReplicationPolicyByName(String name) {
    if (replicationPolicies == null) {
      initReplicationPolicies();
    }
    for (IReplicationPolicy rp : replicationPolicies.values()) {
      if (rp.getName().equals(name) || rp.getFullyQualifiedName().equals(name)) {
        return rp;
      }
    }
    return null;
  }

  private synchronized void initRetrievalProfiles() {
    retrievalProfilLock.lock();
    try {
      if (retrievalProfiles == null) {
        try {
          List<RetrievalProfile> rps = session.getSednaSession().getStorageService().findAllRetrievalProfiles();
          HashMap<String, IRetrievalProfile> rp = new HashMap<>();
          for (RetrievalProfile r : rps) {
            rp.put(r.getSednaId(), new BlRetrievalProfile(r));
          }

          // Write the retrieval profile map only after it has been filled to prevent blocking other methods
          retrievalProfiles = rp;
        } catch (StorageServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      retrievalProfilLock.unlock();
    }
  }

  /**
   * Returns an array of all retrieval profiles.
   *
   * @return array of all retrieval profiles.
   */
  public IRetrievalProfile[] getRetrievalProfiles() {
    if (retrievalProfiles == null) {
      initRetrievalProfiles();
    }
    IRetrievalProfile[] rps = new IRetrievalProfile[retrievalProfiles.size()];
    int i = 0;
    Iterator<IRetrievalProfile> it = retrievalProfiles.values().iterator();
    while (it.hasNext()) {
      rps[i++] = it.next();
    }
    return rps;
  }

  /**
   * Returns a retrieval profile by its ID.
   *
   * @param id ID of the requested retrieval profile
   * @return requested retrieval profile or {@code null} if no such retrieval profile exists
   */
  public IRetrievalProfile getRetrievalProfile(String id) {
    if (retrievalProfiles == null) {
      initRetrievalProfiles();
    }
    return retrievalProfiles.get(id);
  }

  /**
   * Returns a retrieval profile by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the retrieval profile
   * @return requested retrieval profile or {@code null} if no such retrieval profile exists
   */
  public IRetrievalProfile getRetrievalProfileByName(String name) {
    if (retrievalProfiles == null) {
      initRetrievalProfiles();
    }
    for (IRetrievalProfile rp : retrievalProfiles.values()) {
      if (rp.getName().equals(name) || rp.getFullyQualifiedName().equals(name)) {
        return rp;
      }
    }
    return null;
  }

  private void initStorageProfiles() {
    storageSystemLock.lock();
    try {
      if (storageProfiles == null) {
        try {
          List<StorageProfile> rps = session.getSednaSession().getStorageService().findAllStorageProfiles();
          HashMap<String, IStorageProfile> rp = new HashMap<>();
          for (StorageProfile r : rps) {
            rp.put(r.getSednaId(), new BlStorageProfile(r));
          }
          // Write the storage profiles map only after it has been filled to prevent blocking other methods
          storageProfiles = rp;
        } catch (StorageServiceException e) {
          throw new SEDNAMetaDataException(e);
        }
      }
    } finally {
      storageSystemLock.unlock();
    }
  }

  /**
   * Returns an array of all storage profiles.
   *
   * @return array of all storage profiles.
   */
  public IStorageProfile[] getStorageProfiles() {
    if (storageProfiles == null) {
      initStorageProfiles();
    }
    IStorageProfile[] rps = new IStorageProfile[storageProfiles.size()];
    int i = 0;
    Iterator<IStorageProfile> it = storageProfiles.values().iterator();
    while (it.hasNext()) {
      rps[i++] = it.next();
    }
    return rps;
  }

  /**
   * Returns a storage profile by its ID.
   *
   * @param id ID of the requested storage profile
   * @return requested storage profile or {@code null} if no such storage profile exists
   */
  public IStorageProfile getStorageProfile(String id) {
    if (storageProfiles == null) {
      initStorageProfiles();
    }
    return storageProfiles.get(id);
  }

  /**
   * Returns a storage profile by its name or fully qualified name.
   *
   * @param name Name or fully qualified name of the storage profile
   * @return requested storage profile or {@code null} if no such storage profile exists
   */
  public IStorageProfile getStorageProfileByName(String name) {
    if (storageProfiles == null) {
      initStorageProfiles();
    }
    for (IStorageProfile rp : storageProfiles.values()) {
      if (rp.getName().equals(name) || rp.getFullyQualifiedName().equals(name)) {
        return rp;
      }
    }
    return null;
  }

  /**
   * Clears the cache of the FilterRules from a MetaDataService instance. Will cause the MetaDataService to load again all FilterRules from SEDNA server,
   * when requested the next time.
   */
  public void resetFilterRulesCache() {
    filterRuleMap = null;
  }

  /**
   * Clears the cache of the FilterRules from a MetaDataService instance and forces an immediate reload of the FilterRules from SEDNA server.
   */
  public void reinitFilterRulesCache() {
    resetFilterRulesCache();
    SEDNASession sednaSession = getSednaSession();
    ((SEDNASessionBean) sednaSession).updateCache(SubCacheContainerId.SECURITY_FILTERRULETYPES);
    initFilterRules();
  }

  class IntuitivMetaData implements IInternalIntuitivMetaData {

    public IAggregationSummary[] getAggregationSummaries(ISession session) {
      throw new UnsupportedOperationException();
    }

    public IAggregationSummary getAggregationSummary(String id, ISession session) {
      throw new UnsupportedOperationException();
    }

    public IArchiveClass getArchiveClass(String id, ISession session) {
      return MetaDataService.this.getArchiveClass(id);
    }

    public IArchiveClass[] getArchiveClasses(ISession session) {
      return MetaDataService.this.getArchiveClasses();
    }

    public IArchiveFolderClass getArchiveFolderClass(String id, ISession session) {
      return MetaDataService.this.getArchiveFolderClass(id);
    }

    public IArchiveFolderClass[] getArchiveFolderClasses(ISession session) {
      return MetaDataService.this.getArchiveFolderClasses();
    }

    public IFilingEnvironment getFilingEnvironment(String id, ISession session) {
      return MetaDataService.this.getEvitaFilingEnvironment(id);
    }

    public IFilingEnvironment[] getFilingEnvironments(ISession session) {
      return MetaDataService.this.getEvitaFilingEnvironments();
    }

    public IQueryClass getQueryClass(String id, ISession session) {
      return MetaDataService.this.getQueryClass(id);
    }

    public IQueryClass[] getQueryClasses(ISession session) {
      return MetaDataService.this.getQueryClasses();
    }

    public IResultDlg getResultDlg(String id, ISession session) {
      return MetaDataService.this.getResultDialog(id);
    }

    public IResultDlg[] getResultDlgs(ISession session) {
      return MetaDataService.this.getResultDialogs();
    }

    public IStringMatrix[] getStringMatrices(ISession session) {
      return MetaDataService.this.getStringMatrices();
    }

    public IStringMatrix getStringMatrix(String name, ISession session) {
      return MetaDataService.this.getStringMatrix(name);
    }

    public IStringMatrix getStringMatrixByID(String id, ISession session) {
      return MetaDataService.this.getStringMatrixByID(id);
    }

    public IWFProcess getWFProcess(String id, ISession session) {
      return MetaDataService.this.getWFProcess(id);
    }

    public IWFProcess[] getWFProcesses(ISession session) {
      return MetaDataService.this.getWFProcesses();
    }

    public IWFQueryClass getWFQueryClass(String id, ISession session) {
      return MetaDataService.this.getWFQueryClass(id);
    }

    public IWFQueryClass[] getWFQueryClasses(ISession session) {
      return MetaDataService.this.getWFQueryClasses();
    }

    public IWFResultDlg getWFResultDlg(String id, ISession session) {
      return MetaDataService.this.getWFResultDlg(id);
    }

    public IWFResultDlg[] getWFResultDlgs(ISession session) {
      return MetaDataService.this.getWFResultDlgs();
    }

    public IWFWorkBasketDefinition getWFWorkBasketDefinition(String id, ISession session) {
      return MetaDataService.this.getWFWorkBasketDefinition(id);
    }

    public IWFWorkBasketDefinition[] getWFWorkBasketDefinitions(ISession session) {
      return MetaDataService.this.getWFWorkBasketDefinitions();
    }

    public String getServerKey() {
      return MetaDataService.this.session.getServerKey();
    }

    @Override
    public WFDocRefListWrapper getWFDocRefListTemplate(String id, ISession session) {
      throw new SEDNAMetaDataException("Internal error: getWFDocRefListTemplate must not be called");
    }

    @Override
    public WFDocRefListWrapper getWFDocRefListTemplate(String id, String systemID) {
      throw new SEDNAMetaDataException("Internal error: getWFDocRefListTemplate must not be called");
    }

    public WFPIView getWFPIViewTemplate(String id, ISession session) {
      throw new SEDNAMetaDataException("Internal error: getWFPIViewTemplate must not be called");
    }

    public WFPIView getWFPIViewTemplate(String id, String systemID) {
      throw new SEDNAMetaDataException("Internal error: getWFPIViewTemplate must not be called");
    }

    public IWFResultDlg getWFResultDlg(String id, String systemID) {
      return MetaDataService.this.getWFResultDlg(id);
    }

    public WFWorkBasketView getWFWorkBasketViewTemplate(String id, ISession session) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkBasketViewTemplate must not be called");
    }

    public WFWorkBasketView getWFWorkBasketViewTemplate(String id, String systemID) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkBasketViewTemplate must not be called");
    }

    public com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemQueryDlg getWFWorkflowItemQueryDlgTemplate(String id, ISession session) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkflowItemQueryDlgTemplate must not be called");
    }

    public com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemQueryDlg getWFWorkflowItemQueryDlgTemplate(String id, String systemID) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkflowItemQueryDlgTemplate must not be called");
    }

    public WFWorkflowItemViewDlg getWFWorkflowItemViewDlgTemplate(String id, ISession session) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkflowItemViewDlgTemplate must not be called");
    }

    public WFWorkflowItemViewDlg getWFWorkflowItemViewDlgTemplate(String id, String systemID) {
      throw new SEDNAMetaDataException("Internal error: getWFWorkflowItemViewDlgTemplate must not be called");
    }

    public IAggregationSummary getAggregationSummary(String id, String systemID) {
      return MetaDataService.this.getWFAggregationSummary(id);
    }

    public DocumentTemplate getDocumentTemplate(String id, ISession session) {
      return (DocumentTemplate)MetaDataService.this.getDocumentTemplate(id);
    }

    public DocumentTemplate[] getDocumentTemplates(ISession session) {
      return getMetaDataCollection().getDocumentTemplates(session).toArray(new DocumentTemplate[0]);
    }

    public DescriptorMappingTable getDescriptorMappingTable(String id, String systemID) {
      return (DescriptorMappingTable)MetaDataService.this.getDescriptorMappingTable(id);
    }

    public DocumentTemplate getDocumentTemplate(String id, String systemID) {
      return (DocumentTemplate)MetaDataService.this.getDocumentTemplate(id);
    }

    public DocumentDisplay getDocumentDisplay(String id, String systemID) {
      return (DocumentDisplay)MetaDataService.this.getDocumentDisplay(id);
    }

    public IGlobalSettings getGlobalSettings(ISession session) {
      return MetaDataService.this.getGlobalSettings(session);
    }

    public IActiveXWindowDefinition getActiveXWindowDefinition(String id, ISession session) {
      return MetaDataService.this.getActiveXWindowDefinition(id);
    }

    public IActiveXWindowDefinition[] getActiveXWindowDefinitions(ISession session) {
      return MetaDataService.this.getActiveXWindowDefinitions();
    }

    public IStampDefinition getStampDefinition(String id, ISession session) {
      return MetaDataService.this.getStampDefinition(id);
    }

    public IStampDefinition[] getStampDefinitions(ISession session) {
      return MetaDataService.this.getStampDefinitions();
    }

    public IDBConnectionDefinition getDBConnectionDefinition(String id) {
      return MetaDataService.this.getDBConnectionDefinition(id);
    }

    public IQuickSearchShortcutDefinition getQuickSearchShortcutDefinition(ISession session, String id) {
      return MetaDataService.this.getQuickSearchShortcutDefinition(id);
    }

    public IQuickSearchShortcutDefinition[] getQuickSearchShortcutDefinitions(ISession session) {
      return MetaDataService.this.getQuickSearchShortcutDefinitions();
    }

    public DescriptorMappingTable[] getDescriptorMappingTables(ISession session) {
      return Arrays.stream(MetaDataService.this.getDescriptorMappingTables()).map(t -> (DescriptorMappingTable) t).toArray(DescriptorMappingTable[]::new);
    }

    public DescriptorMappingTable getDescriptorMappingTable(ISession session, String id) {
      return (DescriptorMappingTable)MetaDataService.this.getDescriptorMappingTable(id);
    }

    public IAggregationSummary getDMSAggregationSummary(String id, ISession session) {
      return MetaDataService.this.getDMSAggregationSummary(id);
    }

    public IAggregationSummary[] getDMSAggregationSummaries(ISession session) {
      return MetaDataService.this.getDMSAggregationSummaries();
    }
  }

  public IContextViewDefinition getContextViewDefinition(String id) {
    if(contextViewDefinitionsIdMap == null) {
      initContextViewDefinitionsMap();
    }
    return contextViewDefinitionsIdMap.get(id);
  }

  public IContextViewDefinition getContextViewDefinitionByName(String name) {

    if(contextViewDefinitionsNameMap == null) {
      initContextViewDefinitionsMap();
    }
    IContextViewDefinition ctxtViewDefinition = null;
    if (contextViewDefinitionsNameMap != null) {
      ctxtViewDefinition = contextViewDefinitionsNameMap.get(name);
    }
    return ctxtViewDefinition;
  }

  public List<IContextViewDefinition> getContextViewDefinitions() {
    if(contextViewDefinitionsIdMap == null) {
      initContextViewDefinitionsMap();
    }
    Collection<IContextViewDefinition> mapEntries = contextViewDefinitionsIdMap.values();
    return Collections.unmodifiableList(new ArrayList<>(mapEntries));
  }
}
