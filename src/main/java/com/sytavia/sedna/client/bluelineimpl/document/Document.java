/*
 * Wraps a stored or new document, together with one of its versions from the client model, behind
 * the BlueLine document interface. On top of that it adds lazy representation loading, fulltext
 * markers, rights checks and the archive, update and refresh workflows. Representations start as
 * lightweight structure information, are extended to all representations on demand, and get full
 * implementations when content is needed; three flags, guarded by refreshSyncObject, record how
 * far that has gone. Changes to class, database, default representation, retention values or owner
 * are staged in fields and applied by archive for unsaved documents or by updateVersion for stored
 * ones. After each save or refresh, descriptors are reloaded and old representation objects are
 * merged into the new ones so callers keep their references.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.ContentValidationStatus;
import com.sytavia.blueline.ICreationContext;
import com.sytavia.blueline.ICreator;
import com.sytavia.blueline.IDataStore;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IOverlay;
import com.sytavia.blueline.IRepresentation;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISynchronousReplicationInfo;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.blueline.ThreeValuedLogic;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.metaDataComponents.DatabaseArchiveClassScope;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.security.BLSecurityException;
import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.SingleInstanceInformationObjectCache;
import com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter.BluelineDocumentAdapter;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABLSecurityException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.ArchiveClass;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.RetentionRule;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.BLDataStore;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.ExceptionHandler;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.documentservice.DocumentServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentStatus;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.DocumentVersionStructureInformation;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.RepresentationStructureInformation;
import com.sytavia.sedna.client.model.Retrievable;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.StorageLocator;
import com.sytavia.sedna.client.model.SynchronousReplicationInfo;
import com.sytavia.sedna.client.model.SynchronousReplicationStatus;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.relationship.ChildObject;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.model.DocumentInt;

import de.sytavia.doxis4.attribute.internal.adapter.InformationObjectAdapter;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalCreationContext;
import de.serac.bluelineimpl.interfaces.IInternalDocument;
import de.serac.bluelineimpl.interfaces.IInternalDocumentPart;
import de.serac.bluelineimpl.interfaces.IInternalSecurityManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Document extends BluelineInformationObject implements IInternalDocument, ISednaObjectWrapper {

  /**
   * Message fragments shared by the fulltext parsing, logging and transaction rollback paths
   * further down.
   */
  private static final String IS_AN_INVALID_PART_DOCUMENT_RANGE_IN_FULLTEXT_ATTRIBUTE = " is an invalid part document range in fulltext attribute";

  private static final String IS_FULLTEXT_INDEXED = " is fulltext-indexed";

  private static final String CONTENT_OBJECT = "ContentObject ";

  private static final String ERROR_IN_ROLLBACK_TRANSACTION = "Error in rollbackTransaction";

  private static final String TRANSACTION_MUST_BE_ROLLED_BACK = "Transaction must be rolled back.";
  private static final String REPRESENTATION2 = "Representation ";

  private static final Log log = LogFactory.getLog(Document.class);

  /**
   * Document-level model object holding the version list and document-wide values such as
   * retention, lock, deletion, owner and classification data; the version being shown is kept
   * separately as the inherited sednaInformationObject.
   */
  private com.sytavia.sedna.client.model.Document sednaDocument;

  /**
   * Loaded representation wrappers. The list is null until structure parsing for a stored version
   * and empty for a new one. Refresh paths replace the whole list, which lets them keep the
   * previous list as oldRepresentations and merge its objects back afterwards.
   */
  private ArrayList<Representation> representations;
  /**
   * Total number of representations reported by the structure information or kept in step by add
   * and remove; it can be larger than representations.size() while only part of the structure has
   * been loaded.
   */
  private int representationCount;
  /**
   * Number of the stored default representation, or -1 while it is unknown or none was set.
   */
  private int defaultRepresentation = -1;

  /**
   * True once every representation carries a full implementation; reset by refresh and after
   * updates so that the next content access loads the full implementations again.
   */
  private boolean fullRepresentationsLoaded = false;

  /**
   * Wraps the version's last modifier, or the session user for a new document; rebuilt after saves
   * and server-side state changes.
   */
  private Creator creator;

  /**
   * Wraps the version's creator, falling back to its owner, or the session user for a document
   * that has never been stored.
   */
  private Creator documentCreator;

  /**
   * Set when the version has a stored ID but its lightweight structure information has not been
   * turned into Representation objects yet.
   */
  private boolean needsStructureParsing = false;

  /**
   * Set when the structure information listed fewer representations than representationCount, so
   * the remaining ones must be fetched from the document service.
   */
  private boolean needsCompleteStructureParsing = false;

  /**
   * Set by callers before storing a stored document as a new version; it relaxes the right and
   * date checks and makes commit take the new-version path.
   */
  private boolean archiveAsNewVersion = false;

  private LockInfo lockInfo;

  /**
   * Explicit index-only choice; null means undecided, and checkIndexOnly then skips its
   * consistency check.
   */
  private Boolean indexOnly = null;

  /**
   * Current fulltext marker, of the form 'n' for a representation or 'n:parts' for part documents;
   * null when not read yet, empty when the attribute exists without a value.
   */
  private String fulltextDescriptor = null;
  /**
   * newClassID and oldClassID stage a class change for a stored document; a change is pending only
   * while oldClassID is set and differs from newClassID.
   */
  private String newClassID = null;
  private String oldClassID = null;
  /**
   * Default representation chosen for a representation that has no model object yet;
   * synchronizeTree applies it once the model exists, -1 when nothing is pending.
   */
  private int newDefaultRepresentation = -1;
  /**
   * Staged retention and classification values for updateVersion; each one is written only when
   * its define flag is set, so a null value can deliberately clear a stored setting.
   */
  private DisposalStatus newDisposalStatus = null;
  private Date newRetentionBaseDate = null;
  private String newRetentionRuleId = null;
  private String newClassificationSchemeNodeID = null;

  /**
   * Tell updateVersion which staged values to write; resetRetentionValues clears the retention
   * flags after a save.
   */
  private boolean defineDisposalStatus = false;
  private boolean defineRetentionBaseDate = false;
  private boolean defineRetentionRuleId = false;
  private boolean defineClassificationSchemeNodeID = false;
  /**
   * Current-version choice made through setCurrentVersion; when null, storing a new version
   * derives the flag from the release status instead.
   */
  private Boolean storedCurrentVersionFlag = null;

  /**
   * Annotation and signature summaries taken from structure information; they serve as the
   * fallback answer when loading the representations themselves fails.
   */
  private boolean hasAnnotations = false;
  private boolean hasSignatures = false;

  private boolean defaultRepHasAnnotations = false;
  private boolean defaultRepHasSignatures = false;

  /**
   * Replication mode from setSynchronousReplication: 0 off, 1 replicate new content objects only,
   * 2 replicate every new retrievable.
   */
  private int synchronousReplicationMode = 0;
  private String replicationPolicyID = null;
  /**
   * Outcome of the most recent replicateSynchronously run; reset at the start of each run together
   * with the info list.
   */
  private boolean synchronousReplicationFailed = false;
  private List<ISynchronousReplicationInfo> synchronousReplicationInfos = new ArrayList<>();

  /**
   * Monitor guarding the steps that parse, extend or swap the representation list.
   */
  private Object refreshSyncObject = new Object();

  /**
   * Monitor that serialises hasRight evaluations for this document.
   */
  private Object hasRightSyncObject = new Object();

  /**
   * Generated key for a document marked external; when set it replaces the stored ID in
   * getDocumentID and makes isExternal return true.
   */
  private String externalUUID = null;

  /**
   * Additional-item permissions of the current and the staged class, filled before a class change
   * and handed to both passes that save additional items.
   */
  private Map<AdditionalItemType, Boolean> sourceClassMap = null;
  private Map<AdditionalItemType, Boolean> targetClassMap = null;

  /**
   * Created lazily by getSecurityEntries; while null, nothing is saved for instance security and
   * hasAdditionalRights leaves the version's flag unchanged.
   */
  private DocumentInstanceSecurityEntries documentInstanceSecurityEntries = null;

  /**
   * Database chosen by setDatabase; for a new document it decides the content repository, for a
   * stored one its presence makes updateVersion move the document.
   */
  private IDatabase preferredDatabase = null;
  /**
   * Release status code set before commit; it overrides the version's own status in
   * getReleaseStatus and is cleared after a successful commit.
   */
  private Integer releaseStatus = null;

  /**
   * Content link values read from the link attributes or set when a link part is added; reported
   * by the built-in link descriptors.
   */
  private String contentLink = null;
  private ContentLinkType contentLinkType = null;

  /**
   * Holds the optional initial link that archive attaches to the document as its relationship.
   */
  private DocumentCreationContext creationContext = new DocumentCreationContext();

  /**
   * Cached document type and the internal ID it was fetched for; both are cleared after a class or
   * database change so getDocType fetches the type again.
   */
  private DocumentType docType = null;
  private String docTypeId = null;

  /**
   * Single-instance flag of each storage locator reported during synchronous replication,
   * consulted by isSingleInstanceLocator.
   */
  private Map<StorageLocator, Boolean> storageLocatorSingleInstanceInfo = new HashMap<>();

  /**
   * Both model objects are mandatory; the version becomes the inherited information object before
   * initDocumentStructures reads its attributes and IDs.
   */
  public Document(Session session, com.sytavia.sedna.client.model.Document sednaDocument, DocumentVersion version) {
    super(session, InformationObjectType.DOCUMENT);
    if (sednaDocument == null) {
      throw new SEDNABlueLineException("Internal error: sednaDocument must not be null");
    }
    if (version == null) {
      throw new SEDNABlueLineException("Internal error: version must not be null");
    }
    this.sednaDocument = sednaDocument;
    setSednaInformationObject(version);

    initDocumentStructures();
  }

  /**
   * Every version set by this class is a DocumentVersion, so the cast holds for all paths here.
   */
  private DocumentVersion getDocumentVersion() {
    return (DocumentVersion) sednaInformationObject;
  }

  /**
   * Resets all staged and cached state to match the current version, reloads the descriptors and
   * returns the fulltext marker found among the attributes. A version without stored ID starts
   * with an empty representation list, while a stored one only gets needsStructureParsing set, so
   * nothing is fetched here.
   */
  private String initDocumentStructures() {
    fullRepresentationsLoaded = false;
    needsStructureParsing = false;
    needsCompleteStructureParsing = false;
    archiveAsNewVersion = false;
    fulltextDescriptor = null;
    newClassID = null;
    preferredDatabase = null;
    oldClassID = null;
    newDefaultRepresentation = -1;
    newDisposalStatus = null;
    newRetentionBaseDate = null;
    newRetentionRuleId = null;
    newClassificationSchemeNodeID = null;
    defineDisposalStatus = false;
    defineRetentionBaseDate = false;
    defineRetentionRuleId = false;
    defineClassificationSchemeNodeID = false;
    storedCurrentVersionFlag = null;

    hasAnnotations = false;
    hasSignatures = false;
    defaultRepHasAnnotations = false;
    defaultRepHasSignatures = false;

    synchronousReplicationMode = 0;
    replicationPolicyID = null;
    synchronousReplicationFailed = false;
    synchronousReplicationInfos = new ArrayList<>();

    String fulltext = initDescriptors();
    if (getDocumentVersion().getSednaId() == null) {
      representations = new ArrayList<>();
    } else {
      needsStructureParsing = true;
    }

    // A stored version is attributed to its creator, or to its owner when no creator is recorded;
    // a new document is attributed to the session user both as creator and as modifier.
    String ownerId;
    String modificatorId;
    if (getDocumentVersion().getSednaId() != null) {
      ownerId = getDocumentVersion().getCreatorId();
      if (ownerId == null) {
        ownerId = getDocumentVersion().getOwnerId();
      }
      modificatorId = getDocumentVersion().getModificatorId();
    } else {
      ownerId = session.getUser().getInternalId();
      modificatorId = session.getUser().getInternalId();
    }
    String informationObjectTypeID = getDocumentVersion().getInformationObjectTypeId();
    creator = new Creator(session, session.getSystem(), modificatorId, informationObjectTypeID);
    documentCreator = new Creator(session, session.getSystem(), ownerId, informationObjectTypeID);
    return fulltext;
  }

  private DocumentType getDocType() {
    // The type ID comes from the version and falls back to the document's own type ID; null is
    // returned when neither is set.
    String id = getDocumentVersion().getInformationObjectTypeId();
    if (id == null) {
      id = sednaDocument.getDocumentTypeId();
      if (id == null) {
        return null;
      }
    }

    // check if we need to fetch the doc class
    if (docType == null || !id.equals(docTypeId)) {
      // Fetching again is needed when nothing is cached or the ID differs from the cached one, for
      // example after a class change altered the version's type ID.
      docTypeId = id;
      // externalize id
      id = CsbBluelineUtils.getExternalId("10000004", id);
      // fetch real doc type object
      try {
        // The class lookup goes through the document server; when it returns nothing or fails with
        // MetaDataException, the type embedded in the document model is used instead.
        IArchiveClass ac = session.getDocumentServer().getArchiveClass(id, session);
        if (ac != null) {
          docType = ((ArchiveClass) ac).getSednaObject();
        } else {
          // Fallback default behavior
          docType = sednaDocument.getDocumentType();
        }
      } catch (MetaDataException e) {
        // Fallback default behavior
        docType = sednaDocument.getDocumentType();
      }
    }
    // return appropriate doc type object
    return docType;
  }

  private void parseStructureInformation() {
    // Turns the version's structure information into lightweight Representation objects and
    // recomputes the annotation and signature summaries. It does nothing unless
    // needsStructureParsing is set; when the version has no structure information the list becomes
    // empty and the flag stays set.
    synchronized (refreshSyncObject) {
      if (!needsStructureParsing) {
        return;
      }
      ArrayList<Representation> docRepresentations = new ArrayList<>();
      DocumentVersionStructureInformation structureInfo = getDocumentVersion().getDocumentStructureInformation();
      if (structureInfo != null) {
        try {
          defaultRepresentation = structureInfo.getDefaultRepresentationNumber();
          representationCount = structureInfo.getNumberOfRepresentations();
          // The summaries are rebuilt from scratch, so a representation whose layers were removed
          // no longer counts.
          hasAnnotations = false;
          hasSignatures = false;
          defaultRepHasAnnotations = false;
          defaultRepHasSignatures = false;

          for (RepresentationStructureInformation info : structureInfo.getRepresentationStructureInformations()) {
            Representation representation = new Representation(this, info.getID(), info.getMIMEType(), info.getNumber(), info.getNumberOfContentObjects(), info.getType(),
                info.getHasAnnotationLayers(), info.getHasSignatureLayers());
            if (info.getHasAnnotationLayers()) {
              hasAnnotations = true;
              // A representation counts for the default only when its number equals the default
              // number from the same structure information; e.g. default 1 and an annotated
              // representation 1 set both hasAnnotations and defaultRepHasAnnotations.
              if (info.getNumber() == defaultRepresentation) {
                defaultRepHasAnnotations = true;
              }
            }
            if (info.getHasSignatureLayers()) {
              hasSignatures = true;
              if (info.getNumber() == defaultRepresentation) {
                defaultRepHasSignatures = true;
              }
            }
            docRepresentations.add(representation);
          }
          needsStructureParsing = false;
          // The structure information may list only some representations; e.g. 2 listed with
          // representationCount 5 leaves needsCompleteStructureParsing true so the other 3 are
          // fetched later.
          needsCompleteStructureParsing = docRepresentations.size() < representationCount;
        } catch (BlueLineException e) {
          throw e;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
      representations = docRepresentations;
    }
  }

  /*
   * Fetch all representations, for this Document. assumes
   * needsCompleteStructureParsing is set, use initRepresentations if not.
   */
  private void parseCompleteStructureInformation() {
    synchronized (refreshSyncObject) {
      if (!needsCompleteStructureParsing) {
        return;
      }
      // Only a version with a VUUID can be looked up; without one the flags stay set and the call
      // has no effect.
      if (getDocumentVersion().getVUUID() != null) {
        try {
          // Fetches the full structure by VUUID, content repository and instance date.
          DocumentVersionStructureInformation structureInfo = getSednaSession().getDocumentService().getCompleteDocumentVersionStructue(getDocumentVersion().getVUUID(),
              getDocumentVersion().getContentRepositoryId(), getDocumentVersion().getInstanceDate());
          defaultRepresentation = structureInfo.getDefaultRepresentationNumber();
          representationCount = structureInfo.getNumberOfRepresentations();
          hasAnnotations = false;
          hasSignatures = false;
          defaultRepHasAnnotations = false;
          defaultRepHasSignatures = false;

          int i = 0;
          // Works on the live list, so existing Representation objects keep their identity and
          // only entries beyond the loaded count are appended; e.g. with 2 loaded and 5 listed,
          // the entries at positions 2 to 4 are added.
          ArrayList<Representation> docRepresentations = representations;

          for (RepresentationStructureInformation info : structureInfo.getRepresentationStructureInformations()) {
            // representations collection has objects that were loaded
            // previously
            if (i >= docRepresentations.size()) {
              Representation representation = new Representation(this, info.getID(), info.getMIMEType(), info.getNumber(), info.getNumberOfContentObjects(), info.getType(),
                  info.getHasAnnotationLayers(), info.getHasSignatureLayers());
              if (info.getHasAnnotationLayers()) {
                hasAnnotations = true;
                if (info.getNumber() == defaultRepresentation) {
                  defaultRepHasAnnotations = true;
                }
              }
              if (info.getHasSignatureLayers()) {
                hasSignatures = true;
                if (info.getNumber() == defaultRepresentation) {
                  defaultRepHasSignatures = true;
                }
              }
              docRepresentations.add(representation);
            }
            i++;
          }
          needsStructureParsing = false;
          needsCompleteStructureParsing = false;
        } catch (RuntimeException e) {
          throw new SEDNABlueLineException(e);
        }
      }
    }
  }

  private void initRepresentations(int repNumber) {
    // Ensures the list covers repNo (-1 means all representations) and, whenever anything had to
    // be parsed, marks whole fulltext representations from the Fulltext descriptor, since a fresh
    // parse creates objects without fulltext marks.
    synchronized (refreshSyncObject) {
      boolean initFulltext = false;
      if (needsStructureParsing) {
        initFulltext = true;
        parseStructureInformation();
      }
      // Don't fetch additional reps if just this one rep is needed
      if (needsCompleteStructureParsing && (repNumber == -1 || repNumber >= representations.size())) {
        initFulltext = true;
        parseCompleteStructureInformation();
      }

      if (initFulltext) {
        // evaluate fulltext property
        IValueDescriptor docFulltextDescriptor = getDescriptor(session.getInternalDescriptor("Fulltext"));
        if (docFulltextDescriptor != null) {
          for (String fulltextRepresentation : docFulltextDescriptor.getStringValues()) {
            // Only values without ':' name a whole representation; values of the form 'n:parts'
            // are handled by initFulltextDefinition.
            if (!fulltextRepresentation.contains(":")) {
              int indexOfRepresentation = -1;
              try {
                // A value is a representation number or, if it is not numeric, a MIME type; with a
                // MIME type the last matching representation wins, e.g. 'application/pdf' matching
                // representations 0 and 2 gives 2.
                indexOfRepresentation = Integer.parseInt(fulltextRepresentation);
              } catch (RuntimeException t) {
                Representation[] reps = getCompleteRepresentationList();
                for (Representation rep2 : reps) {
                  if (rep2.getSednaObject().getMimeType().equals(fulltextRepresentation)) {
                    indexOfRepresentation = rep2.getRepresentationNumber();
                  }
                }
              }
              if (indexOfRepresentation == -1) {
                log.warn(fulltextRepresentation + " is an invalid representation identifier in fulltext attribute for document " + getID());
              } else if ((indexOfRepresentation >= 0) && (indexOfRepresentation < representations.size())) {
                representations.get(indexOfRepresentation).setInitFulltext(true);
              }
            }
          }
        }
      }
    }
  }

  private void initFulltextDefinition(String fulltext) {
    // Applies a fulltext marker to the representations and their part documents after clearing
    // every existing mark. 'n' marks representation n and 'n:a-b,c' marks parts a to b and c of
    // representation n; e.g. '1:3-5,7' marks parts 3, 4, 5 and 7 of representation 1. Null or
    // blank input only clears.
    log.debug("Init fulltext definition with " + fulltext);
    // initialize all parts as not fulltext-indexed
    Representation[] reps = getCompleteRepresentationList();
    for (Representation rep : reps) {
      rep.setInitFulltext(false);
      int max = rep.getPartDocumentCount();
      for (int j = 0; j < max; j++) {
        try {
          // A security failure on a restricted representation skips clearing that part instead of
          // aborting the whole parse.
          checkRepresentation(rep, Integer.toString(rep.getRepresentationNumber()));
          rep.getPartDocument(j).setInitFullText(false);
        } catch (BLSecurityException e) {
          // hints for fulltext are filtered
        }
      }
    }

    if ((fulltext != null) && (fulltext.trim().length() > 0)) {
      // More than one ':' is rejected, e.g. '1:2:3'.
      String[] values = fulltext.split(":");
      if (values.length > 2) {
        throw new SEDNABlueLineException(fulltext + " is an invalid fulltext attribute");
      }
      String rep = values[0];

      int number = -1;
      try {
        number = Integer.parseInt(rep);
      } catch (RuntimeException t) {
        reps = getCompleteRepresentationList();
        for (Representation rep2 : reps) {
          if (rep2.getSednaObject().getMimeType().equals(rep)) {
            number = rep2.getRepresentationNumber();
          }
        }
      }

      // An unknown representation only logs a warning, and parsing continues with the lookup
      // below.
      if (number == -1) {
        log.warn(rep + " is an invalid representation identifier in fulltext attribute for document " + getID());
      }
      Representation ftRep = null;
      try {
        ftRep = getRepresentation(number);
      } catch (BLSecurityException e) {
        log.warn("Access to fulltext representation was denied: " + e);
        if (values.length <= 1) {
          for (Representation representation : representations) {
            if (representation.getRepresentationNumber() == number) {
              log.debug(REPRESENTATION2 + number + IS_FULLTEXT_INDEXED);
              representation.setInitFulltext(true);
            }
          }
        }
      }

      if ((ftRep != null) && (values.length > 1)) {
        // Each comma-separated item is either a single part index or an inclusive range.
        String[] ranges = values[1].split(",");
        for (String range2 : ranges) {
          if (range2.contains("-")) {
            String[] range = range2.split("-");
            if (range.length != 2) {
              throw new SEDNABlueLineException(range2 + IS_AN_INVALID_PART_DOCUMENT_RANGE_IN_FULLTEXT_ATTRIBUTE);
            }
            int start = -1;
            int end = -1;
            try {
              start = Integer.parseInt(range[0]);
              end = Integer.parseInt(range[1]);
            } catch (RuntimeException t) {
              throw new SEDNABlueLineException(range2 + IS_AN_INVALID_PART_DOCUMENT_RANGE_IN_FULLTEXT_ATTRIBUTE, t);
            }
            // Reversed ranges are accepted: '5-3' marks parts 3, 4 and 5.
            if (start > end) {
              int swap = start;
              start = end;
              end = swap;
            }
            for (int j = start; j <= end; j++) {
              log.debug(CONTENT_OBJECT + j + IS_FULLTEXT_INDEXED);
              ftRep.getPartDocument(j).setInitFullText(true);
            }
          } else {
            int start = -1;
            try {
              start = Integer.parseInt(range2);
            } catch (RuntimeException t) {
              throw new SEDNABlueLineException(range2 + IS_AN_INVALID_PART_DOCUMENT_RANGE_IN_FULLTEXT_ATTRIBUTE, t);
            }
            // A single index outside 0 to count-1 is only logged, e.g. index 9 on a representation
            // with 4 parts.
            if ((start >= 0) && (start < ftRep.getPartDocumentCount())) {
              log.debug(CONTENT_OBJECT + start + IS_FULLTEXT_INDEXED);
              ftRep.getPartDocument(start).setInitFullText(true);
            } else {
              log.info(CONTENT_OBJECT + start + " is fulltext-indexed, but not existing");
            }
          }
        }
      } else if (ftRep != null) {
        log.debug("Representation is fulltext-indexed");
        ftRep.setInitFulltext(true);
      }
    }
  }

  @Override
  public String initDescriptors() {
    // Rebuilds the descriptor list from the version's attributes and picks out the fulltext and
    // content link values on the way. Returns the fulltext marker, or an empty string when the
    // attribute is missing or empty.
    String fulltext = "";
    // Old descriptors are copied before clearing so that unchanged objects can be reused, keeping
    // references held by callers current.
    ArrayList<ValueDescriptor> oldDescriptors = new ArrayList<>(descriptors);
    descriptors.clear();
    List<Attribute> attributes = getDocumentVersion().getAttributes();
    if (attributes != null) {
      for (Attribute attribute : attributes) {
        String externalId = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
        Descriptor desc = session.getMetaDataService().getDescriptor(externalId, attribute.getAttributeDefinitionId());
        // Attributes whose descriptor is unknown or rejected by descriptorFilter get no
        // ValueDescriptor, but they are still checked for the special values below.
        if (desc != null && InformationObject.descriptorFilter.accept(desc.getSednaObject())) {
          ValueDescriptor vd = null;
          if (attribute != null && attribute.getAttributeDefinitionId() != null) {
            boolean unique = true;
            ValueDescriptor oldDescriptor = null;
            for (ValueDescriptor valueDesc : oldDescriptors) {
              if (valueDesc.getAttributeDefinition() != null) {
                if (attribute.getAttributeDefinitionId().equals(valueDesc.getAttributeDefinition().getSednaId())) {
                  if (oldDescriptor == null) {
                    oldDescriptor = valueDesc;
                  } else {
                    unique = false;
                  }
                }
              }
            }
            // Reuse needs exactly one old descriptor for the definition and no pending
            // modification; two matches or an edited descriptor lead to a new object built from
            // the stored attribute.
            if ((oldDescriptor != null) && unique) {
              if (!oldDescriptor.getModified().get()) {
                vd = oldDescriptor;
                vd.setAttribute(attribute);
              }
            }
          }
          if (vd == null) {
            vd = new ValueDescriptor(this, desc, attribute);
          }
          descriptors.add(vd);
        }
        // The attribute with this fixed definition ID carries the fulltext marker; only its first
        // value is used, and an empty value list stores an empty string.
        if ("00000015-0002-9000-0000-000000000001".equals(attribute.getAttributeDefinitionId())) {
          List<String> values = attribute.getStringValues();
          if (!values.isEmpty()) {
            fulltext = values.get(0);
            fulltextDescriptor = fulltext;
          } else {
            fulltextDescriptor = "";
          }
        }
        // These two fixed definitions carry the content link and its type; the type is read from
        // the version's own field rather than from the attribute values.
        if ("00000007-0002-9000-0000-000000000008".equals(attribute.getAttributeDefinitionId())) {
          List<String> values = attribute.getStringValues();
          if (!values.isEmpty()) {
            contentLink = values.get(0);
          }
        }
        if ("00000007-0002-9000-0000-000000000009".equals(attribute.getAttributeDefinitionId())) {
          contentLinkType = SednaUtil.convertContentLinkType(getSednaObject().getContentLinkType());
        }
      }
    }
    return fulltext;
  }

  public com.sytavia.sedna.client.model.Document getSEDNADocument() {
    return sednaDocument;
  }

  @Override
  public com.sytavia.sedna.client.model.Document getSednaInformationObjectForNotifications() {
    return getSEDNADocument();
  }
  
  @Override
  public Representation[] getRepresentationList() {
    synchronized (refreshSyncObject) {
      initRepresentations(-1);
      if (hasRight(1048576L)) {
        return representations.toArray(new Representation[representationCount]);
      }
      // The default representation is exempt from the check in checkRepresentation, so this lookup
      // is not refused for lack of right 1048576.
      Representation rep = getRepresentation(getDefaultRepresentation());
      if (rep == null) {
        return new Representation[0];
      }
      Representation[] rc = new Representation[1];
      rc[0] = rep;
      return rc;
    }
  }

  /**
   * Same list as getRepresentationList without the rights filter, for internal checks such as the
   * annotation and signature lookups.
   */
  private Representation[] getInternalRepresentationList() {
    Representation[] representations;
    synchronized (refreshSyncObject) {
      initRepresentations(-1);
      representations = this.representations.toArray(new Representation[representationCount]);
    }
    return representations;
  }

  /**
   * Takes no lock itself; initRepresentations locks internally while the list is completed.
   */
  private Representation[] getCompleteRepresentationList() {
    initRepresentations(-1);
    return representations.toArray(new Representation[representationCount]);
  }

  /**
   * Returns an empty array without loading anything when the list is null or empty; otherwise it
   * completes the list the same way getCompleteRepresentationList does.
   */
  private Representation[] getLoadedCompleteRepresentationList() {
    if (representations != null && !representations.isEmpty()) {
      return getCompleteRepresentationList();
    }
    return new Representation[0];
  }

  @Override
  public void setDefaultRepresentation(int idx) {
    Representation representation = this.getRepresentation(idx);
    if (representation == null) {
      throw new SEDNABlueLineException("Wrong default representationnumber:" + idx + ">=" + representationCount);
    }
    if (representation.getRepresentation() != null) {
      getDocumentVersion().setDefaultRepresentation(representation.getRepresentation());
      newDefaultRepresentation = -1;
      defaultRepresentation = idx;
    } else {
      newDefaultRepresentation = idx;
    }
    setDirty(true);
  }

  @Override
  public int getDefaultRepresentation() {
    try {
      initRepresentations(0);
    } catch (BlueLineException e) {
      log.error("Parsing structure information failed", e);
      throw new SEDNABlueLineException("Parsing structure information failed");
    }
    if (newDefaultRepresentation > -1) {
      return newDefaultRepresentation;
    }

    // E.g. a new document with two added representations and no explicit default reports 0.
    if ((defaultRepresentation == -1) && !isArchived()) {
      if (!representations.isEmpty()) {
        return 0;
      }
    }

    return defaultRepresentation;
  }

  /**
   * Appends a part to representation repNo. When repNo equals representationCount, a new
   * representation is added first and then looked up by repNo; for a stored document right 8 is
   * checked as the existing comment describes.
   */
  public void addPartDocument(IDocumentPart part, int repNo) {
    initRepresentations(repNo);
    // if the document is archived, and we are not in the process of creating a
    // new version then we need to check the document append rights
    if (sednaDocument != null && (sednaDocument.getSednaId() != null) && !archiveAsNewVersion) {
      checkRight(8L, "User hasn't rights to append data to document");
    }
    if (repNo == representationCount) {
      addRepresentation("", "Description");
    }
    Representation representation = getRepresentation(repNo);
    representation.addPartDocument(part);
    setDirty(true);
  }
  
  public IDocumentPart addPartDocument(String fileName, int repNo) {
    // Imports the file through import filter 2 of the document server and adds the first part it
    // produces; the filter is closed even when reading fails.
    IDocumentImportFilter filter = session.getDocumentServer().getDocumentImportFilter(2);
    File f = new File(fileName);
    IDocumentPart part;
    try {
      filter.init(f);
      part = filter.getNextDocumentPart();
    } finally {
      filter.close();
    }
    addPartDocument(part, repNo);
    return part;
  }

  /**
   * Replaces each lightweight ThinExistingRepresentation implementation with a full
   * ExistingRepresentation built from the version's model representations. Part documents are
   * carried over from a matching old representation, and the flag is set at the end so later calls
   * skip the work. Runs under both the instance monitor and refreshSyncObject.
   */
  protected synchronized void retrieveFullRepresentationsSynchronized(List<Representation> oldRepresentations) {
    if (!fullRepresentationsLoaded) {
      synchronized (refreshSyncObject) {
        List<com.sytavia.sedna.client.model.Representation> sednaRepresentations = null;

        try {
          sednaRepresentations = getDocumentVersion().getRepresentations();
        } catch (LazyInitializationFailedException e) {
          ExceptionHandler.throwBlueLineException(session, getArchiveClass(), 32L, e);
        }

        for (Representation representation : representations) {
          representation.releaseOldImplementation();
          if (representation.getImplementation() instanceof ThinExistingRepresentation) {
            String id = ((ThinExistingRepresentation) representation.getImplementation()).getID();
            for (com.sytavia.sedna.client.model.Representation sednaRepresentation : sednaRepresentations) {
              // Representations are matched by model ID; old parts are reused only from an old
              // representation whose implementation is not thin, and null parts are skipped.
              if (sednaRepresentation.getSednaId().equals(id)) {

                ArrayList<DocumentPart> oldDocumentParts = new ArrayList<>();
                if ((oldRepresentations != null) && !oldRepresentations.isEmpty()) {
                  Optional<Representation> optional = oldRepresentations.stream().filter(r -> sednaRepresentation.getSednaId().equals(r.getID())).findFirst();
                  Representation oldRepresentation = null;
                  if (optional.isPresent()) {
                    oldRepresentation = optional.get();
                  }
                  if ((oldRepresentation != null) && !(oldRepresentation.getImplementation() instanceof ThinExistingRepresentation)) {
                    for (int i = 0; i < oldRepresentation.getPartDocumentCount(); i++) {
                      DocumentPart documentPart = oldRepresentation.getPartDocument(i);
                      if (documentPart != null) {
                        oldDocumentParts.add(documentPart);
                      }
                    }
                  }
                }

                representation.setImplementation(new ExistingRepresentation(session, sednaRepresentation, this, representation.hasAnnotatedPartDocuments(), oldDocumentParts));
              }
            }
          }
        }
        // When the model holds more representations than the list, the extra ones are appended
        // with full implementations and the stored default number is read again; e.g. 3 in the
        // list and 5 in the model adds the last 2.
        if (representations.size() != sednaRepresentations.size()) {
          int i = 0;
          for (com.sytavia.sedna.client.model.Representation rep : sednaRepresentations) {
            if (i >= representations.size()) {
              Representation r = new Representation(this, rep.getSednaId(), rep.getMimeType(), rep.getNumber(), rep.getContentObjects().size(), rep.getType(),
                  rep.hasAnnotationLayers(), rep.hasSignatureLayers());
              r.setImplementation(new ExistingRepresentation(session, rep, this, rep.hasAnnotationLayers(), new ArrayList<>()));
              representations.add(r);
            }
            if (rep.isDefaultRepresentation()) {
              defaultRepresentation = rep.getNumber();
            }
            i++;
          }
          representationCount = representations.size();
        }
        fullRepresentationsLoaded = true;
      }
    }
  }

  /**
   * Loads full representations, using the current list as the source of old content and keeping
   * both content and newly added objects.
   */
  public void retrieveFullRepresentations() {
    if (representations == null) {
      retrieveFullRepresentations(new ArrayList<>(), true, true);
    } else {
      retrieveFullRepresentations(representations, true, true);
    }
  }

  protected void retrieveFullRepresentations(List<Representation> oldRepresentation, boolean keepContent, boolean keepNewObjects) {
    // When not yet loaded, it loads the full implementations, applies the fulltext marker again
    // and optionally merges old content; if parsing the marker fails, the load is undone by
    // switching back to the previous implementations. When already loaded, it only upgrades
    // representations that are still thin, and only for sessions holding right 1048576; ones
    // missing from the version's list are fetched one by one from the document service.
    if (!fullRepresentationsLoaded) {
      synchronized (refreshSyncObject) {
        // The list before loading is kept for keepContent, which maps old objects onto the
        // reloaded ones.
        ArrayList<Representation> oldRepresentations = representations;
        retrieveFullRepresentationsSynchronized(oldRepresentation);
        try {
          initFulltextDefinition(fulltextDescriptor);
        } catch (BlueLineException e) {
          // Clearing the flag lets a later call try the full load again.
          fullRepresentationsLoaded = false;
          for (Representation representation : representations) {
            representation.useOldImplementation();
          }
          throw e;
        }
        if (keepContent) {
          keepContent(oldRepresentations, keepNewObjects);
        }
      }
    } else {
      List<Representation> reps = representations.stream().filter(r -> r.getImplementation() instanceof ThinExistingRepresentation).collect(Collectors.toCollection(ArrayList::new));
      if (this.hasRight(session, 1048576L)) {
        List<com.sytavia.sedna.client.model.Representation> sednaRepresentation = getDocumentVersion().getRepresentations();
        for (Representation rep : reps) {
          boolean update = false;
          for (com.sytavia.sedna.client.model.Representation sednaRep : sednaRepresentation) {
            if ((rep.getID() != null) && rep.getID().equalsIgnoreCase(sednaRep.getSednaId())) {
              rep.setImplementation(new ExistingRepresentation(session, sednaRep, this, sednaRep.hasAnnotationLayers(), new ArrayList<DocumentPart>(rep.getDocumentParts())));
              update = true;
            }
          }
          if (!update && (rep.getID() != null)) {
            try {
              com.sytavia.sedna.client.model.Representation sednaRep = session.getSednaSession().getDocumentService().getRepresentation(getDocumentVersion().getSednaId(),
                  getDocumentVersion().getVersionNumber(), getDocumentVersion().getContentRepositoryId(), getDocumentVersion().getDocumentInstanceDate(),
                  rep.getRepresentationNumber());
              if (sednaRep != null) {
                rep.setImplementation(
                    new ExistingRepresentation(session, sednaRep, this, sednaRep.hasAnnotationLayers(), new ArrayList<DocumentPart>(rep.getDocumentParts())));
              }
            } catch (DocumentServiceException e) {
              throw new BlueLineException(e);
            }
          }
        }
      }
    }
  }

  /**
   * Throws a security exception naming the session user when the right is missing.
   */
  public void checkRight(long right, String text) {
    if (!hasRight(right)) {
      throw new SEDNABLSecurityException(session.getUser(), null, right, text);
    }
  }

  /**
   * A null session is always refused, since hasRight returns false for it, and the exception then
   * carries no user.
   */
  public void checkRight(ISession session, long right, String text) {
    if (!hasRight(session, right)) {
      throw new SEDNABLSecurityException(session != null ? session.getUser() : null, null, right, text);
    }
  }

  private boolean hasRight(long right) {
    return hasRight(session, right);
  }

  /**
   * Compares the session user's external ID with the external form of the version's owner ID; any
   * null along the way means the session is not the owner.
   */
  private boolean sessionIsOwner(ISession session) {
    String ownerId = getDocumentVersion().getOwnerId();
    if ((ownerId != null) && (session != null) && (session.getUser() != null)) {
      String userId = session.getUser().getID();
      if ((userId != null) && userId.equals(User.getExternalUserId(ownerId))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Determines whether this Document has rights of its own (based on some of its aspects).
   */
  private boolean hasOwnRights() {
      // Instance-level additional rights, a primary parent, a class whose instance security uses a
      // referencing dynamic group, or a filter rule applying to this database each mean the
      // document needs evaluation of its own.
      if ((getDocumentVersion() != null) && getDocumentVersion().hasAdditionalRights()) {
          return true;
      }
      if (hasPrimaryParent()) {
          return true;
      }
      ArchiveClass ac = getArchiveClass();
      if ((ac != null) && (ac.getSednaObject() != null)) {
          DocumentType documentType = ac.getSednaObject();
          try {
              if ((documentType.getInstancesSecurityObjectType() != null) && (documentType.getInstancesSecurityObjectType().isUsingReferencingDynamicGroup())) {
                  return true;
              }
          } catch (InvalidSessionException e) {
              throw new SEDNABlueLineException(e);
          }
      }
      // Every filter rule type is scanned, and one applying database matching this document's
      // database is enough.
      String databaseID = getDatabaseID();
      if ((databaseID != null) && (session.getFilterRuleService() != null)) {
          for (IFilterRuleType filterRuleType : session.getFilterRuleService().getFilterRuleTypes()) {
              for (IDatabase db : filterRuleType.getApplyingDatabases()) {
                  if (databaseID.equals(db.getDatabaseID())) {
                      return true;
                  }
              }
          }

      }
      return false;
  }

  @Override
  public boolean hasRight(ISession session, long right) {
    if (session == null) {
      return false;
    }
    if (isExternal()) {
      // these rights are never granted for external documents
      if ((right == 32768L) || (right == 128L) || (right == 2048L)
          || (right == 8L) || (right == 262144L) || (right == 16777232L)
          || (right == 524288L) || (right == 16777224L) || (right == 16777217L)
          || (right == 131072L) || (right == 512L) || (right == 8192L)
          || (right == 16L) || (right == 65536L) || (right == 256L)
          || (right == 4096L) || (right == 2097152L) || (right == 4194304L)
          || (right == 1024L) || (right == 16777248L) || (right == 16777218L)
          || (right == 8388608L) || (right == 64L) || (right == 16809984L)
          || (right == 16842752L) || (right == 16908288L)) {
        return false;
      }
    }
    synchronized (hasRightSyncObject) {
      // With rights of its own, a stored document asks the security manager about this instance,
      // identified by ID, repository and version, for every right except 1, 2, 4 and 16908288;
      // those rights and unsaved documents are decided on the archive class together with the
      // owner flag.
      if (hasOwnRights()) {
          if ((sednaDocument.getSednaId() != null) && (right != 2L) && (right != 1L)
                  && (right != 4L) && (right != 16908288L)) {
              com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject obj = new com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject("ArchiveDocClasses",
                      sednaDocument.getSednaId(), sednaDocument.getContentRepositoryId(), true, getVersionNo());
              return session.getDocumentServer().getSecurityManager().hasRight(session, obj, right);
          }
          ArchiveClass ac = getArchiveClass();
          return ((IInternalSecurityManager) ((Session) session).getDocumentServer().getSecurityManager()).hasRight(session, ac, right, sessionIsOwner(session));
      }

      // Without rights of its own, a stored document can still carry explicit denials; a denial
      // for the right ends the check with false, otherwise the class decides. Rights 1, 2, 4 and
      // 16908288 skip the denial lookup.
      if ((sednaDocument.getSednaId() != null) && (right != 2L) && (right != 1L) && (right != 4L)
              && (right != 16908288L)) {
          com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject obj = new com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject("ArchiveDocClasses",
                  sednaDocument.getSednaId());
          com.sytavia.sedna.client.bluelineimpl.security.SecurityManager sm = (com.sytavia.sedna.client.bluelineimpl.security.SecurityManager) ((Session) session).getDocumentServer().getSecurityManager();
          if (sm.isRightDenied(session, obj, right)) {
              return false;
          }
      }
      ArchiveClass ac = getArchiveClass();
      return ((IInternalSecurityManager) ((Session) session).getDocumentServer().getSecurityManager()).hasRight(session, ac, right, sessionIsOwner(session));
    }
  }

  /**
   * Decides on the archive class alone, ignoring instance rights and explicit denials.
   */
  public boolean hasRightByObjectClass(ISession session, long right) {
    ArchiveClass ac = getArchiveClass();
    return ((IInternalSecurityManager) ((Session) session).getDocumentServer().getSecurityManager()).hasRight(session, ac, right, sessionIsOwner(session));
  }

  @Override
  public Representation addRepresentation(String type, String desc) {
    return addRepresentation(type, desc, true);
  }
  
  /**
   * Adds an empty representation numbered after the highest existing number and marks the document
   * dirty. For a stored document not being stored as a new version, right 262144 is required
   * unless rightsCheck is false.
   */
  public Representation addRepresentation(String type, String desc, boolean rightsCheck) {
    initRepresentations(-1);
    if (rightsCheck && (sednaDocument.getSednaId() != null) && !archiveAsNewVersion) {
      checkRight(262144L, "User hasn't rights to append representations to this document");
    }
    Representation representation = new Representation(this, getNextRepresentationNumber());
    representation.setType(type);
    representation.setDescription(desc);
    representations.add(representation);
    representationCount++;
    setDirty(true);
    return representation;
  }

  /**
   * E.g. numbers 0, 1 and 3 give 4; an empty list gives 0.
   */
  private int getNextRepresentationNumber() {
    int max = -1;
    for (Representation representation : representations) {
      if (representation.getRepresentationNumber() > max) {
        max = representation.getRepresentationNumber();
      }
    }
    return max + 1;
  }

  @Override
  public Representation addRepresentation(IRepresentation rep) {
    // Adding a prepared representation object is not offered by this implementation.
    throw new FeatureNotAvailableException();
  }

  /**
   * Adds the overlay to the last overlay layer of the part, creating a first layer when the part
   * has none; e.g. a part with layers 0 and 1 receives the overlay in layer 1.
   */
  public void addOverlay(int repNo, int partNo, IOverlay ov) {
    IDocumentPart part = getRepresentation(repNo).getPartDocument(partNo);
    if (part.getOverlayLayerCount() == 0) {
      OverlayLayer overlayLayer = new OverlayLayer(ov, true);
      part.addOverlayLayer(overlayLayer);
    } else {
      part.getOverlayLayer(part.getOverlayLayerCount() - 1).addOverlay(ov);
    }
    setDirty(true);
  }

  /**
   * Any representation other than the default requires right 1048576, but only once that
   * representation is archived, so representations added in this session stay reachable without
   * it.
   */
  private Representation checkRepresentation(Representation representation, String repIdf) {
    if (representation.getRepresentationNumber() != getDefaultRepresentation()) {
      if (!hasRight(1048576L)) {
        if (representation.isArchived()) {
          throw new SEDNABLSecurityException(this.session.getUser(), null, 1048576L, "Access to representation " + repIdf + " is denied");
        }
      }
    }
    return representation;
  }

  @Override
  public Representation getRepresentation(int repNo) {
    initRepresentations(repNo);
    for (Representation representation : representations) {
      if (representation.getRepresentationNumber() == repNo) {
        return checkRepresentation(representation, Integer.toString(repNo));
      }
    }
    return null;
  }

  /**
   * @param id
   *          representation id;
   * @return representation which has given id
   */
  public Representation getRepresentation(String id) {
    initRepresentations(-1);
    for (Representation representation : representations) {
      // Only representations with a stored model object and ID can match, so new unsaved
      // representations are not returned by this lookup.
      if ((representation != null) && (representation.getRepresentation() != null) && (representation.getRepresentation().getSednaId() != null)) {
        if (representation.getRepresentation().getSednaId().equals(id)) {
          return checkRepresentation(representation, id);
        }
      }
    }
    return null;
  }

  public ICreator getCreator() {
    return creator;
  }

  public ICreator getDocumentCreator() {
    return documentCreator;
  }

  /**
   * Diagnostic output written before a 'not existing' error; any failure while logging is
   * swallowed so that the original error is still thrown.
   */
  private void logRepresentationStructure() {
    try {
      log.info("Document has " + representationCount + " representations.");
      for (Representation representation : representations) {
        log.info("Found representation: " + representation.getRepresentationNumber() + " / " + representation.getType());
      }
    } catch (RuntimeException t) {
      log.error("Problem in logRepresentationStructire", t);
    }
  }

  @Override
  public IDocumentPart getPartDocument(int repNo, int partNo) {
    IRepresentation rep = getRepresentation(repNo);
    if (rep != null) {
      return rep.getPartDocument(partNo);
    } else {
      logRepresentationStructure();
      throw new SEDNABlueLineException("Representation " + repNo + " is not existing.");
    }
  }

  @Override
  public int getRepresentationCount() {
    initRepresentations(0);
    return representationCount;
  }

  @Override
  public int getPartDocumentCount(int repNo) {
    IRepresentation rep = getRepresentation(repNo);
    if (rep != null) {
      return rep.getPartDocumentCount();
    } else {
      logRepresentationStructure();
      throw new SEDNABlueLineException("Representation " + repNo + " is not existing.");
    }
  }

  @Override
  protected InformationObjectAdapter getAdapter() {
    // A new adapter is created on each call.
    return new BluelineDocumentAdapter(this);
  }

  @Override
  protected Object getInternalDescriptorValueInternal(String name) {
    String descName = getTrimmedDescriptorName(name);
    String internalId;
    switch (descName) {
    case "CheckOutDate":
      return sednaDocument.getCheckedOutAt();
    case "CheckOutUser":
      internalId = sednaDocument.getLockOwnerId();
      return InternalDescriptorHelper.getUserName(getSession(), internalId);
    case "CheckOutUserID":
      internalId = sednaDocument.getLockOwnerId();
      return InternalDescriptorHelper.getUserId(getSession(), internalId);
    case "CheckOutUserFullName":
      internalId = sednaDocument.getLockOwnerId();
      return InternalDescriptorHelper.getUserFullName(getSession(), internalId);
    case "CheckOutRole":
      internalId = sednaDocument.getLockOwnerRoleId();
      return InternalDescriptorHelper.getRoleName(getSession(), internalId);
    case "CheckOutRoleID":
      internalId = sednaDocument.getLockOwnerRoleId();
      return InternalDescriptorHelper.getRoleId(getSession(), internalId);
    case "ClassificationSchemeNodeID":
      return sednaDocument.getClassificationSchemeFolderNodeId();
    case "ClassificationSchemeNode":
      // The classification cases reuse the node ID case recursively and then look up the node; a
      // missing node gives null.
      String nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
      IClassificationSchemeNode csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
      if (csn != null) {
        return csn.getName();
      }
      return null;
    case "ClassificationSchemeNodeCode":
      nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
      csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
      if (csn != null) {
        return csn.getCode();
      }
      return null;
    case "ClassificationSchemeID":
      nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
      csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
      if (csn != null) {
        return csn.getClassificationScheme().getID();
      }
      return null;
    case "ClassificationScheme":
      nodeID = (String) getInternalDescriptorValueInternal("ClassificationSchemeNodeID");
      csn = session.getMetaDataService().getClassificationSchemeNode(nodeID);
      if (csn != null) {
        return csn.getClassificationScheme().getName();
      }
      return null;
    case "CurrentVersion":
      return getDocumentVersion().isCurrentVersion();
    case "DefaultRepresentationContentLength":
      return getDocumentVersion().getContentLengthOfDefaultRepresentation();
    case "DefaultRepresentationHasAnnotations":
      try {
        // Loading representations can fail; the fallback answers from the structure summaries, or
        // null when annotation data is not available at all.
        int defRep = getDefaultRepresentation();
        Representation rep = getRepresentation(defRep);
        if (rep == null) {
          return false;
        }
        return rep.hasAnnotatedPartDocuments();
      } catch (BlueLineException e) {
        log.error("Error occurred while checking internal descriptor DefaultRepresentationHasAnnotations", e);
        if (!initAnnotationInfo()) {
          return null;
        }
        return defaultRepHasAnnotations;
      }
    case "DefaultRepresentationHasSignatures":
      try {
        int defRep = getDefaultRepresentation();
        Representation rep = getRepresentation(defRep);
        if (rep == null) {
          return false;
        }
        return rep.hasSignatures();
      } catch (BlueLineException e) {
        log.error("Error occurred while checking internal descriptor DefaultRepresentationHasSignatures", e);
        if (!initAnnotationInfo()) {
          return null;
        }
        return defaultRepHasSignatures;
      }
    case "DeletionDate":
      return getSEDNADocument().getLogicallyDeletedAt();
    case "DocumentVersion":
      return getDocumentVersion().getVersionNumber();
    case "Fulltext":
      return fulltextDescriptor;
    case "HasAnnotations":
      try {
        return hasAnnotatedParts();
      } catch (BlueLineException blException) {
        log.error("Error occurred while checking document has annotations", blException);
        if (!initAnnotationInfo()) {
          return null;
        }
        return hasAnnotations;
      }
    case "HasSignatures":
      if (!initAnnotationInfo()) {
        return null;
      }
      // True when either the structure summary or a scan of the representations reports
      // signatures.
      return hasSignatures || hasSignatures();
    case "LastVersion":
      // Compares this version's number with the document's last version number as strings; null
      // when this version has no number yet.
      if (getDocumentVersion().getVersionNumber() != null) {
        return getDocumentVersion().getVersionNumber().equals(getSEDNADocument().getLastVersion());
      }
      return null;
    case "LastVersionNumber":
      return getSEDNADocument().getLastVersion();
    case "ReleaseStatusValue":
      ReleaseStatus rs = getDocumentVersion().getReleaseStatus();
      return InternalDescriptorHelper.convertReleaseStatusValue(rs);
    case "ReleaseStatus":
      rs = getDocumentVersion().getReleaseStatus();
      return InternalDescriptorHelper.convertReleaseStatus(rs);
    case "RetentionRule":
      String id = getSEDNADocument().getPrimaryRetentionRuleId();
      return InternalDescriptorHelper.getRetentionRuleName(session, id);
    case "RetentionRuleID":
      id = getSEDNADocument().getPrimaryRetentionRuleId();
      return InternalDescriptorHelper.getRetentionRuleId(session, id);
    case "RetentionBaseDate":
      return getSEDNADocument().getRetentionBaseDate();
    case "RetentionMinExpireDate":
      return getSEDNADocument().getMinExpiryDate();
    case "RetentionMaxExpireDate":
      return getSEDNADocument().getMaxExpiryDate();
    case "RetentionHold":
      return InternalDescriptorHelper.convertDisposalStatus(getSEDNADocument().getDisposalStatus());
    case "RetentionHoldValue":
      return InternalDescriptorHelper.convertDisposalStatusValue(getSEDNADocument().getDisposalStatus());
    case "RetentionExpired":
      return getSEDNADocument().getRetentionReachedMinExpiry();
    case "VersionComment":
      return getDocumentVersion().getVersionComment();
    case "EntityCreationDate":
      return sednaDocument.getCreationDate();
    case "RepresentationCount":
      return getRepresentationCount();
    case "DefaultRepresentationPartDocumentCount":
      try {
        // -1 signals that the default representation could not be read, 0 that there is none.
        int i = getDefaultRepresentation();
        IRepresentation representation = getRepresentation(i);
        if (representation == null) {
          return 0;
        }
        return representation.getPartDocumentCount();
      } catch (BlueLineException e) {
        log.error(e);
        return -1;
      }
    case "ModifiedByUser":
      internalId = getSednaInformationObject().getModificatorId();
      return InternalDescriptorHelper.getUserName(getSession(), internalId);
    case "ModifiedByUserID":
      internalId = getSednaInformationObject().getModificatorId();
      return InternalDescriptorHelper.getUserId(getSession(), internalId);
    case "ModifiedByUserFullName":
      internalId = getSednaInformationObject().getModificatorId();
      return InternalDescriptorHelper.getUserFullName(getSession(), internalId);
    case "ContentLink":
      return contentLink;
    case "ContentLinkTypeValue":
      // UNKNOWN is reported as no value.
      if (contentLinkType != null && !ContentLinkType.UNKNOWN.equals(contentLinkType)) {
        return contentLinkType.toString();
      }
      return null;
    case "ContentLinkType":
      if (contentLinkType != null) {
        return InternalDescriptorHelper.convertContentLinkType(getSession(), contentLinkType);
      } else {
        return null;
      }
    default:
      return super.getInternalDescriptorValueInternal(descName);
    }
  }

  /**
   * If the annotation attribute definition is missing, annotation information is not available.
   * 
   * @return true if it is ok to init annotation.
   */
  private boolean initAnnotationInfo() {
    try {
      // A MetaDataException from the lookup is ignored and treated as if the definition exists.
      if (session.getMetaDataService().getAttributeDefinition("00000007-0002-9000-0000-000000000006") == null) {
        return false;
      }
    } catch (MetaDataException e) {
      // ignore
    }
    try {
      // Loading all representations fills the annotation and signature summaries used as the
      // fallback.
      initRepresentations(-1);
      return true;
    } catch (BlueLineException e) {
      log.error("Cannot return HasAnnotations", e);
      return false;
    }
  }

  /**
   * External documents use the generated externalUUID. The database name falls back to the raw
   * repository id when the database is unknown. The type marker is always "D".
   */
  @Override
  public IDocumentID getDocumentID() {
    String crId = sednaDocument.getContentRepositoryId();
    if (externalUUID != null) {
      IDatabase db = session.getMetaDataService().getDatabase(crId);
      return new DocumentID(externalUUID, db != null ? db.getDatabaseName() : crId, getDocumentVersion().getInstanceDate(),
        getDocumentVersion().getVersionNumber(), "D");
    } else {
      IDatabase db = session.getMetaDataService().getDatabase(crId);
      return new DocumentID(sednaDocument.getSednaId(), db != null ? db.getDatabaseName() : crId, getDocumentVersion().getInstanceDate(),
        getDocumentVersion().getVersionNumber(), "D");
    }
  }

  /**
   * Removes the representation from the version model and from the list, recomputes the default
   * from the model flags of the remaining representations and rebuilds the fulltext marker.
   */
  public void removeRepresentation(int repNo) {
    initRepresentations(repNo);
    Representation representation = getRepresentation(repNo);
    if (representation != null) {
      if (representation.getRepresentation() != null) {
        try {
          getDocumentVersion().removeRepresentation(representation.getRepresentation());
        } catch (LazyInitializationFailedException e) {
          ExceptionHandler.throwBlueLineException(session, getArchiveClass(), 32L, e);
        }
      }
      representations.remove(representation);
      representationCount--;
      // If no remaining representation is flagged as the model default, the default falls back to
      // 0.
      int defaultRep = 0;
      for (Representation rep : representations) {
        if (rep.getSednaObject() != null) {
          if (rep.getSednaObject().isDefaultRepresentation()) {
            defaultRep = rep.getRepresentationNumber();
          }
        }
        // Remaining fulltext marks are flagged as changed so handleFulltextDescriptor treats them
        // as pending changes.
        if (rep.isFulltext()) {
          rep.defineFulltextPropertyChanged();
        } else {
          for (int i = 0; i < rep.getPartDocumentCount(); i++) {
            if (rep.getPartDocument(i).isFulltext()) {
              rep.getPartDocument(i).fulltextPropertyChanged = true;
            }
          }
        }
      }
      defaultRepresentation = defaultRep;
      // Passing update as true forces recomputation even when no flag changed.
      fulltextDescriptor = handleFulltextDescriptor(false, null, true);
    }
    setDirty(true);
  }

  public void calculateFulltextDescriptor() {
    // assuming that representations are already loaded
    fulltextDescriptor = handleFulltextDescriptor(false, null, true);
  }

  public int getVersionNumber() {
    // Parses the version number string, so a missing or non-numeric number throws.
    return Integer.parseInt(getDocumentVersion().getVersionNumber());
  }

  @Override
  public String getVersionNo() {
    return getDocumentVersion().getVersionNumber();
  }

  @Override
  public ArchiveClass getArchiveClass() {
    if (getDocType() == null) {
      return null;
    }
    try {
      return session.getMetaDataService().getArchiveClassByInternalId(getDocType().getSednaId());
    } catch (MetaDataException e) {
      log.error("Fetching archive class \"" + getDocType().getSednaId() + "\" failed.", e);
      return null;
    }
  }

  public IObjectClass getObjectClass() {
    return getArchiveClass();
  }

  @Override
  public IObjectClass getObjectClassBase() {
    return getArchiveClass();
  }

  public String getClassID() {
    // While a class change is staged, the staged new ID is returned; otherwise the document type's
    // ID in external form.
    if (oldClassID != null) {
      return newClassID;
    }
    String id = getDocType().getSednaId();
    if (id != null) {
      id = CsbBluelineUtils.getExternalId("10000004", id);
    }
    return id;
  }

  public void setClassID(String classID) {
    // An unsaved document takes the new type at once after checking that the class exists; a
    // stored one only stages the change and records its original class on the first call, so
    // repeated calls keep that original.
    if (sednaDocument != null && sednaDocument.getSednaId() == null) {
      // no archived document
      if (archiveAsNewVersion) {
        throw new SEDNABlueLineException("You cannot change the document class while creating a new version");
      }
      IArchiveClass ac = null;
      try {
        ac = session.getMetaDataService().getArchiveClass(classID);
      } catch (MetaDataException e) {
        log.error("Error fetching archive class: " + classID, e);
        throw new SEDNABlueLineException(e);
      }
      if (ac == null) {
        throw new SEDNABlueLineException("Invalid archive class: " + classID);
      }
      sednaDocument.setDocumentTypeId(((ArchiveClass) ac).getInternalID());
    } else {
      if (oldClassID == null) {
        oldClassID = getArchiveClass().getID();
      }
      newClassID = classID;
    }
    setDirty(true);
  }

  public String getVersionKey() {
    return getDocumentVersion().getSednaId();
  }

  public void setDocumentDate(Date documentDate) {
    // Allowed only before the first archive or while creating a new version.
    if ((sednaDocument != null) && (sednaDocument.getSednaId() != null) && !archiveAsNewVersion) {
      throw new SEDNABlueLineException("DocumentDate can't be changed for archived documents");
    }
    getDocumentVersion().setInstanceDate(documentDate);
    setDirty(true);
  }

  @NotSupported(reason = NotSupported.Reason.FEATURE_NOT_AVAILABLE)
  public String getDescriptionAsXML() {
    return "";
  }

  private DocumentContext createContext() {
    // Builds the context used to check and store content: session, class and its MIME types, all
    // known MIME types, instance date and the target database.
    DocumentContext context = new DocumentContext();
    context.setSession(session);
    context.setArchiveClass(getArchiveClass());
    context.setAllowedMimeTypes(getArchiveClass().getMimeTypes());
    context.setAllMimeTypes(session.getMetaDataService().getMimeTypes());
    if (getDocumentVersion() != null) {
      context.setInstanceDate(getDocumentVersion().getInstanceDate());
    }
    String contentRepositoryId = null;
    // Stored documents and new versions keep their existing repository; a new document uses
    // preferredDatabase when set, otherwise its own repository, and fails when it has neither or
    // the database cannot be found.
    boolean archived = ((sednaDocument.getSednaId() != null) || isArchiveAsNewVersion());

    if (archived || ((sednaDocument.getContentRepositoryId() != null) && (preferredDatabase == null))) {
      contentRepositoryId = sednaDocument.getContentRepositoryId();
    } else {
      if (preferredDatabase != null) {
        contentRepositoryId = preferredDatabase.getDatabaseID();
      }
      if (preferredDatabase == null) {
        throw new SEDNABlueLineException("no database assigned");
      }
    }

    Database database = session.getMetaDataService().getDatabase(contentRepositoryId);
    if (database == null) {
      throw new SEDNABlueLineException("database not found: " + contentRepositoryId);
    }
    context.setDatabase(database);
    return context;
  }

  public void archive(ReleaseStatus releaseStatus) {
    // Stores a new document for the first time with the given release status. It checks the
    // index-only flag, content and descriptors, writes attributes and content, replicates, saves,
    // and then resets local state from the stored result; a version that already has an ID is
    // refused.
    if (getDocumentVersion().getSednaId() != null) {
      throw new IllegalStateException("Can't archive an existing document!");
    }
    checkIndexOnly();
    DocumentContext context = createContext();
    checkDocumentContent(context);
    checkDocumentStructure(context, false);
    boolean transactionStarted = false;
    // A transaction is opened here only for security entry or owner changes and only when none is
    // running; a caller's transaction is reused and left for the caller to finish.
    if (!session.getDocumentServer().isTransactionStarted(session) && (isSecurityEntriesDirty() || isOwnerChanged())) {
      session.getDocumentServer().beginTransaction(session);
      transactionStarted = true;
    }
    try {
      synchronizeAttributes(false);
      List<Retrievable> newRetrievables = new ArrayList<>();
      checkRepresentationAndPartDocs();
      synchronizeTree(context, newRetrievables);

      // Only a differing status is written, and anything other than RELEASED or IN_PROGRESS is
      // rejected.
      if ((getDocumentVersion().getReleaseStatus() != null) && !getDocumentVersion().getReleaseStatus().equals(releaseStatus)) {
        switch (releaseStatus) {
        case RELEASED:
        case IN_PROGRESS:
          getDocumentVersion().setReleaseStatus(releaseStatus);
          break;
        default:
          throw new SEDNABlueLineException("Release status " + releaseStatus + " not supported");
        }
      }
      // Runs after synchronizeTree, which collected the newly created retrievables to replicate.
      replicateSynchronously(newRetrievables);
      saveAdditionalItems();
      hasAdditionalRights();
      // Without an initial link, any relationship on the model is cleared before saving.
      if (creationContext.getLink() != null) {
        sednaDocument.setRelationship(((SimpleRelationship) creationContext.getLink()).getSednaObject());
      } else {
        sednaDocument.setRelationship(null);
      }
      sednaDocument.save();
      // Copies the properties of the saved relationship back into the link object.
      if (creationContext.getLink() != null) {
        ((SimpleRelationship) creationContext.getLink()).updateProperties(sednaDocument.getRelationship());
      }
      // The owner is changed after the save and only when it differs from the current owner.
      if (isOwnerChanged()) {
        if (!sednaDocument.getOwnerId().equals(ownerID)) {
          sednaDocument = session.getSednaSession().getDocumentService().changeOwner(sednaDocument, ownerID);
          ownerID = null;
        }
      }
      resetRetentionValues();
      needsStructureParsing = true;
      initDescriptors();
      creator = new Creator(session, session.getSystem(), getDocumentVersion().getModificatorId(), getDocumentVersion().getInformationObjectTypeId());
      String ownerId = getDocumentVersion().getCreatorId();
      if (ownerId == null) {
        ownerId = getDocumentVersion().getOwnerId();
      }
      documentCreator = new Creator(session, session.getSystem(), ownerId, getDocumentVersion().getInformationObjectTypeId());
      saveSecurityEntries();
      if (transactionStarted) {
        session.getDocumentServer().commitTransaction(session);
        transactionStarted = false;
      }
      // Temporary part files are deleted only after a successful commit, and the default
      // representation falls back to 0 when none was chosen.
      preferredDatabase = null;
      // remove temporary files
      List<Representation> docRepresentations = representations;
      handleTemporaryPartDocumentFiles(docRepresentations);
      handleDefaultRepresentation(docRepresentations);
      resetDirtyFlag(true);
      setDirty(false);
      needsStructureParsing = false;
      needsCompleteStructureParsing = false;
      resetAdditionalItems();
      ((SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache()).putDocument(this);
    } catch (RuntimeException e) {
      // On failure a transaction opened here is rolled back; rollback errors are only logged so
      // that the original exception is rethrown, wrapped unless it already is a BlueLineException.
      if (transactionStarted) {
        try {
          session.getDocumentServer().rollbackTransaction(session);
        } catch (RuntimeException e1) {
          log.error(ERROR_IN_ROLLBACK_TRANSACTION, e1);
        }
      }
      if (e instanceof BlueLineException) {
        throw (BlueLineException) e;
      } else {
        throw new SEDNABlueLineException(e);
      }
    }
  }

  private void checkDocumentContent(DocumentContext context) {
    // Whether content problems throw is taken from the server's archive configuration.
    checkDocumentContent(context, BLConfig.getArchiv(this.session.getServerKey()).isCheckDocumentBeforeCommit());
  }

  private void checkDocumentContent(DocumentContext context, boolean throwException) {
    // Nothing is checked when no representation has been created or loaded.
    if ((representations == null) || (representations.isEmpty())) {
      return;
    }
    // make sure that representations are loaded, so that also default
    // representation is set
    initRepresentations(-1);
    for (Representation representation : representations) {
      representation.checkDocumentContent(this, context, throwException);
    }
  }

  public void checkDocumentContent() {
    DocumentContext context = createContext();
    checkDocumentContent(context, false);
  }

  /**
   * Gives a saved document with representations the default 0 when neither a stored nor a pending
   * default exists.
   */
  private void handleDefaultRepresentation(List<Representation> docRepresentations) {
    if (docRepresentations != null) {
      if (!docRepresentations.isEmpty()) {
        if ((defaultRepresentation == -1) && (newDefaultRepresentation == -1)) {
          defaultRepresentation = 0;
        }
      }
    }
  }

  /**
   * Deletes temporary files of loaded parts; a failed delete is only logged.
   */
  private void handleTemporaryPartDocumentFiles(List<Representation> docRepresentations) {
    if (docRepresentations != null) {
      for (int i = 0; i < docRepresentations.size(); i++) {
        for (int j = 0; j < docRepresentations.get(i).getPartDocumentCount(); j++) {
          DocumentPart documentPart = docRepresentations.get(i).getLoadedPartDocument(j);
          if ((documentPart != null) && documentPart.hasTempFile()) {
            File file = new File(documentPart.getTempFile());
            if (file.exists()) {
              if (!file.delete()) {
                log.warn("tmpfile could not be deleted: " + file.getAbsolutePath());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Rejects the save if a part that is not archived has already had its input stream read, since a
   * consumed stream cannot supply the content again; only loaded part collections are checked.
   */
  private void checkRepresentationAndPartDocs() {
    if (representations != null) {
      representations.stream().filter(Representation::isPartDocumentCollectionLoaded).map(r -> r).filter(r -> (!r.getDocumentParts().isEmpty()))
          .flatMap(r -> r.getDocumentParts().stream()).forEach(dp -> {
            if (dp.isInputStreamUsed() && !dp.isArchived()) {
              throw new SEDNABlueLineException("Input stream of part document with index: " + dp.getIndex() + " already read");
            }
          });
    }
  }

  /**
   * Sets the additional rights flag of the version according to the instance security entries.
   */
  private void hasAdditionalRights() {
    boolean hasInstanceRights = false;
    if (documentInstanceSecurityEntries != null) {
      for (IExtSecurityEntry<DocumentInstanceRight> entry : documentInstanceSecurityEntries) {
        DocumentInstanceSecurityEntry e = (DocumentInstanceSecurityEntry) entry;
        long[] parts = e.getRights();
        // Any right mask part above zero counts as an instance right; the version flag is changed
        // only when it disagrees, e.g. no positive parts on a version marked as having rights
        // clears it.
        for (int i = 0; i < parts.length; i++) {
          if (parts[i] > 0) {
            hasInstanceRights = true;
          }
        }
      }
      if (!getDocumentVersion().hasAdditionalRights() && hasInstanceRights) {
        getDocumentVersion().setAdditionalRights(true);
      } else if (getDocumentVersion().hasAdditionalRights() && !hasInstanceRights) {
        getDocumentVersion().setAdditionalRights(false);
      }
    }
  }

  private void resetRetentionValues() {
    // Called after saves so that staged retention values are not applied again.
    newDisposalStatus = null;
    newRetentionBaseDate = null;
    newRetentionRuleId = null;
    defineDisposalStatus = false;
    defineRetentionBaseDate = false;
    defineRetentionRuleId = false;
  }

  public void archiveAsNewVersion(ReleaseStatus releaseStatus) {
    // Uses the same update path as update, but allows a version without stored ID and handles the
    // new-version steps.
    updateVersion(true, true, releaseStatus);
  }

  private void synchronizeTree(DocumentContext context, List<Retrievable> newRetrievables) {
    // Writes representations and parts into the model, collecting newly created retrievables for
    // replication, and attaches a pending default representation once its model object exists.
    if ((representations != null) && !representations.isEmpty()) {
      // make sure that representations are loaded, so that also default
      // representation is set
      Representation defaultRep = null;
      initRepresentations(-1);
      // If content is a link, the link info exists at parts and
      // not at document level, this code fixes that
      for (Representation representation : representations) {
        for (int i = 0; i < representation.getPartDocumentCount(); i++) {
          IInternalDocumentPart part = null;
          // mind the case when part is
          // a new object being saved for the first time
          // if search on a new part throws an exception, ignore it
          try {
            part = representation.getLoadedPartDocument(i);
          } catch (RuntimeException e) {
            log.info("Exception ignored:_" + e); // Info so that we are aware of
                                                 // such a case
          }
          if ((part != null) && part.hasLinkedContent()) {
            // Only a changed link part updates the version's link fields; when several exist, the
            // last one visited wins.
            if (part.isDirty()) {
              ContentLinkType linkType = part.getContentLinkType();
              String link = part.getContentLink();
              getSednaObject().setContentLink(link);
              getSednaObject().setContentLinkType(SednaUtil.convertContentLinkType(linkType));
            }
          }

        }
      }

      for (Representation representation : representations) {
        if (newDefaultRepresentation > -1) {
          if (representation.getRepresentationNumber() == newDefaultRepresentation) {
            defaultRep = representation;
          }
        }
        // Every representation is synchronized, including the pending default, so its model object
        // exists before it is attached below.
        representation.synchronizeTree(this, context, newRetrievables);
      }
      // attach default representation to document object - so that it will be
      // saved to db
      if (defaultRep != null) {
        getDocumentVersion().setDefaultRepresentation(defaultRep.getRepresentation());
        newDefaultRepresentation = -1;
        // The default number is read back from the model so it matches what will be stored.
        defaultRepresentation = getDocumentVersion().getDefaultRepresentation().getNumber();
      }
    }
  }

  private void resetDirtyFlag(boolean updateContent) {
    if (updateContent) {
      List<Representation> docRepresentations = representations;
      if (docRepresentations != null) {
        for (Representation representation : docRepresentations) {
          representation.resetDirtyFlag(this);
        }
      }
    }
  }

  private void replicateSynchronously(List<Retrievable> newRetrievables) {
    // With mode 1 or 2, replicates each new retrievable under the chosen policy and records one
    // info entry per policy result. Any status other than FINISHED or NO_REPLICATION_NEEDED, a
    // missing result or a runtime error marks the run as failed; runtime errors are caught for
    // each retrievable, so archiving continues and callers read the outcome from
    // isSynchronousReplicationFailed.
    synchronousReplicationFailed = false;
    synchronousReplicationInfos = new ArrayList<ISynchronousReplicationInfo>();

    if (synchronousReplicationMode == 1 || synchronousReplicationMode == 2) {

      for (Retrievable r : newRetrievables) {
        if (synchronousReplicationMode == 2 || r instanceof ContentObject) {
          try {
            log.debug("Synchronous replication started for " + r + " / " + r.getClass().getName());
            // Locators present before replication are remembered so that new ones can be reported
            // with their single-instance flag.
            Set<String> existingLocators = new HashSet<>(r.getStorageLocators().size());
            for (StorageLocator sl : r.getStorageLocators()) {
              existingLocators.add(sl.getSednaId());
            }
            Map<String, SynchronousReplicationInfo> result = session.getSednaSession().getStorageService().replicateSyncronous(r, replicationPolicyID);

            for (StorageLocator sl : r.getStorageLocators()) {
              if (!existingLocators.contains(sl.getId())) {
                reportStorageLocator(sl);
              }
            }

            for (Map.Entry<String, SynchronousReplicationInfo> sri : result.entrySet()) {
              SynchronousReplicationInfo sr = sri.getValue();
              if (sr != null) {
                if (log.isDebugEnabled()) {
                  log.debug(sr.getSynchronousReplicationStatus() + " / " + sr.getErrorMessage());
                }
                BlSynchronousReplicationInfo s = new BlSynchronousReplicationInfo(sr, r, sri.getKey(), null);
                synchronousReplicationInfos.add(s);
                if (!SynchronousReplicationStatus.FINISHED.equals(sr.getSynchronousReplicationStatus())) {
                  // status NO_REPLICATION_NEEDED is not reported as failure
                  if (!SynchronousReplicationStatus.NO_REPLICATION_NEEDED.equals(sr.getSynchronousReplicationStatus())) {
                    synchronousReplicationFailed = true;
                  }
                }
              } else {
                log.info("Result for synchronous replication missing for replication policy \"" + sri.getKey());
                synchronousReplicationFailed = true;
              }
            }
          } catch (RuntimeException t) {
            // ensure that replicationFailed is set in any error case
            log.error("Synchronous replication not possible for " + r, t);
            synchronousReplicationFailed = true;
            BlSynchronousReplicationInfo s;
            if (t.getMessage() != null) {
              s = new BlSynchronousReplicationInfo(null, r, null, t.getMessage());
            } else {
              s = new BlSynchronousReplicationInfo(null, r, null, t.getClass().getName());
            }
            synchronousReplicationInfos.add(s);
          }
        }
      }
    }
  }

  private boolean isDocumentClassChange() {
    // A class change is pending only when one was staged and the new ID differs; setting the class
    // back to the original cancels it.
    return ((oldClassID != null) && !oldClassID.equals(newClassID));
  }

  public void checkDocumentClassMandantoryDescriptors() {
    // Checks that the document fits the staged new class: every mandatory descriptor of that class
    // must be present and every present descriptor must be assigned to it, compared
    // case-insensitively. Any failure surfaces as SEDNABlueLineException.
    try {
      IArchiveClass newArchiveClass = session.getDocumentServer().getArchiveClass(newClassID, session);
      IValueDescriptor[] valueDescriptors = getDescriptorList();

      String[] mandantoryDescriptors = newArchiveClass.getMandatoryDescriptorIDs();
      for (String mandantoryDescriptorID : mandantoryDescriptors) {
        boolean existMandantoryDescriptor = false;
        // check if mandantory descriptor is contained in document
        for (IValueDescriptor valueDescriptor : valueDescriptors) {
          if (valueDescriptor.getId().equalsIgnoreCase(mandantoryDescriptorID)) {
            existMandantoryDescriptor = true;
          }
        }
        if (!existMandantoryDescriptor) {
          throw new SEDNABlueLineException("Document does not contain mandantory descriptor (ID: " + mandantoryDescriptorID + ")");
        }
      }

      String[] assignedDescriptors = newArchiveClass.getAssignedDescriptorIDs();
      for (IValueDescriptor valueDescriptor : valueDescriptors) {
        boolean existDocumentDescriptorInNewDocClass = false;
        // check if document descriptors are also contained in new doc class
        for (String assignedDescriptor : assignedDescriptors) {
          if (valueDescriptor.getId().equalsIgnoreCase(assignedDescriptor)) {
            existDocumentDescriptorInNewDocClass = true;
          }
        }
        if (!existDocumentDescriptorInNewDocClass) {
          throw new SEDNABlueLineException("Document descriptor (ID: " + valueDescriptor.getId() + ") is not contained in new doc class");
        }
      }
    } catch (RuntimeException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  private void updateVersion(boolean updateContent) {
    // With updateContent false, only attributes and document-level values are stored and
    // representations are left untouched.
    updateVersion(updateContent, false, null);
  }

  private void updateVersion(boolean updateContent, boolean archiveNewVersion, ReleaseStatus releaseStatus) {
    // Stores changes of a stored version, or a new version when archiveNewVersion is set. The
    // order is fixed: checks, optional transaction, attributes and content, new-version flags,
    // replication, staged values, additional items, class migration, save and state reset; then
    // class or database move, owner change, fulltext re-read and security entries; finally commit
    // and representation refresh. Each stage rolls back a transaction opened here when it fails.
    if (getDocumentVersion().getSednaId() == null && !archiveNewVersion) {
      throw new IllegalStateException("Can't update a non-existing document!");
    }
    checkIndexOnly();

    boolean transactionStarted = false;
    boolean changeDocumentClass = isDocumentClassChange();
    // Any staged database means a move; setDatabase returns early when the current database is
    // chosen again.
    boolean changeDatabase = preferredDatabase != null;

    if (updateContent) {
      DocumentContext context = createContext();
      checkDocumentContent(context);
    }
    // A transaction is opened only for class change, security entries, owner or database change,
    // and only when the caller has none running.
    if (changeDocumentClass || isSecurityEntriesDirty() || (ownerID != null) || changeDatabase) {
      if (changeDocumentClass) {
        checkDocumentClassMandantoryDescriptors();
        checkSourceAndTargetDocumentClassForAdditionalItems();
      }
      if (!session.getDocumentServer().isTransactionStarted(session)) {
        transactionStarted = true;
        session.getDocumentServer().beginTransaction(session);
      }
    }

    List<Attribute> list = null;
    ArrayList<Representation> oldRepresentations = null;
    try {
      list = synchronizeAttributes(changeDocumentClass);
      List<Retrievable> newRetrievables = new ArrayList<>();
      if (updateContent) {
        DocumentContext context = createContext();
        checkRepresentationAndPartDocs();
        synchronizeTree(context, newRetrievables);
      }

      if (archiveAsNewVersion) {
        // For a new version, an explicit setCurrentVersion choice wins; otherwise RELEASED makes
        // it current and IN_PROGRESS does not.
        if (storedCurrentVersionFlag == null) {
          switch (releaseStatus) {
          case RELEASED:
            getDocumentVersion().setCurrentVersion(true);
            break;
          case IN_PROGRESS:
            getDocumentVersion().setCurrentVersion(false);
            break;
          default:
            throw new SEDNABlueLineException("Not supported release status '" + releaseStatus.name() + "'.");
          }
        } else {
          getDocumentVersion().setCurrentVersion(storedCurrentVersionFlag);
        }
        getDocumentVersion().setReleaseStatus(releaseStatus);
        // The version is added to the document's version list unless it is already there.
        if (!sednaDocument.getDocumentVersions().contains(getDocumentVersion())) {
          sednaDocument.addDocumentVersion(getDocumentVersion());
        }
      }

      replicateSynchronously(newRetrievables);
      com.sytavia.sedna.client.model.Document doc = sednaDocument;
      // Each staged value is written only when its define flag is set, so values never touched
      // stay as stored.
      if (defineDisposalStatus) {
        doc.setDisposalStatus(newDisposalStatus);
      }
      if (defineRetentionBaseDate) {
        doc.setRetentionBaseDate(newRetentionBaseDate);
      }
      if (defineRetentionRuleId) {
        doc.setPrimaryRetentionRuleId(newRetentionRuleId);
      }
      if (defineClassificationSchemeNodeID) {
        doc.setClassificationSchemeFolderNodeId(newClassificationSchemeNodeID);
      }

      // First of two passes for additional items; the second, with false, runs after the class or
      // database change.
      saveAdditionalItemsWithObjectClassChange(sourceClassMap, targetClassMap, true);
      hasAdditionalRights();
      String versionNumber = getDocumentVersion().getVersionNumber();
      // The current list is kept so that old content can be merged back after the save.
      oldRepresentations = representations;
      // When a new version changes class, attributes the previous version also had move from the
      // change list onto the new version, and mandatory attributes of the old class missing on the
      // new version are copied from the old one and remembered in removedDescriptors.
      if (archiveAsNewVersion && changeDocumentClass && doc.getDocumentVersions().size() > 1) {
        // migrate from old doc version
        IArchiveClass oldClass = session.getMetaDataService().getArchiveClass(oldClassID);
        if (oldClass != null) {
          DocumentVersion newVersion = getDocumentVersion();
          DocumentVersion oldVersion = null;
          // With several versions, the last one in the list other than the new version is taken as
          // the old version.
          for (DocumentVersion version : doc.getDocumentVersions()) {
            if (version != newVersion) {
              oldVersion = version;
            }
          }
          if (oldVersion != null) {

            List<Attribute> toBeAdded = new ArrayList<>();
            for (Attribute attr : list) {
              Attribute oldAttribute = getAttribute(oldVersion, attr.getAttributeDefinitionId());
              if (oldAttribute != null) {
                toBeAdded.add(attr);
              }
            }
            for (Attribute attr : toBeAdded) {
              list.remove(attr);
              getDocumentVersion().addAttribute(attr);
            }

            for (String id : oldClass.getMandatoryDescriptorIDs()) {
              Attribute newAttribute = getAttribute(newVersion, id);
              if (newAttribute == null) {
                Attribute oldAttribute = getAttribute(oldVersion, id);
                if (oldAttribute != null) {
                  Attribute insertedAttr = newVersion.addAttribute(oldAttribute.getAttributeDefinition(), oldAttribute.getValues());
                  removedDescriptors.add(insertedAttr);
                }
              }
            }
          }
        }

      }

      // Single save of all changes collected so far.
      doc.save();
      resetDirtyFlag(updateContent);
      // A version that had no number before the save is identified by the number assigned during
      // it.
      String versionNumber1 = getDocumentVersion().getVersionNumber();
      if (versionNumber == null) {
        versionNumber = versionNumber1;
      } else {
        assert (versionNumber.equals(versionNumber1));
      }
      // The saved document may hold new version objects, so the wrapper switches to the one with
      // the same number and updates the annotation flags of full representations from its
      // structure information.
      for (DocumentVersion v : doc.getDocumentVersions()) {
        if (v.getVersionNumber().equals(versionNumber)) {
          setSednaInformationObject(v);
          try {
            for (RepresentationStructureInformation structureInformation : v.getDocumentStructureInformation().getRepresentationStructureInformations()) {
              List<Representation> docRepresentations = representations;
              if (docRepresentations != null) {
                for (Representation rep : docRepresentations) {
                  if ((rep.getLoadedRepresentation() != null) && (rep.getLoadedRepresentation().getSednaId().equalsIgnoreCase(structureInformation.getID()))) {
                    if (rep.getImplementation() instanceof ExistingRepresentation) {
                      ((ExistingRepresentation) rep.getImplementation()).setHasAnnotatedParts(structureInformation.getHasAnnotationLayers());
                    }
                  }
                }
              }
            }
          } catch (RuntimeException e) {
            // Failures while updating annotation flags are logged only, since the save has already
            // happened.
            log.warn("Exception ignored: ", e);
          }
        }
      }
      resetRetentionValues();
      String fulltext = initDescriptors();
      // remove TMP files
      handleTemporaryPartDocumentFiles(representations);
      // After a new version is stored, the modifier, the structure flag and the fulltext marks are
      // refreshed for it and the explicit current-version choice is cleared.
      if (archiveAsNewVersion) {
        storedCurrentVersionFlag = null;
        updateCreatorObject();
        needsStructureParsing = true;
        initFulltextDefinition(fulltext);
      }

    } catch (RuntimeException e) {
      if (transactionStarted) {
        log.error(TRANSACTION_MUST_BE_ROLLED_BACK);
        try {
          session.getDocumentServer().rollbackTransaction(session);
        } catch (RuntimeException e1) {
          log.error(ERROR_IN_ROLLBACK_TRANSACTION, e1);
        }
      }
      if (e instanceof BlueLineException) {
        throw (BlueLineException) e;
      } else {
        throw new SEDNABlueLineException(e);
      }
    }
    // Class and database changes are separate service calls after the save; attributes taken out
    // for migration are put back into the attribute list sent along with them.
    if (changeDocumentClass || changeDatabase) {
      IArchiveClass archiveClass = null;
      try {
        if (changeDocumentClass) {
          if (newClassID == null) {
            throw new SEDNABlueLineException("No new document type ID was defined");
          }
          archiveClass = session.getMetaDataService().getArchiveClass(newClassID);
          if (archiveClass == null) {
            throw new SEDNABlueLineException("Document type for ID " + newClassID + " is not existing");
          }
        }
        for (Attribute attr : removedDescriptors) {
          getDocumentVersion().removeAttribute(attr);
          list.add(attr);
        }
        removedDescriptors.clear();
        resetRemovableItems();
        String versionNumber = getDocumentVersion().getVersionNumber();
        // A database move can carry the new class as well; a plain class change uses
        // changeDocumentType. Both return a new document model that replaces the current one.
        if (changeDatabase) {
          sednaDocument = getSednaSession().getDocumentService().moveDocument(sednaDocument.getSednaId(), sednaDocument.getContentRepositoryId(),
              preferredDatabase.getInternalID(), archiveClass != null ? archiveClass.getInternalID() : null, list);
        } else if (changeDocumentClass) {
          sednaDocument = getSednaSession().getDocumentService().changeDocumentType(sednaDocument.getSednaId(), sednaDocument.getContentRepositoryId(),
              archiveClass.getInternalID(), list);
        }
        // Descriptors are reloaded only when attributes were sent with the change.
        setSednaInformationObjectFromSednaDocument(versionNumber, !list.isEmpty());
        // Second pass for additional items after the class change; another save happens only when
        // it reports that one is needed.
        boolean updateRequired = saveAdditionalItemsWithObjectClassChange(sourceClassMap, targetClassMap, false);
        if (updateRequired) {
          sednaDocument.save();
        }
        resetAdditionalItems();
        oldClassID = null;
        newClassID = null;
        preferredDatabase = null;
      } catch (RuntimeException e) {
        if (transactionStarted) {
          log.error(TRANSACTION_MUST_BE_ROLLED_BACK);
          transactionStarted = false;
          try {
            session.getDocumentServer().rollbackTransaction(session);
          } catch (RuntimeException e1) {
            log.error(ERROR_IN_ROLLBACK_TRANSACTION, e1);
          }
        }
        if (e instanceof BlueLineException) {
          throw (BlueLineException) e;
        } else {
          throw new SEDNABlueLineException(e);
        }
      } finally {
        // The type cache is cleared even on failure, so the next access reads the type from the
        // updated model.
        docType = null;
        docTypeId = null;
      }
    }

    // A pending owner change comes after the class and database steps and again switches to the
    // same version number in the returned document.
    if (ownerID != null) {
      try {
        String versionNumber = getDocumentVersion().getVersionNumber();
        sednaDocument = getSednaSession().getDocumentService().changeOwner(sednaDocument, ownerID);
        ownerID = null;
        setSednaInformationObjectFromSednaDocument(versionNumber, false);
      } catch (DocumentServiceException e) {
        if (transactionStarted) {
          log.error(TRANSACTION_MUST_BE_ROLLED_BACK);
          try {
            session.getDocumentServer().rollbackTransaction(session);
          } catch (RuntimeException e1) {
            log.error(ERROR_IN_ROLLBACK_TRANSACTION, e1);
          }
        }
        throw new SEDNABlueLineException(e);
      }
    }
    try {
      List<Attribute> attributes = getDocumentVersion().getAttributes();
      // The fulltext marker is read again from the stored attributes, so a marker removed by the
      // save becomes null.
      fulltextDescriptor = null;
      if (attributes != null) {
        for (Attribute attribute : attributes) {
          if ("00000015-0002-9000-0000-000000000001".equals(attribute.getAttributeDefinitionId())) {
            List<String> values = attribute.getStringValues();
            if (!values.isEmpty()) {
              String fulltext = values.get(0);
              fulltextDescriptor = fulltext;
            } else {
              fulltextDescriptor = "";
            }
          }
        }
      }

      saveSecurityEntries();
    } catch (RuntimeException e) {
      if (transactionStarted) {
        log.error(TRANSACTION_MUST_BE_ROLLED_BACK);
        try {
          session.getDocumentServer().rollbackTransaction(session);
        } catch (RuntimeException e1) {
          log.error(ERROR_IN_ROLLBACK_TRANSACTION, e1);
        }
      }
      if (e instanceof BlueLineException) {
        throw (BlueLineException) e;
      } else {
        throw new SEDNABlueLineException(e);
      }
    }
    // Only a transaction opened here is committed; a caller's transaction stays open.
    if (transactionStarted) {
      session.getDocumentServer().commitTransaction(session);
    }
    // Leaving new-version mode and caching the document happen only after the commit.
    if (archiveAsNewVersion) {
      archiveAsNewVersion = false;
      resetAdditionalItemsSilently();
      ((SingleInstanceInformationObjectCache) session.getSingleInstanceInformationObjectCache()).putDocument(this);
    } else {
      resetAdditionalItemsSilently();
    }
    setDirty(false);
    updateCreatorObject();
    try {
      // If the old list held full representations, the stored version's representations are
      // reloaded and the old content merged in; failures here are only logged, since the data is
      // already saved.
      if (oldRepresentations != null) {
        needsStructureParsing = true;
        fullRepresentationsLoaded = false;
        if (isUpdatableRepresentationIncluded(oldRepresentations)) {
          // load the default representation of the stored version before the
          // old content is merged into it
          getDocumentVersion().getDefaultRepresentation();
          keepContentDuringRefresh(oldRepresentations, true, false);
        }
      }
    } catch (RuntimeException e) {
      // if the representation refresh failed, we keep the updated document, but log the issue
      log.info("Document was not fully updated, " + CsbBluelineUtils.handleException(e));
    }
  }

  private void resetAdditionalItemsSilently() {
    // Resets additional items, tolerating only a failure whose message contains SECU0015 while no
    // transaction is running; every other failure is rethrown.
    boolean transactionStarted = session.getDocumentServer().isTransactionStarted(session);
    try {
      resetAdditionalItems();
    } catch (BlueLineException e) {
      if (transactionStarted || (e.getMessage() == null) || !e.getMessage().contains("SECU0015")) {
        throw e;
      } else {
        // ignore in certain cases;
        // empty solution is worse than half-correct solution.
        log.warn("AdditionalItems were not loaded, because " + e.getMessage());
      }
    }
  }

  private void checkDocumentStructure(DocumentContext context, boolean changeDocumentClass) {
    // Descriptor checks run only when the archive configuration enables checks before commit,
    // there is a class, and no class change is involved.
    if (BLConfig.getArchiv(this.session.getServerKey()).isCheckDocumentBeforeCommit()) {
      IArchiveClass archiveClass = context.getArchiveClass();
      if (!changeDocumentClass && archiveClass != null) {
        checkDescriptorsAllowed(archiveClass);
        checkMandatoryDescriptorsProvided(archiveClass);
      }
    }
  }

  private void checkDescriptorsAllowed(IArchiveClass archiveClass) {
    // Every descriptor on the document must be one of the class's assigned descriptor IDs,
    // compared exactly.
    for (IValueDescriptor vd : descriptors) {
      boolean found = false;
      for (String id : archiveClass.getAssignedDescriptorIDs()) {
        if (id != null) {
          if (id.equals(vd.getId())) {
            found = true;
          }
        }
      }
      if (!found) {
        throw new SEDNABlueLineException("SEDNA0204I: AttributeDefinition (" + vd.getFullyQualifiedName() + ") '" + vd.getId() + "' is not a member of InformationObjectType ("
            + archiveClass.getFullyQualifiedName() + ") '" + archiveClass.getID() + "'", 3, 204, 0);
      }
    }
  }

  private void checkMandatoryDescriptorsProvided(IArchiveClass archiveClass) {
    // Every mandatory ID of the class needs a matching descriptor; the message names the
    // descriptor, or uses an empty name when it cannot be resolved.
    for (String id : archiveClass.getMandatoryDescriptorIDs()) {
      boolean found = false;
      for (IValueDescriptor vd : descriptors) {
        if (id != null) {
          if (id.equals(vd.getId())) {
            found = true;
          }
        }
      }
      if (!found) {
        throw new SEDNABlueLineException("INSTANCE0035I: value for mandatory attribute " + getDescriptorName(id) + " is missing.", 3, 35, 0);
      }
    }
  }

  private String getDescriptorName(String id) {
    IDescriptor descriptor = session.getDocumentServer().getDescriptor(id, session);
    return descriptor != null ? descriptor.getFullyQualifiedName() : "";
  }

  private void checkIndexOnly() {
    // Enforces an explicit index-only choice: true forbids representations, false requires at
    // least one, and null skips the check.
    if (Boolean.TRUE.equals(indexOnly)) {
      if (getRepresentationCount() > 0) {
        throw new SEDNABlueLineException("Document is marked as index only, but it contains representations");
      }
    } else if (Boolean.FALSE.equals(indexOnly)) {
      if (getRepresentationCount() == 0) {
        throw new SEDNABlueLineException("Document is not marked as index only, but it contains no representations");
      }
    }
  }

  /**
   * Matches by external descriptor ID, so internal and external forms of the same ID compare
   * equal; the last match wins and null means none.
   */
  private Attribute getAttribute(DocumentVersion documentVersion, String descriptorID) {
    Attribute attribute = null;
    for (Attribute attr : documentVersion.getAttributes()) {
      if (Descriptor.getExternalId(descriptorID).equals(Descriptor.getExternalId(attr.getAttributeDefinitionId()))) {
        attribute = attr;
      }
    }
    return attribute;
  }

  private void setSednaInformationObjectFromSednaDocument(String versionNumber, boolean initDescrpitors) {
    // Points the wrapper at the version with the given number in the current document model.
    for (DocumentVersion v : sednaDocument.getDocumentVersions()) {
      if (v.getVersionNumber().equals(versionNumber)) {
        setSednaInformationObject(v);
        if (initDescrpitors) {
          initDescriptors();
        }
      }
    }
  }

  private void updateCreatorObject() {
    // Keeps the previous creator object when the version has no modifier.
    String modificatorId = getDocumentVersion().getModificatorId();
    if (modificatorId != null) {
      creator = new Creator(session, session.getSystem(), modificatorId, getDocumentVersion().getInformationObjectTypeId());
    }
  }

  private void checkSourceAndTargetDocumentClassForAdditionalItems() {
    // Records which additional item types the current and the staged class allow, skipping
    // UNKNOWN; the target map stays empty when no new class is staged or it cannot be found.
    sourceClassMap = new HashMap<>();
    targetClassMap = new HashMap<>();
    IArchiveClass sourceClass = getArchiveClass();
    for (AdditionalItemType type : AdditionalItemType.values()) {
      if (AdditionalItemType.UNKNOWN != type) {
        sourceClassMap.put(type, sourceClass.isAdditionalItemAllowed(type));
      }
    }
    if (newClassID != null) {
      IArchiveClass targetClass = session.getDocumentServer().getArchiveClass(newClassID, session);
      if (targetClass != null) {
        for (AdditionalItemType type : AdditionalItemType.values()) {
          if (AdditionalItemType.UNKNOWN != type) {
            targetClassMap.put(type, targetClass.isAdditionalItemAllowed(type));
          }
        }
      }
    }
  }

  public void update() {
    // Stores all changes including representation content.
    updateVersion(true);
  }

  public void updateKeys() {
    // Stores attribute and document-level changes only, without representation content.
    updateVersion(false);
  }

  public DocumentVersion getVersion() {
    return getDocumentVersion();
  }

  @Override
  public DocumentVersion getSednaObject() {
    return getDocumentVersion();
  }

  @Override
  public Class<? extends SednaObject> getSednaType() {
    return DocumentVersion.class;
  }

  @Override
  public Date getRetentionBaseDate() {
    return sednaDocument.getRetentionBaseDate();
  }

  @Override
  public String getRetentionRuleId() {
    // Returns the external rule ID when the rule can be resolved, otherwise the stored internal ID
    // as it is.
    String id = sednaDocument.getPrimaryRetentionRuleId();
    try {
      IRetentionRule rule = session.getMetaDataService().getRetentionRule(id);
      if (rule != null) {
        id = rule.getId();
      }
    } catch (MetaDataException e) {
      // ignore
    }
    return id;
  }

  @Override
  public boolean isRemoved() {
    return sednaDocument.getLogicallyDeletedBy() != null;
  }

  @Override
  public boolean isRetentionHold() {
    // Three disposal states count as a hold; any other state, including null, does not.
    DisposalStatus ds = sednaDocument.getDisposalStatus();
    return DisposalStatus.SIMPLE_HOLD.equals(ds) || DisposalStatus.MULTIPLE_HOLD.equals(ds) || DisposalStatus.REVIEW_BY_ADMIN.equals(ds);
  }

  @Override
  public void setRetentionBaseDate(Date baseDate) {
    sednaDocument.setRetentionBaseDate(baseDate);
    newRetentionBaseDate = baseDate;
    defineRetentionBaseDate = true;
    setDirty(true);
  }

  @Override
  public void setRetentionHold(boolean retentionHold) {
    // true sets a simple hold; false sets NOT_ON_HOLD, which also ends any other hold state.
    if (retentionHold) {
      sednaDocument.setDisposalStatus(DisposalStatus.SIMPLE_HOLD);
      newDisposalStatus = DisposalStatus.SIMPLE_HOLD;
    } else {
      sednaDocument.setDisposalStatus(DisposalStatus.NOT_ON_HOLD);
      newDisposalStatus = DisposalStatus.NOT_ON_HOLD;
    }
    defineDisposalStatus = true;
    setDirty(true);
  }

  @Override
  public void setRetentionRuleId(String id) {
    // A null or blank ID clears the rule; otherwise the ID must name an existing rule, whose
    // internal ID is stored.
    String ruleId = null;
    if ((id != null) && (id.trim().length() > 0)) {
      IRetentionRule rule = session.getMetaDataService().getRetentionRule(id);
      if (rule == null) {
        throw new SEDNABlueLineException("\"" + id + " is not a valid ID of a retention rule.");
      }
      ruleId = ((RetentionRule) rule).getInternalId();
    }
    sednaDocument.setPrimaryRetentionRuleId(ruleId);
    newRetentionRuleId = ruleId;
    defineRetentionRuleId = true;
    setDirty(true);
  }

  public boolean isArchiveAsNewVersion() {
    return archiveAsNewVersion;
  }

  public void setArchiveAsNewVersion(boolean archiveAsNewVersion) {
    this.archiveAsNewVersion = archiveAsNewVersion;
  }

  public boolean isVerifyRetentionBaseDate() {
    // Verification of the retention base date is not supported, and the setter ignores its value.
    return false;
  }

  public void setVerifyRetentionBaseDate(boolean verifyRetentionBaseDate) {
  }

  @Override
  public LockInfo getCheckOutInfo() {
    // A LockInfo is created lazily while the document is checked out and dropped once it is not.
    if (sednaDocument.getCheckedOutBy() != null) {
      if (lockInfo == null) {
        lockInfo = new LockInfo(this);
      }
      return lockInfo;
    }
    lockInfo = null;
    return null;
  }

  public boolean isIndexOnly() {
    // Without an explicit choice, a document with no representations counts as index only; a parse
    // failure is logged and the count still decides.
    if (indexOnly != null) {
      return indexOnly.booleanValue();
    }
    // parse the structure information first, so that the representations
    // are available
    if (needsStructureParsing) {
      try {
        parseStructureInformation();
      } catch (BlueLineException e) {
        log.error("Error initializing indexOnly property", e);
      }
    }
    return getRepresentationCount() == 0;
  }

  public void setIndexOnly(boolean indexOnly) {
    this.indexOnly = Boolean.valueOf(indexOnly);
    setDirty(true);
  }

  public int getMutability() {
    // The lifecycle state decides when it maps to a value; otherwise the class default applies,
    // and 1 when there is no class.
    Integer mutability = InternalDescriptorHelper.convertMutabilityValue(getDocumentVersion().getLifecycleState());
    if (mutability != null) {
      return mutability;
    }
    IArchiveClass archiveClass = getArchiveClass();
    if (archiveClass != null) {
      return archiveClass.getDefaultMutability();
    }
    return 1;
  }

  public void setMutability(int mutability) {
    throw new SEDNABlueLineException("Use IDocumentServer.updateMutability");
  }

  public int getType() {
    // 4 for a version without content, 0 otherwise.
    if (getDocumentVersion().getContentStatus() == ContentStatus.NO_CONTENT) {
      return 4;
    } else {
      return 0;
    }
  }

  @Override
  public int getReleaseStatus() {
    if (releaseStatus != null) {
      return releaseStatus;
    }
    if (getDocumentVersion() != null) {
      ReleaseStatus rs = getDocumentVersion().getReleaseStatus();
      if (rs == null || rs.equals(ReleaseStatus.RELEASED)) {
        return 0;
      }
      if (rs.equals(ReleaseStatus.IN_PROGRESS)) {
        return 1;
      }
      if (rs.equals(ReleaseStatus.SNAPSHOT)) {
        return 2;
      }
      if (rs.equals(ReleaseStatus.DEPRECATED)) {
        return 4;
      }
      if (rs.equals(ReleaseStatus.HIDDEN)) {
        return 3;
      }
    }
    return 0;
  }

  @Override
  public boolean isCurrentVersion() {
    if (getDocumentVersion() != null) {
      return getDocumentVersion().isCurrentVersion();
    }
    return false;
  }

  public void setVersionComment(String comment) {
    getDocumentVersion().setVersionComment(comment);
    setDirty(true);
  }

  public String getVersionComment() {
    return getDocumentVersion().getVersionComment();
  }

  public void setCurrentVersion(boolean currentVersion) {
    // A stored current version cannot be unmarked outside new-version creation; the choice is also
    // kept for updateVersion.
    if ((sednaDocument != null) && (sednaDocument.getSednaId() != null) && (!archiveAsNewVersion)) {
      if (!currentVersion && isCurrentVersion()) {
        throw new SEDNABlueLineException("This document version must be the current version");
      }
    }
    if (getDocumentVersion() != null) {
      getDocumentVersion().setCurrentVersion(currentVersion);
    }
    storedCurrentVersionFlag = currentVersion;
    setDirty(true);
  }

  public String getClassificationSchemeID() {
    return (String) getInternalDescriptorValue("ClassificationSchemeID");
  }

  @Override
  public String getClassificationSchemeNodeID() {
    return (String) getInternalDescriptorValue("ClassificationSchemeNodeID");
  }

  @Override
  public void setClassificationSchemeNodeID(String id) {
    sednaDocument.setClassificationSchemeFolderNodeId(id);
    newClassificationSchemeNodeID = id;
    defineClassificationSchemeNodeID = true;
    setDirty(true);
  }

  public void denyRight(ISession session, long right) {
    // Denials need a stored ID, since they are recorded against the document's security object.
    if ((sednaDocument == null) || (sednaDocument.getSednaId() == null)) {
      throw new SEDNABlueLineException("Denying rights is not allowed before the document is archived.");
    } else {
      GenericSecurityObject obj = new GenericSecurityObject("ArchiveDocClasses", sednaDocument.getSednaId());
      ((Session) session).getDocumentServer().getSecurityManager().denyRight(session, obj, right);
    }
  }

  public void removeRightDenial(ISession session, long right) {
    if ((sednaDocument == null) || (sednaDocument.getSednaId() == null)) {
      throw new SEDNABlueLineException("Denying rights is not allowed before the document is archived.");
    } else {
      GenericSecurityObject obj = new GenericSecurityObject("ArchiveDocClasses", sednaDocument.getSednaId());
      ((Session) session).getDocumentServer().getSecurityManager().removeRightDenial(session, obj, right);
    }
  }

  @Override
  public VersionedInformationObjectReference getReference() {
    // Reference fixed to this version's repository, ID, version number and instance date.
    String contentRepId = getDocumentVersion().getContentRepositoryId();
    String refId = getDocumentVersion().getSednaId();
    String versionNumber = getDocumentVersion().getVersionNumber();
    Date date = getDocumentVersion().getInstanceDate();

    return session.getSednaSession().getRelationshipFactory().createVersionedReference(contentRepId, refId, versionNumber, date);
  }

  private void checkDirty(String operationName) {
    // Server-side state changes require no unsaved local edits, because the document's state is
    // reloaded afterwards.
    if (isDirty()) {
      throw new SEDNABlueLineException(operationName + " is not possible, because document is dirty", 3, 10001, 0);
    }
  }

  /**
   * Checks the document out with two attributes: the client info, and a string built from the
   * version number and checked key=value pairs; e.g. version 3 with station=' A1 ' gives
   * 'EVW##3##station=A1'. Afterwards representations, modifier and descriptors are refreshed from
   * the changed document.
   */
  public void checkout(Session sessionImpl, String clientInfo, Map<String, String> additionalValues) {
    checkDirty("checkout");
    try {
      Attribute att = sessionImpl.getSednaSession().getDocumentFactory().createAttribute(
          sessionImpl.getMetaDataService().getDescriptor("00000002-0002-9000-0000-000000000064").getAttributeDefinition(), clientInfo == null ? "" : clientInfo);

      String clientDescr = "EVW##" + getVersionNo();

      if (additionalValues != null) {
        for (Map.Entry<String, String> stringStringEntry : additionalValues.entrySet()) {
          String value = stringStringEntry.getValue();
          if (value != null) {
            value = value.trim();
          } else {
            value = "";
          }

          // Keys and trimmed values must not contain '##' or '=', and trimmed values must not be
          // empty; a null value counts as empty.
          if (stringStringEntry.getKey().contains("##")) {
            throw new SEDNABlueLineException("Key " + stringStringEntry.getKey() + " for additional value contains illegal characters ##");
          }
          if (stringStringEntry.getKey().contains("=")) {
            throw new SEDNABlueLineException("Key " + stringStringEntry.getKey() + " for additional value contains illegal characters =");
          }
          if (value.length() == 0) {
            throw new SEDNABlueLineException("Value for key " + stringStringEntry.getKey() + " must not be empty");
          }
          if (value.contains("##")) {
            throw new SEDNABlueLineException("Value " + value + " for key " + stringStringEntry.getKey() + " contains illegal characters ##");
          }
          if (value.contains("=")) {
            throw new SEDNABlueLineException("Value " + value + " for key " + stringStringEntry.getKey() + " contains illegal characters =");
          }
          clientDescr += "##" + stringStringEntry.getKey() + "=" + value;
        }
      }

      Attribute att2 = sessionImpl.getSednaSession().getDocumentFactory()
          .createAttribute(sessionImpl.getMetaDataService().getDescriptor("00000002-0002-9000-0000-000000000065").getAttributeDefinition(), clientDescr);

      // The list is taken before the checkout so that its objects can be merged into the reloaded
      // representations.
      ArrayList<Representation> oldRepresentations = representations;

      getSEDNADocument().checkout(Arrays.asList(att, att2));

      updateRepresentations(oldRepresentations);
      String modificatorId;
      if (getDocumentVersion().getSednaId() != null) {
        modificatorId = getDocumentVersion().getModificatorId();
      } else {
        modificatorId = sessionImpl.getUser().getInternalId();
      }

      this.creator = new Creator(session, session.getSystem(), modificatorId, getDocumentVersion().getInformationObjectTypeId());

      initDescriptors();
    } catch (RuntimeException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  private void updateRepresentations(ArrayList<Representation> oldRepresentations) {
    // reload the content so that representation objects are initialized
    // with the changed document
    if ((oldRepresentations != null) && !oldRepresentations.isEmpty()) {
      try {
        getDocumentVersion().getRepresentations();
        fullRepresentationsLoaded = false;
        needsStructureParsing = true;
        keepContentDuringRefresh(oldRepresentations, true, false);
      } catch (RuntimeException e) {
        // Minor problem
        log.info("Exception in checkout", e);
      }
    }
  }

  public void setSynchronousReplication(int mode, String replicationPolicyID, boolean tryFailedStoragesystems) {
    // Only modes 0 to 2 are accepted.
    if (mode < 0 || mode > 2) {
      throw new SEDNABlueLineException("Invalid value \"" + mode + "\" for parameter range in setSynchronousReplication");
    }
    synchronousReplicationMode = mode;
    this.replicationPolicyID = replicationPolicyID;
  }

  public boolean isSynchronousReplicationFailed() {
    return synchronousReplicationFailed;
  }

  public List<ISynchronousReplicationInfo> getSynchronousReplicationInfo() {
    return synchronousReplicationInfos;
  }

  public void refresh() {
    refresh(true);
  }

  @Override
  public void refresh(boolean force) {
    refresh(force, true);
  }

  /**
   * True when at least one representation has a full, non-thin implementation, meaning there is
   * loaded content to merge.
   */
  private boolean isUpdatableRepresentationIncluded(List<Representation> representations) {
    if (representations == null) {
      return false;
    }
    boolean onlyThinExistingRepresentations = true;
    for (Representation rep : representations) {
      if (!(rep.getImplementation() instanceof ThinExistingRepresentation)) {
        onlyThinExistingRepresentations = false;
      }
    }
    return !onlyThinExistingRepresentations;
  }

  private void keepContentDuringRefresh(List<Representation> pOldRepresentations, boolean keepNewObjects, boolean refresh) {
    // parse structure information before using it
    parseStructureInformation();
    List<Representation> oldRepresentations;
    if (pOldRepresentations == null) {
      oldRepresentations = new ArrayList<>();
    } else {
      oldRepresentations = pOldRepresentations;
    }
    // Reload the content, if needed, and merge the old content with new content
    if (isUpdatableRepresentationIncluded(oldRepresentations)) {
      try {
        // Fetch old data completely, in order to make copying possible
        retrieveFullRepresentations(oldRepresentations, false, false);
        keepContent(oldRepresentations, keepNewObjects);
      } catch (RuntimeException e) {
        if ((e.getMessage() == null) || !e.getMessage().contains("SECU0015I")) {
          throw e;
        }
      }
    }
    oldRepresentations.stream().filter(Representation::isPartDocumentCollectionLoaded).forEach(AbstractRepresentation::correctArrayOrder);
  }

  private void keepContent(List<Representation> oldRepresentations, boolean keepNewObjects) {
    // Builds the new list from the reloaded representations, replacing each with the matching old
    // object refreshed with the new model, so references held by callers stay valid. Stored ones
    // match by ID, unsaved ones by number when the old one has no ID either. With keepNewObjects,
    // old unsaved representations missing from the result are appended.
    List<Representation> newRepresentations = representations;
    ArrayList<Representation> docRepresentations = new ArrayList<>();
    if (newRepresentations == null) {
      representations = docRepresentations;
      return;
    }
    for (Representation rep : newRepresentations) {
      String id = rep.getID();
      Representation oldRep = null;
      if (oldRepresentations != null) {
        for (Representation rep2 : oldRepresentations) {
          if ((id != null) && (rep2.getSednaObject() != null)) {
            if (id.equals(rep2.getID())) {
              oldRep = rep2;
            }
          } else if ((id == null) && (rep2.getID() == null)) {
            if (rep2.getRepresentationNumber() == rep.getRepresentationNumber()) {
              oldRep = rep2;
            }
          }
        }
      }
      if (oldRep == null) {
        log.debug("Use new representation object for " + id);
        docRepresentations.add(rep);
      } else {
        log.debug("Update old representation object for " + id);
        oldRep.refreshWithNewCSBObject(rep, keepNewObjects);
        docRepresentations.add(oldRep);
      }
    }

    if (keepNewObjects) {
      for (Representation rep : oldRepresentations) {
        // if the representation was created new, we must not lose it
        if (rep.getID() == null) {
          if (!docRepresentations.contains(rep)) {
            docRepresentations.add(rep);
          }
        }
      }
    }

    representations = docRepresentations;
  }

  public boolean refresh(com.sytavia.sedna.client.model.Document sednaDocument, DocumentVersion documentVersion, boolean force, boolean singleValueOnlyDescriptorQuery) {
    // Replaces the wrapped models with versions fetched elsewhere and returns whether a refresh
    // happened. Dirty documents are skipped unless forced; so are cases with no more descriptors,
    // no newer modification dates, no changed hit-list values and the same primary parent.
    if (isDirty() && !force) {
      log.debug("Document " + documentVersion.getVUUID() + " was not refreshed, because it was dirty");
      return false;
    }

    // E.g. 4 filtered attributes in the new version against 5 loaded descriptors, with unchanged
    // dates, counts as nothing new.
    boolean isAmountOfDescriptorsEqualOrLess = getNumberOfAttributes(documentVersion) <= getLoadedDescriptorList().length;
    boolean isModDateOlderOrEqual = isNewDateOlderOrEqual(this.sednaDocument.getModificationDate(), sednaDocument.getModificationDate()) &&
        isNewDateOlderOrEqual(getDocumentVersion().getModificationDate(), documentVersion.getModificationDate());

    if (isAmountOfDescriptorsEqualOrLess && isModDateOlderOrEqual && !areHitListPropertiesAvailable(documentVersion) && isPrimaryParentUnchanged(sednaDocument)) {
      log.debug("Document " + documentVersion.getVUUID() + " was not refreshed, because there were no changes detected");
      return false;
    }

    // The new data must be for the same version number as the wrapped one.
    if (!getDocumentVersion().getVersionNumber().equals(documentVersion.getVersionNumber())) {
      throw new SEDNABlueLineException("Use wrong document version " + documentVersion.getVersionNumber() + " instead of " + getDocumentVersion().getVersionNumber() + " in refresh");
    }

    if (areDescriptorsCompletelyFetched() && singleValueOnlyDescriptorQuery) {
      unFetchMultiValueDescriptors();
    }
    synchronized (refreshSyncObject) {
      log.debug("Start refresh " + documentVersion.getVUUID());
      setSednaInformationObject(documentVersion);
      this.sednaDocument = sednaDocument;
      ArrayList<Representation> oldRepresentations = representations;
      String fulltext = initDocumentStructures();

      keepContentDuringRefresh(oldRepresentations, false, true);
      initFulltextDefinition(fulltext);
      clearAdditionalItems();
      removedDescriptors.clear();
      lockInfo = null;
      ownerID = null;
      setDirty(false);
      // Cached permissions of this document are discarded so rights are evaluated afresh.
      session.getPermissionCache().removeDocumentFromCache(sednaDocument.getSednaId());
      log.debug("Finished refresh " + documentVersion.getVUUID());
    }
    return true;
  }

  private boolean isPrimaryParentUnchanged(com.sytavia.sedna.client.model.Document sednaDocument2) {
    // Both null or equal IDs count as unchanged.
    String newPrimaryParent = sednaDocument2.getPrimaryParentObject();
    String oldPrimaryParent = getSEDNADocument().getPrimaryParentObject();
    return ((newPrimaryParent == null) && (oldPrimaryParent == null)) || ((newPrimaryParent != null) && (newPrimaryParent.equals(oldPrimaryParent)));
  }

  private int getNumberOfAttributes(DocumentVersion documentVersion) {
    // Counts only attributes that initDescriptors would turn into descriptors, so the result
    // compares with the loaded descriptor count.
    int amount = 0;
    for (Attribute attribute : documentVersion.getAttributes()) {
      String externalId = CsbBluelineUtils.getExternalId("10000002", attribute.getAttributeDefinitionId());
      Descriptor desc = session.getMetaDataService().getDescriptor(externalId, attribute.getAttributeDefinitionId());
      if (desc != null && InformationObject.descriptorFilter.accept(desc.getSednaObject())) {
        amount++;
      }
    }
    return amount;
  }

  private boolean areHitListPropertiesAvailable(DocumentVersion documentVersion) {
    // Any difference in the score or hotspot attribute values between the new and the current
    // version counts as new data.
    Attribute att = documentVersion.getAttributeByKeyID("00000015-0002-9000-0000-000000000002");
    String scoreNew = getScoreFromAttribute(att);
    String scoreOld = getScoreFromAttribute(getSednaInformationObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000002"));
    if (CsbBluelineUtils.stringsDiffer(scoreNew, scoreOld)) {
      return true;
    }
    att = documentVersion.getAttributeByKeyID("00000015-0002-9000-0000-000000000004");
    String hotspotNew = getHotspotFromAttribute(att);
    String hotspotOld = getHotspotFromAttribute(getSednaInformationObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000004"));
    return CsbBluelineUtils.stringsDiffer(hotspotNew, hotspotOld);
  }

  public void refresh(boolean force, boolean keepContent) {
    // Reloads this version from the document service by ID, version number, repository and
    // instance date, resets local state, optionally merges old representation objects and applies
    // the fulltext marks again. Unsaved changes block the reload unless forced, and external
    // documents cannot be refreshed.
    verifyNotExternal("refresh");
    if (!force && isDirty()) {
      throw new SEDNABlueLineException("Please save changes of object before refreshing", 3, 10001, 0);
    }
    synchronized (refreshSyncObject) {
      if ((getDocumentVersion() != null) && (sednaDocument != null)) {
        log.debug("Refresh document: " + getDocumentVersion().getVUUID());

        String documentId = sednaDocument.getSednaId();
        String contentRepositoryId = sednaDocument.getContentRepositoryId();
        Date date = sednaDocument.getInstanceDate();

        try {
          String versionNumber = getDocumentVersion().getVersionNumber();
          log.debug("findDocumentVersion invoked, document is to be refreshed");
          com.sytavia.sedna.client.model.Document sednaDocument = session.getSednaSession().getDocumentService().findDocumentVersion(documentId, versionNumber, contentRepositoryId,
              date);
          // If the service finds nothing, the wrapped models stay as they were, but local edits
          // are still discarded below.
          if (sednaDocument != null) {
            for (DocumentVersion v : sednaDocument.getDocumentVersions()) {
              if (v.getVersionNumber().equals(versionNumber)) {
                setSednaInformationObject(v);
              }
            }
            this.sednaDocument = sednaDocument;
            ArrayList<Representation> oldRepresentations = representations;
            String fulltext = initDocumentStructures();
            log.debug("Refresh reads fulltext descriptor " + fulltext);
            if (keepContent) {
              keepContentDuringRefresh(oldRepresentations, false, true);
            }
            initFulltextDefinition(fulltext);
          }
        } catch (DocumentServiceException e) {
          throw new SEDNABlueLineException(e);
        }
        log.debug("Refresh document finished: " + getDocumentVersion().getVUUID());
        session.getPermissionCache().removeDocumentFromCache(sednaDocument.getSednaId());
      }

      clearAdditionalItems();
      removedDescriptors.clear();
      if (documentInstanceSecurityEntries != null) {
        documentInstanceSecurityEntries.setDirty(false);
      }
      lockInfo = null;
      ownerID = null;
      setDirty(false);
    }
  }

  public void verifyNotExternal(String methodName) {
    if (isExternal()) {
      throw new SEDNABlueLineException(String.format("Operation %s is not possible for external documents", methodName));
    }
  }

  @Override
  public void markAsExternal() {
    IDocumentID id = getDocumentID();
    if (id != null && id.getUniqueKey() != null) {
      throw new SEDNABlueLineException("Archived document cannot be marked as external");
    }

    UUID uuid = UUID.randomUUID();
    String str = uuid.toString();

    // mask the UUID so as to differentiate from CSB UUID
    str = str.substring(0, 14) + "9000" + str.substring(18);
    externalUUID = str;
  }

  @Override
  public boolean isExternal() {
    // Also external when the class is scoped to external databases.
    return externalUUID != null || (getArchiveClass().getDatabaseScope() == DatabaseArchiveClassScope.EXTERNAL);
  }

  public void restoreLogical() {
    // Like the other server-side state changes below, this requires a clean document, performs the
    // change on the model, merges old representation objects into the reloaded ones, then reloads
    // descriptors and the modifier.
    checkDirty("restore");
    try {
      ArrayList<Representation> oldRepresentations = representations;
      getSEDNADocument().restoreLogical();
      updateRepresentations(oldRepresentations);
    } catch (ServiceException | InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    initDescriptors();
    updateCreatorObject();
  }

  public void deleteLogical() {
    checkDirty("remove");
    try {
      ArrayList<Representation> oldRepresentations = representations;
      getSEDNADocument().deleteLogical();
      updateRepresentations(oldRepresentations);
    } catch (ServiceException | InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    initDescriptors();
    updateCreatorObject();
  }

  /**
   * Delete logical
   *
   * @param reason
   *          the reason of the deletion is mandantory when privilegedDelete is true!
   * @param privilegedDelete
   *          if true, the privileged delete is activated
   */
  public void deleteLogical(String reason, boolean privilegedDelete) {
    // A privileged delete requires a reason; a normal delete with a reason uses the reasoned call,
    // and without one falls back to the plain delete.
    ArrayList<Representation> oldRepresentations = representations;
    if (privilegedDelete) {
      if (reason == null) {
        throw new SEDNABlueLineException("A reason has to be entered for privileged delete");
      }
      try {
        getSEDNADocument().deleteLogicalPrivileged(reason);
        updateRepresentations(oldRepresentations);
      } catch (DocumentServiceException e) {
        log.error("Removing Document has failed", e);
        throw new SEDNABlueLineException(e);
      }
    } else {
      if (reason != null) {
        getSEDNADocument().deleteLogical(reason);
        updateRepresentations(oldRepresentations);
      } else {
        deleteLogical();
      }
    }
  }

  public void checkin() {
    checkDirty("checkin");
    try {
      ArrayList<Representation> oldRepresentations = representations;
      getSEDNADocument().checkin();
      updateRepresentations(oldRepresentations);
    } catch (ServiceException | InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    initDescriptors();
    updateCreatorObject();
  }

  public void release() {
    // Revokes a checkout on the server.
    checkDirty("revoke checkout");
    try {
      ArrayList<Representation> oldRepresentations = representations;
      getSEDNADocument().release();
      updateRepresentations(oldRepresentations);
    } catch (ServiceException | InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    initDescriptors();
    updateCreatorObject();
  }

  public void changeLifeCycleState(LifecycleState ls) {
    checkDirty("update mutability");
    try {
      ArrayList<Representation> oldRepresentations = representations;
      getSEDNADocument().changeLifeCycleState(ls);
      updateRepresentations(oldRepresentations);
    } catch (ServiceException | InvalidSessionException e) {
      throw new SEDNABlueLineException(e);
    }
    initDescriptors();
    updateCreatorObject();
  }

  public String getSednaID() {
    return getSEDNADocument().getSednaId();
  }

  public String getContentRepositoryID() {
    return getSEDNADocument().getContentRepositoryId();
  }

  public IExtSecurityEntries<DocumentInstanceRight> getSecurityEntries() {
    // Created lazily with the flag false; archive and updateVersion save this object when it is
    // dirty.
    if (documentInstanceSecurityEntries == null) {
      documentInstanceSecurityEntries = new DocumentInstanceSecurityEntries(session, this, false);
    }
    return documentInstanceSecurityEntries;
  }

  private boolean isSecurityEntriesDirty() {
    return (documentInstanceSecurityEntries != null) && documentInstanceSecurityEntries.isDirty();
  }

  private void saveSecurityEntries() {
    if (isSecurityEntriesDirty()) {
      documentInstanceSecurityEntries.save();
    }
  }

  @Override
  protected String handleFulltextDescriptor(boolean avoidNewAttributes, List<Attribute> newAttributes) {
    return handleFulltextDescriptor(avoidNewAttributes, newAttributes, false);
  }

  protected String handleFulltextDescriptor(boolean avoidNewAttributes, List<Attribute> newAttributes, boolean update) {
    // Builds the fulltext marker from the flags of representations and parts and writes it to the
    // version's fulltext attribute, creating, updating or removing it. One representation or parts
    // of one representation may be marked, not both; e.g. representation 1 gives '1', and parts 0
    // and 2 of representation 1 give '1:0,2'. Returns the marker.
    boolean executeHandleFulltextDescriptor = (fullRepresentationsLoaded || (getSednaInformationObject().getSednaId() == null) || isArchiveAsNewVersion());

    // Flags are evaluated when full representations are loaded, the version is new, a new version
    // is being created, update is true, or a loaded representation reports a changed flag;
    // otherwise the current marker is kept.
    if (update) {
      executeHandleFulltextDescriptor = true;
    }

    if (!executeHandleFulltextDescriptor) {
      try {
        Representation[] reps = getLoadedCompleteRepresentationList();
        for (int i = 0; i < reps.length; i++) {
          if (reps[i].isFulltextPropertyChanged()) {
            executeHandleFulltextDescriptor = true;
            log.debug("Changes to fulltext descriptor will be stored");
          }
        }
      } catch (RuntimeException e) {
        // ignore: only in case of minor problems
        log.info("Minor problem ignored", e);
      }
    }

    String newFulltext;
    if (executeHandleFulltextDescriptor) {
      Representation[] reps = getCompleteRepresentationList();
      int rep = -1;
      int partrep = -1;
      String pds = "";
      boolean changed = false;
      for (int i = 0; i < reps.length; i++) {
        if (reps[i].isFulltextPropertyChanged()) {
          changed = true;
        }
        boolean ft = reps[i].isFulltext();
        if (ft) {
          if (rep != -1) {
            throw new SEDNABlueLineException("Multiple representations are defined as fulltext representations.");
          }
          // A stored representation contributes its model number, a new one its position in the
          // list.
          if (reps[i].getSednaObject() != null) {
            rep = reps[i].getSednaObject().getNumber();
          } else {
            rep = i;
          }
        }
        for (int j = 0; j < reps[i].getPartDocumentCount(); j++) {
          boolean pft = false;
          try {
            // Parts that cannot report a fulltext flag are skipped.
            pft = reps[i].getPartDocument(j).isFulltext();
          } catch (UnsupportedOperationException e) {
            // do nothing
            continue;
          }
          if (pft) {
            if (partrep == -1) {
              partrep = reps[i].getRepresentationNumber();
            } else {
              if (partrep != reps[i].getRepresentationNumber()) {
                throw new SEDNABlueLineException("Parts of multiple representations are defined as fulltext representations.");
              }
            }
            if ("".equals(pds)) {
              pds = Integer.toString(j);
            } else {
              pds += "," + j;
            }
          }
        }
        if ((rep > -1) && (pds.length() > 0)) {
          throw new SEDNABlueLineException("Fulltext flag must not be defined for representations and part documents");
        }
      }
      // Without a changed flag the previous marker is kept, unless update forces recomputation.
      if (!changed && !update) {
        newFulltext = fulltextDescriptor;
      } else {
        if (rep > -1) {
          newFulltext = Integer.toString(rep);
        } else {
          if (pds.length() > 0) {
            newFulltext = partrep + ":" + pds;
          } else {
            newFulltext = "";
          }
        }
      }
    } else {
      newFulltext = fulltextDescriptor;
    }
    if (newFulltext != null) {
      newFulltext = newFulltext.trim();
    }

    Attribute att = getSednaInformationObject().getAttributeByKeyID("00000015-0002-9000-0000-000000000001");
    if (att != null) {
      if ((newFulltext != null) && (newFulltext.length() > 0)) {
        String oldValue = "";
        List<String> oldValues = att.getStringValues();
        if ((oldValues != null) && !oldValues.isEmpty()) {
          oldValue = oldValues.get(0);
        }
        // The attribute is rewritten only when its first value differs; an empty marker removes
        // the attribute.
        if ((oldValue == null) || (oldValue.length() == 0) || (!oldValue.equals(newFulltext))) {
          List<Object> values = new ArrayList<>();
          values.add(newFulltext);
          att.setValues(values);
        }
      } else {
        getSednaInformationObject().removeAttribute(att);
      }
    } else {
      if ((newFulltext != null) && (newFulltext.length() > 0)) {
        try {
          AttributeDefinition attDef = getSednaSession().getSchemaService().findAttributeDefinition("00000015-0002-9000-0000-000000000001");
          att = getSednaSession().getDocumentFactory().createAttribute(attDef, newFulltext);

          // With avoidNewAttributes, a new attribute is handed back through newAttributes instead
          // of being added to the version.
          if (avoidNewAttributes) {
            newAttributes.add(att);
          } else {
            getSednaInformationObject().addAttribute(att);
          }
        } catch (SchemaServiceException e) {
          log.error("Fulltext descriptor was not saved.", e);
          throw new SEDNABlueLineException(e);
        }
      }
    }
    return newFulltext;
  }

  public boolean isUseParentRights() {
    return false;
  }

  public void setUseParentRights(boolean useParentRights) {
  }

  public boolean hasAnnotatedParts() {
    // Loads all representations without the rights filter and stops at the first annotated one.
    IRepresentation[] rep = getInternalRepresentationList();
    for (IRepresentation representation : rep) {
      if (representation.hasAnnotatedPartDocuments()) {
        return true;
      }
    }
    return false;
  }

  public boolean hasSignatures() {
    IRepresentation[] rep = getInternalRepresentationList();
    for (IRepresentation representation : rep) {
      if (((Representation) representation).hasSignatures()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isDirty() {
    // Dirty when the base state, any representation, pending security entries or the version model
    // has changes.
    if (super.isDirty()) {
      return true;
    }
    List<Representation> docRepresentations = representations;
    if (docRepresentations != null) {
      for (AbstractRepresentation rep : docRepresentations) {
        if (rep.isDirty()) {
          return true;
        }
      }
    }
    if (isSecurityEntriesDirty()) {
      return true;
    }

    return getSednaInformationObject().isDirty();
  }

  @Override
  protected String getInternalCreatorID() {
    return getDocumentVersion().getCreatorId();
  }

  @Override
  protected String getInternalIDOfDeletingUser() {
    return getSEDNADocument().getLogicallyDeletedBy();
  }

  @Override
  public boolean isArchived() {
    // A stored document in new-version mode reports false; otherwise a stored ID or new-version
    // mode decides.
    if (isArchiveAsNewVersion() && sednaDocument.getSednaId() != null) {
      return false;
    }
    return (sednaDocument.getSednaId() != null) || isArchiveAsNewVersion();
  }

  /**
   * Note: only implemented for {@link DocumentInstanceRight} rights
   */
  public boolean hasRight(Object right) {
    // Maps the right object to its numeric index; any other object is refused.
    if (right instanceof DocumentInstanceRight) {
      return hasRight(session, session.getDocumentInstanceRightsMapper().getRightIndex((DocumentInstanceRight) right));
    } else {
      return false;
    }
  }

  /**
   * Note: Only works for {@link DocumentInstanceRight} implementations
   */
  public void denyRight(Object right) {
    if (right instanceof DocumentInstanceRight) {
      denyRight(session, session.getDocumentInstanceRightsMapper().getRightIndex((DocumentInstanceRight) right));
    }
  }

  /**
   * Note: Only works for {@link DocumentInstanceRight} implementations
   */
  public void removeRightDenial(Object right) {
    if (right instanceof DocumentInstanceRight) {
      removeRightDenial(session, session.getDocumentInstanceRightsMapper().getRightIndex((DocumentInstanceRight) right));
    }
  }

  /**
   * Tests if the provided permission is provided to the current user in a delegated fashion.
   *
   * @param right
   *          the permission to test (only works for {@link DocumentInstanceRight}s)
   * @return true if the signed-in user has the provided permission in a delegated fashion, false
   *         otherwise
   */
  public boolean hasDelegateRight(Object right) {
    if ((right == null) && (getID() == null)) {
      return false;
    }

    // The right is turned into a permission ID; without one, or for a document with no unique key
    // yet, the answer is false.
    String permissionID = getSession().getDocumentInstanceRightsMapper().getPermission((DocumentInstanceRight) right);
    if (permissionID != null) {
      try {
        IDocumentID docID = getDocumentID();
        if ((docID == null) || (docID.getUniqueKey() == null)) {
          return false;
        }
        return getSession().getSednaSession().getSecurityService().hasDelegatePermission(docID.getUniqueKey(), permissionID, getContentRepositoryID());
      } catch (SecurityServiceException e) {
        throw new SEDNABlueLineException(e);
      }
    }
    return false;
  }

  public void setDatabase(IDatabase database) {
    // For a stored document or a new version, choosing the current database again does nothing,
    // and servers older than 3.3.0 refuse a change; for an unsaved document the model's repository
    // is switched at once.
    if (database == null) {
      throw new SEDNABlueLineException("New database must not be null");
    }
    if ((sednaDocument.getSednaId() != null || archiveAsNewVersion)) {
      String currentDatabaseID = getDatabaseID();
      if (currentDatabaseID != null && currentDatabaseID.equals(database.getDatabaseID())) {
        return;
      } else if (session.compareServerVersionTo(3, 3, 0) < 0) {
        throw new SEDNABlueLineException("Changing the database is not allowed, if the document is already stored");
      }
    }
    preferredDatabase = database;
    setDirty(true);
    if (sednaDocument.getSednaId() == null) {
      Database db = (Database) database;
      if (db.getSednaObject() != null) {
        String contentRepositoryId = db.getSednaObject().getSednaId();
        ((DocumentInt) sednaDocument).setContentRepositoryId(contentRepositoryId);
      }
    }
  }

  public boolean hasInstanceRights() {
    return sednaDocument.hasAdditionalRights();
  }

  public void copyRightsFromClass() {
    // Copies each class security entry into the instance entries, minus the four rights removed
    // below.
    ArchiveClass archiveClass = getArchiveClass();
    if (archiveClass != null) {
      IExtSecurityEntries<DocumentInstanceRight> securityEntriesOfClass = archiveClass.getSecurityEntries();
      IExtSecurityEntries<DocumentInstanceRight> securityEntries = getSecurityEntries();
      Iterator<IExtSecurityEntry<DocumentInstanceRight>> iterator = securityEntriesOfClass.iterator();
      while (iterator.hasNext()) {
        IExtSecurityEntry<DocumentInstanceRight> securityEntry = iterator.next();
        Set<DocumentInstanceRight> set = new HashSet<>(Arrays.asList(securityEntry.getRightMask()));
        // if we copy all entries, the user may create new documents etc. We must
        // filter the corresponding rights
        set.remove(DocumentInstanceRight.CREATE_DOCUMENT);
        set.remove(DocumentInstanceRight.EDIT);
        set.remove(DocumentInstanceRight.DELETE);
        set.remove(DocumentInstanceRight.IGNORE_PARENT_RIGHTS);
        securityEntries.setSecurityIdentifier(securityEntry.getSecurityEntryType(), securityEntry.getSecurityIdentifierID(), securityEntry.getSecurityIdentifierType(),
            set.toArray(new DocumentInstanceRight[set.size()]));
      }
    }
  }

  public int deleteReplicas(Set<IDataStore> keepPool, int pKeepCount, boolean deleteSynchronous) {
    // The keep count is at least 1, e.g. 0 or -2 becomes 1; data stores without a model object are
    // left out of the keep pool. The document must be stored.
    try {
      String contentRepository = sednaDocument.getContentRepositoryId();
      String docID = sednaDocument.getSednaId();
      Set<DataStore> dataStoreSet = new HashSet<>();
      if (keepPool != null) {
        for (IDataStore dataStore : keepPool) {
          DataStore store = ((BLDataStore) dataStore).getSednaObject();
          if (store != null) {
            dataStoreSet.add(store);
          }
        }
      }
      int keepCount;
      if (pKeepCount < 1) {
        keepCount = 1;
      } else {
        keepCount = pKeepCount;
      }
      if ((contentRepository == null) || (docID == null)) {
        throw new SEDNABlueLineException("ContentRepository is null or the document isnt archived yet.");
      }
      return session.getSednaSession().getDocumentService().deleteReplicas(docID, contentRepository, dataStoreSet, keepCount, deleteSynchronous);
    } catch (DocumentServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  @Override
  public IAuditQuery prepareAuditTrailQuery() {
    if (isExternal()) {
      throw new SEDNABlueLineException("Cannot prepare AuditTrail query for external documents");
    }
    IAuditTrailService auditTrailService = session.getDocumentServer().getAuditTrailService(session);
    IAuditTrailFactory auditTrailFactory = auditTrailService.getFactory();
    IAuditQuery auditQuery = auditTrailFactory.createAuditQuery();
    IAuditTargetReference targetReference = auditTrailFactory.createTargetReference(getContentRepositoryID(),
        getDocumentID().getUniqueKey() + "_" + getVersionNo(), getDocumentID().getDocumentDate(), null);
    IAuditTargetReference tarRefWithoutVersion = auditTrailFactory.createTargetReference(getContentRepositoryID(), getDocumentID().getUniqueKey(),
        getDocumentID().getDocumentDate(), null);
    ArrayList<IAuditTargetReference> targetReferenceList = new ArrayList<>();
    targetReferenceList.add(tarRefWithoutVersion);
    targetReferenceList.add(targetReference);
    auditQuery.setTarget1References(targetReferenceList);
    return auditQuery;
  }

  public void updatePrimaryParent(IInformationObject primaryParent) {
    // Sets or, with null, clears the primary parent on the server for a clean document, then
    // reloads internal structures from the returned document. A failure mentioning SEDNA0011E gets
    // a clearer message when the parent's database differs from the one configured for primary
    // parents.
    if (isDirty()) {
      throw new SEDNABlueLineException("Updating the primary parent object is not allowed, if the document is dirty", 3, 10001, 0);
    }
    String uuid;
    if (primaryParent == null) {
      uuid = null;
    } else {
      uuid = primaryParent.getDocumentID().getUniqueKey();
    }
    com.sytavia.sedna.client.model.Document newSednaDocument;
    try {
      newSednaDocument = session.getSednaSession().getDocumentService().updatePrimaryParentObject(sednaDocument.getContentRepositoryId(), sednaDocument.getSednaId(), uuid);
    } catch (DocumentServiceException e) {
      SEDNABlueLineException newException = null;
      if (e.getMessage() != null && e.getMessage().contains("SEDNA0011E")) {
        try {
          String primaryParentDBName = primaryParent.getDatabaseName();
          String configuredDBName = session.getDatabase(session.getDatabase(getDatabaseID()).getPrimaryParentDatabaseID()).getDatabaseName();
          if (!primaryParentDBName.equals(configuredDBName)) {
            newException = new SEDNABlueLineException("The requested primary parent is stored in database \"" + primaryParentDBName + "\", but primary parents for this object must be stored in database \"" + configuredDBName + "\"");
          }
        } catch (RuntimeException e1) {
          // ignore
        }
      }
      if (newException != null) {
        throw newException;
      }
      throw new SEDNABlueLineException(e);
    }
    updateInternalStructures(newSednaDocument);
  }

  private void updateInternalStructures(com.sytavia.sedna.client.model.Document newSednaDocument) {
    // Switches to the same version number in the new model, updates annotation flags, reloads
    // descriptors, merges representations, applies fulltext marks and the modifier again, and
    // clears related object information.
    String versionNumber = getDocumentVersion().getVersionNumber();
    for (DocumentVersion v : newSednaDocument.getDocumentVersions()) {
      if (v.getVersionNumber().equals(versionNumber)) {
        setSednaInformationObject(v);
        try {
          for (RepresentationStructureInformation structureInformation : v.getDocumentStructureInformation().getRepresentationStructureInformations()) {
            List<Representation> docRepresentations = representations;
            if (docRepresentations != null) {
              for (Representation rep : docRepresentations) {
                if (rep.getRepresentation() != null && rep.getRepresentation().getSednaId().equalsIgnoreCase(structureInformation.getID())) {
                  if (rep.getImplementation() instanceof ExistingRepresentation) {
                    ((ExistingRepresentation) rep.getImplementation()).setHasAnnotatedParts(structureInformation.getHasAnnotationLayers());
                  }
                }
              }
            }
          }
        } catch (RuntimeException e) {
          log.warn("Exception ignored: ", e);
        }
      }
    }

    // The old list must be taken before the merge replaces it.
    ArrayList<Representation> oldRepresentations = representations;
    sednaDocument = newSednaDocument;
    String fulltext = initDescriptors();
    updateRepresentations(oldRepresentations);
    initFulltextDefinition(fulltext);
    updateCreatorObject();
    setRelatedObjectInformation(null);
  }

  @Override
  protected ChildObject getChildObject() {
    return sednaDocument;
  }

  @Override
  public String getDatabaseID() {
    // A staged database wins over the version's repository ID, which is converted to external
    // form.
    if (preferredDatabase != null) {
      return preferredDatabase.getDatabaseID();
    }
    // only the attached database of the document should be used
    if (getSednaInformationObject() != null) {
      return Database.getExternalDatabaseId(getSednaInformationObject().getContentRepositoryId());
    } else {
      return null;
    }
  }

  @Override
  public String getDatabaseName() {
    if (preferredDatabase != null) {
      return preferredDatabase.getDatabaseName();
    }
    String dbid = getDatabaseID();
    if (dbid != null && session != null) {
      IDatabase db = session.getDatabase(dbid);
      if (db != null) {
        return db.getDatabaseName();
      }
    }
    return null;
  }

  @Override
  public void commit() {
    if (isExternal()) {
      throw new SEDNABlueLineException("Method must not be called for external documents.");
    }
    if (isArchiveAsNewVersion() || !isArchived()) {
      // The listener's preAction returns the document to act on, and that returned object is the
      // one archived.
      IDocument doc = OpenApiInvoker.getArchiveListener(this.session.getServerKey()).preAction(session.getDocumentServer(), session, this);
      Document docImpl = (Document) doc;
      try {
        int docReleaseStatus = getReleaseStatus();
        ReleaseStatus rs = null;
        switch (docReleaseStatus) {
        case 0:
          rs = ReleaseStatus.RELEASED;
          break;
        case 1:
          rs = ReleaseStatus.IN_PROGRESS;
          break;
        default:
          throw new SEDNABlueLineException("Release status " + docReleaseStatus + " not supported");
        }
        if (docImpl.isArchiveAsNewVersion()) {
          docImpl.archiveAsNewVersion(rs);
        } else if (!docImpl.isArchived()) {
          docImpl.archive(rs);
        }
        OpenApiInvoker.getArchiveListener(this.session.getServerKey()).postAction(session.getDocumentServer(), session, doc, null);
      } catch (BlueLineException e) {
        OpenApiInvoker.getArchiveListener(this.session.getServerKey()).postAction(session.getDocumentServer(), session, doc, e);
        throw e;
      }
    } else {
      OpenApiInvoker.getKeyChangeListener(this.getSession().getServerKey()).preAction(session.getDocumentServer(), session, this);
      try {
        updateVersion(true);
        OpenApiInvoker.getKeyChangeListener(this.getSession().getServerKey()).postAction(session.getDocumentServer(), session, this, null);
      } catch (BlueLineException e) {
        OpenApiInvoker.getKeyChangeListener(this.getSession().getServerKey()).postAction(session.getDocumentServer(), session, this, e);
        throw e;
      }
    }
    // A pending release status is cleared only after success.
    releaseStatus = null;
  }

  @Override
  public void setReleaseStatus(int releaseStatus) {
    // Codes 0 to 4 are accepted, matching getReleaseStatus; only unsaved documents or new versions
    // may set one.
    if (isArchived() && !archiveAsNewVersion) {
      throw new SEDNABlueLineException("setReleaseStatus is not allowed for archived documents");
    }
    if (releaseStatus > 4 || releaseStatus < 0) {
      throw new SEDNABlueLineException(releaseStatus + " is an invalid value for the release status");
    }

    this.releaseStatus = releaseStatus;
  }

  /**
   * Holds the initial link for a document not yet archived; archive attaches it to the document as
   * its relationship.
   */
  private class DocumentCreationContext implements IInternalCreationContext {

    private SimpleRelationship initialLink = null;

    public void initLink(String docid, String nodeid) {
      initLink(docid, nodeid, null);
    }

    /**
     * A blank docid removes the link. Otherwise the target must have a known, non-reporting meta
     * type; a node ID is allowed only for record, directory and favorite targets, each selecting a
     * fixed repository ID, and the process-instance definition requires a process target.
     */
    private void initLink(String docid, String nodeid, String definitionID) {

      if (isArchived() || archiveAsNewVersion) {
        throw new SEDNABlueLineException("setInitialLink is not allowed for archived documents");
      }

      if (docid == null || docid.trim().length() == 0) {
        // removing initial link
        initialLink = null;
      } else {
        DocumentServer docServer = session.getDocumentServer();

        // make sure that a link to internal documents is allowed
        SchemaMetaType metaType = null;
        try {
          metaType = docServer.getSchemaMetaType(docid);
        } catch (RuntimeException e) {
          // ignore
        }
        if (metaType == null || SchemaMetaType.REPORTING.equals(metaType)) {
          throw new SEDNABlueLineException("InformationObject with ID \"" + docid + "\" is not a valid source for an initial link");
        }

        // infer the content repository ID from the document type
        String nodeContentRepositoryID = null;
        if (nodeid != null && nodeid.trim().length() > 0) {
          if (SchemaMetaType.RECORD.equals(metaType)) {
            nodeContentRepositoryID = "00000018-0004-9000-0000-000000000001";
          } else if (SchemaMetaType.DIRECTORY.equals(metaType)) {
            nodeContentRepositoryID = "00000018-0004-9000-0000-000000000002";
          } else if (SchemaMetaType.FAVORITE.equals(metaType)) {
            nodeContentRepositoryID = "00000018-0004-9000-0000-000000000005";
          } else {
            throw new SEDNABlueLineException(
                "Providing a node id is not allowed for information objects of type \"" + metaType + "\" (ID: \"" + docid + "\")");
          }
        }

        if ("00000018-0014-9000-0000-000000000006".equals(definitionID) && !SchemaMetaType.PROCESS.equals(metaType)) {
          throw new SEDNABlueLineException(
              "initLinksFromProcessInstance is not allowed for information objects of type \"" + metaType + "\" (ID: \"" + docid + "\")");
        }

        // The created link gets the definition ID only in the process-instance variant.
        initialLink = (SimpleRelationship) docServer.createLink(session, docid, nodeid, nodeContentRepositoryID, null, null, false, true, null);

        if ("00000018-0014-9000-0000-000000000006".equals(definitionID)) {
          Relationship sednaRelationship = initialLink.getRelationship();
          sednaRelationship.setRelationshipDefinitionId("00000018-0014-9000-0000-000000000006");
        }
      }
    }

    @Override
    public ILink getLink() {
      return this.initialLink;
    }

    public void initLinkFromProcessInstance(String informationObjectID) {
      initLink(informationObjectID, null, "00000018-0014-9000-0000-000000000006");
    }

  }

  public IDocumentPart addContentLinkPartDocument(int repNo, ContentLinkType linkType, String link) {
    // A content link must be the only content: at most one representation without parts, and only
    // representation 0. The link values are kept for the built-in descriptors.
    if (getRepresentationCount() > 1 || (getRepresentationCount() == 1 && getPartDocumentCount(0) > 0)) {
      throw new SEDNABlueLineException("Adding content links is not allowed, if the document contains already data");
    }
    if (repNo != 0) {
      throw new SEDNABlueLineException("Adding content links is allowed to the first representation only");
    }
    DocumentPart part = new DocumentPart(session, linkType, link);

    addPartDocument(part, 0);
    contentLink = link;
    contentLinkType = linkType;
    return part;
  }

  @Override
  public boolean hasLinkedContent() {
    // Linked only when both link and type are set on the version; one without the other is logged
    // as inconsistent.
    if (getSednaObject().getContentLink() != null && getSednaObject().getContentLinkType() != null) {
      return true;
    }
    if (getSednaObject().getContentLink() == null && getSednaObject().getContentLinkType() != null || getSednaObject().getContentLink() != null && getSednaObject().getContentLinkType() == null) {
      log.warn("Inconsistent values for document: ContentLink: " + getSednaObject().getContentLink() + ", ContentLinkType: " + getSednaObject().getContentLinkType());
    }
    return false;
  }

  public void setContentLinkProperties(ContentLinkType linkType, String link) {
    contentLinkType = linkType;
    contentLink = link;
  }

  @Override
  public ICreationContext getCreationContext() {
    return creationContext;
  }

  public Map<String, ContentValidationStatus> validateContent(IDataStore dataStore, boolean validateHashValue) {
    // Requires a stored document; the result is keyed by storage locator ID, with statuses mapped
    // to the BlueLine enum.
    try {
      if (sednaDocument == null || sednaDocument.getSednaId() == null) {
        throw new SEDNABlueLineException("Operation validateContent is not permitted, document is not yet archived");
      }
      String dataStoreID = (dataStore != null) ? dataStore.getID() : null;
      Map<StorageLocator, com.sytavia.sedna.client.model.document.ContentValidationStatus> status = session.getSednaSession().getStorageService().validateContent(sednaDocument,
          dataStoreID, validateHashValue);
      Map<String, ContentValidationStatus> result = new HashMap<>();
      for (Map.Entry<StorageLocator, com.sytavia.sedna.client.model.document.ContentValidationStatus> entry : status.entrySet()) {
        result.put(entry.getKey().getSednaId(), convertContentValidationStatus(entry.getValue()));
      }
      return result;
    } catch (StorageServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * NOT_FOUND maps to CONTENT_NOT_FOUND; values not listed map to UNKNOWN.
   */
  private ContentValidationStatus convertContentValidationStatus(com.sytavia.sedna.client.model.document.ContentValidationStatus value) {
    switch (value) {
    case OK:
      return ContentValidationStatus.OK;
    case HASHALGORITHM_NOT_FOUND:
      return ContentValidationStatus.HASHALGORITHM_NOT_FOUND;
    case HASHVALUE_DOES_NOT_MATCH:
      return ContentValidationStatus.HASHVALUE_DOES_NOT_MATCH;
    case NO_HASHVALUE:
      return ContentValidationStatus.NO_HASHVALUE;
    case NOT_FOUND:
      return ContentValidationStatus.CONTENT_NOT_FOUND;
    default:
      return ContentValidationStatus.UNKNOWN;
    }
  }

  public String getFulltext() {
    return fulltextDescriptor;
  }

  public String getContentLink() {
    return contentLink;
  }

  public ContentLinkType getContentLinkType() {
    return contentLinkType;
  }

  public Boolean getDefaultRepresentationHasSignatures() {
    // Same fallbacks as the DefaultRepresentationHasSignatures descriptor.
    try {
      int defRep = getDefaultRepresentation();
      Representation rep = getRepresentation(defRep);
      if (rep == null) {
        return false;
      }
      return rep.hasSignatures();
    } catch (BlueLineException e) {
      log.error("Error occurred while checking internal descriptor DefaultRepresentationHasSignatures", e);
      if (!initAnnotationInfo()) {
        return null;
      }
      return defaultRepHasSignatures;
    }
  }

  public Boolean getDefaultRepresentationHasAnnotations() {
    try {
      int defRep = getDefaultRepresentation();
      Representation rep = getRepresentation(defRep);
      if (rep == null) {
        return false;
      }
      return rep.hasAnnotatedPartDocuments();
    } catch (BlueLineException e) {
      log.error("Error occurred while checking internal descriptor DefaultRepresentationHasAnnotations", e);
      if (!initAnnotationInfo()) {
        return null;
      }
      return defaultRepHasAnnotations;
    }
  }

  public Boolean getHasAnnotations() {
    try {
      return hasAnnotatedParts();
    } catch (BlueLineException blException) {
      log.error("Error occurred while checking document has annotations", blException);
      if (!initAnnotationInfo()) {
        return null;
      }
      return hasAnnotations;
    }
  }

  public Boolean getHasSignatures() {
    if (!initAnnotationInfo()) {
      return null;
    }
    return hasSignatures || hasSignatures();
  }

  protected void reportStorageLocator(StorageLocator storageLocator) {
    // Records the locator's single-instance flag when it appears during replication.
    storageLocatorSingleInstanceInfo.put(storageLocator, storageLocator.isSingleInstanceLocator());
  }

  protected ThreeValuedLogic isSingleInstanceLocator(StorageLocator storageLocator) {
    // Looks up by object first, then by ID among recorded locators; UNDEFINED when the locator is
    // unknown or null.
    if (storageLocator != null) {
      Boolean info = storageLocatorSingleInstanceInfo.get(storageLocator);
      if (info == null && storageLocator.getSednaId() != null) {
        for (Map.Entry<StorageLocator, Boolean> sl : storageLocatorSingleInstanceInfo.entrySet()) {
          if (storageLocator.getSednaId().equals(sl.getKey().getSednaId())) {
            info = sl.getValue();
          }
        }
      }
      return info != null ? ThreeValuedLogic.fromBool(info) : ThreeValuedLogic.UNDEFINED;
    }
    return ThreeValuedLogic.UNDEFINED;
  }

  @Override
  protected Date getFirstVersionDate() {
    return (getSEDNADocument() != null ? getSEDNADocument().getFirstInstanceDate() : null);
  }

  public void verifyInheritedPrimaryParentDescriptors() {
    // Asks the service to apply the primary parent's inherited attributes to this clean document,
    // telling it whether representations are present, then reloads from the returned document.
    if (isDirty()) {
      throw new SEDNABlueLineException("Updating with the primary parent descriptor values is not allowed, if the document is dirty", 3, 10001, 0);
    }
    com.sytavia.sedna.client.model.Document newSednaDocument;
    try {
      newSednaDocument = session.getSednaSession().getDocumentService().inheritPrimaryParentAttributes(sednaDocument.getSednaId(), sednaDocument.getContentRepositoryId(),
          ((representations != null) && (!representations.isEmpty())));
    } catch (ServiceException e) {
      throw new SEDNABlueLineException(e);
    }
    updateInternalStructures(newSednaDocument);
  }
}
