/*
 * Adapts the session's audit trail service to IAuditTrailService. Audit categories are loaded once
 * and cached by id, and operation types are gathered from those categories and cached by number.
 * Logging and searching unwrap the BlAuditRecord and BlAuditQuery arguments, call the server, and
 * wrap the results again. resolveTargetObjects builds one composite key per referenced target,
 * resolveObjects looks each key up according to its meta-type prefix (information objects in one
 * batch, everything else one by one), and the results are then set on the records and their
 * references. Checked AuditTrailServiceException is rethrown as SEDNABlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.audittrail;

import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IGroup;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.audittrail.IAuditCategory;
import com.sytavia.blueline.audittrail.IAuditQuery;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IAuditTargetReference;
import com.sytavia.blueline.audittrail.IAuditTrailFactory;
import com.sytavia.blueline.audittrail.IAuditTrailService;
import com.sytavia.blueline.audittrail.IOperationType;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.sedna.client.audittrailservice.AuditTrailServiceException;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineSystem;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AuditCategory;
import com.sytavia.sedna.client.model.AuditRecord;

import de.serac.bluelineimpl.interfaces.IInternalDocumentHitList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlAuditTrailService implements IAuditTrailService {

  private Session session;
  /**
   * Read without the lock by the finder methods; it is set only after the map is filled inside the
   * synchronized init, so by volatile semantics a reader that sees true also sees the full map.
   */
  private volatile boolean auditTrailCategoriesInitialized = false;
  /**
   * Keyed by category id.
   */
  private Map<String, IAuditCategory> auditCategories;
  private IAuditTrailFactory auditTrailFactory;
  /**
   * Keyed by operation type number; stays null until initOperationTypes first runs.
   */
  private Map<Integer, IOperationType> operationTypes;

  /**
   * Other ISession implementations are rejected because every method here needs the
   * Session-specific accessors such as getSednaSession and getOrgaCache.
   */
  public BlAuditTrailService(ISession session) {
    if (!(session instanceof Session)) {
      throw new SEDNABlueLineException("Wrong parameter: session");
    } else {
      this.session = (Session) session;
    }
  }

  /**
   * The flag is checked again under the lock, so concurrent first callers load the categories only
   * once. If the server call throws, the flag stays false and the next call starts over with a
   * fresh map.
   */
  private synchronized void initAuditCategories() {
    if (!auditTrailCategoriesInitialized) {
      auditCategories = new HashMap<String, IAuditCategory>();
      try {
        Set<AuditCategory> acs = session.getSednaSession().getAuditTrailService().findAllAuditCategories();
        Iterator<AuditCategory> it = acs.iterator();
        while (it.hasNext()) {
          AuditCategory ac = it.next();
          IAuditCategory a = new BlAuditCategory(session, ac);
          auditCategories.put(a.getId(), a);
        }
      } catch (AuditTrailServiceException e) {
        throw new SEDNABlueLineException(e);
      }
      auditTrailCategoriesInitialized = true;
    }
  }

  /**
   * Builds a new list on each call, so callers can change it without touching the cache; the order
   * follows HashMap iteration and is not defined.
   */
  public List<IAuditCategory> findAllAuditCategories() {
    if (!auditTrailCategoriesInitialized) {
      initAuditCategories();
    }
    List<IAuditCategory> acs = new ArrayList<IAuditCategory>();
    acs.addAll(auditCategories.values());
    return acs;
  }

  @Override
  public IAuditCategory findAuditCategory(String categoryId) {
    if (!auditTrailCategoriesInitialized) {
      initAuditCategories();
    }
    // Returns null for an unknown id.
    return auditCategories.get(categoryId);
  }

  @Override
  public void log(IAuditRecord auditRecord) {

    // A record that was already logged is write-protected and cannot be sent a second time.
    if (((BlAuditRecord) auditRecord).isWriteProtected()) {
      throw new SEDNABlueLineException("AuditRecord already exists on the server");
    }
    AuditRecord ar = ((BlAuditRecord) auditRecord).getAuditRecord();
    try {
      // A false result means the server ignored the record; this is only accepted when the record
      // is flagged as may-be-ignored, otherwise the exception leaves the record unprotected.
      if (!session.getSednaSession().getAuditTrailService().log(ar)) {
        if (!((BlAuditRecord) auditRecord).isMayBeIgnored()) {
          throw new SEDNABlueLineException("AuditTrailRecord was ignored by the server. Please check the configuration of AuditTrail.");
        }
      }
      ((BlAuditRecord) auditRecord).setWriteProtected();
    } catch (AuditTrailServiceException e) {
      throw new SEDNABlueLineException(e);
    }
  }

  /**
   * Null lists and null entries are skipped, and duplicate repository ids collapse in the set. Any
   * external repository aborts the whole search before the server is called.
   */
  @Override
  public List<IAuditRecord> searchAuditRecords(IAuditQuery auditQuery,
          List<IContentRepository> contentRepositories,
          boolean searchGlobalRecords) {

    Set<String> contentRepositoryIds = new HashSet<String>();
    if (contentRepositories != null) {
      for (IContentRepository cr : contentRepositories) {
        if (cr != null) {
          if (cr.isExternal()) {
            throw new SEDNABlueLineException("Searching audit trail records not possible in external content repositories");
          }
          contentRepositoryIds.add(cr.getId());
        }
      }
    }

    List<IAuditRecord> rc = new ArrayList<IAuditRecord>();
    List<AuditRecord> ars;
    try {
      ars = session.getSednaSession().getAuditTrailService().searchAuditRecords(((BlAuditQuery) auditQuery).getAuditQuery(), contentRepositoryIds, searchGlobalRecords);
      for (AuditRecord ar : ars) {
        rc.add(new BlAuditRecord(session, ar));
      }
    } catch (AuditTrailServiceException e) {
      throw new SEDNABlueLineException(e);
    }

    return rc;
  }

  @Override
  public IAuditTrailFactory getFactory() {
    if (auditTrailFactory == null) {
      auditTrailFactory = new BlAuditTrailFactory(session);
    }
    return auditTrailFactory;
  }

  /**
   * Fills a local map and assigns the field only at the end, so readers never see a partly built
   * map through the field. If two categories share an operation type number, the one iterated last
   * wins.
   */
  private synchronized void initOperationTypes() {
    List<IAuditCategory> ats = findAllAuditCategories();
    Map<Integer, IOperationType> operationTypesMap = new HashMap<Integer, IOperationType>(ats.size());
    Iterator<IAuditCategory> it = ats.iterator();
    while (it.hasNext()) {
      List<IOperationType> ots = it.next().getOperationTypes();
      Iterator<IOperationType> iot = ots.iterator();
      while (iot.hasNext()) {
        IOperationType ot = iot.next();
        operationTypesMap.put(ot.getOperationTypeNr(), ot);
      }
    }
    operationTypes = operationTypesMap;
  }

  @Override
  public IOperationType findOperationTypeByNr(int operationTypeNr) {
    if (operationTypes == null) {
      initOperationTypes();
    }
    // Returns null for an unknown number.
    return operationTypes.get(operationTypeNr);
  }

  /**
   * Works in three passes: collect the keys of all targets, resolve every key in one go through
   * resolveObjects, then set the resolved object on each reference and record. A null or empty
   * list returns at once.
   */
  public void resolveTargetObjects(List<IAuditRecord> auditRecords) {
    if (auditRecords == null || auditRecords.isEmpty()) {
      return;
    }
    Map<String, Object> resolvedObjects = new HashMap<String, Object>();
    Set<String> keys = new HashSet<String>(auditRecords.size() * 4);
    for (IAuditRecord record : auditRecords) {
      for (IAuditTargetReference atr : record.getTargetReferences()) {
        if (atr != null && atr.getReferenceId() != null) {
          String key = getTargetKey(atr.getMetaTypeDescription(), atr.getReferenceId(), atr.getContentRepositoryId());
          keys.add(key);
        }
      }
      if (record.getObject1ID() != null) {
        // The object1 key is built with a null repository, which becomes the literal text "null";
        // isInformationObject therefore never treats such a key as an information object.
        String key = getTargetKey(record.getObject1Metatype(), record.getObject1ID(), null);
        keys.add(key);
      }
    }

    resolveObjects(keys, resolvedObjects);

    // Indexes the resolved process instances and tasks (plus each task's process instance) by
    // numeric id, for records that have only an object1 numeric id.
    Map<Long, Object> objectsForNumericIDs = new HashMap<Long, Object>();
    for (Object object : resolvedObjects.values()) {
      if (object instanceof IProcessInstance) {
        objectsForNumericIDs.put(((IProcessInstance) object).getNumericID(), object);
      } else if (object instanceof ITask) {
        ITask task = (ITask) object;
        objectsForNumericIDs.put(task.getNumericID(), object);
        objectsForNumericIDs.put(task.getProcessInstance().getNumericID(), task.getProcessInstance());
      }
    }

    for (IAuditRecord record : auditRecords) {
      for (IAuditTargetReference atr : record.getTargetReferences()) {
        if (atr != null && atr.getReferenceId() != null) {
          String key = getTargetKey(atr.getMetaTypeDescription(), atr.getReferenceId(), atr.getContentRepositoryId());
          Object obj = resolvedObjects.get(key);
          ((BlAuditTargetReference) atr).setResolvedObject(obj);
        } else if (atr != null) {
          ((BlAuditTargetReference) atr).setResolvedObject(null);
        }
      }
      if (record.getObject1ID() != null) {
        String key = getTargetKey(record.getObject1Metatype(), record.getObject1ID(), null);
        Object obj = resolvedObjects.get(key);
        ((BlAuditRecord) record).setResolvedObject(obj);
      } else if (record.getObject1NumericID() > 0) {
        Object obj = objectsForNumericIDs.get(record.getObject1NumericID());
        ((BlAuditRecord) record).setResolvedObject(obj);
      } else {
        ((BlAuditRecord) record).setResolvedObject(null);
      }
    }
  }

  /**
   * Returns the type code used to build a DocumentID, but only when the repository part is not the
   * text "null"; PROCESS and TASK share "T". For example, "TASK###17###null" returns null here, so
   * resolveObjects treats it as a task definition instead.
   */
  private String isInformationObject(String[] parts) {
    if (!"null".equals(parts[2])) {
      if ("DOCUMENT".equals(parts[0])) {
        return "D";
      }
      if ("RECORD".equals(parts[0])) {
        return "R";
      }
      if ("FAVORITE".equals(parts[0])) {
        return "F";
      }
      if ("DIRECTORY".equals(parts[0])) {
        return "I";
      }
      if ("PROCESS".equals(parts[0]) || "TASK".equals(parts[0])) {
        return "T";
      }
    }
    return null;
  }

  /**
   * ids and idKeys are parallel lists: ids[i] is the document id fetched for key idKeys[i].
   * Information objects are fetched together after the loop; every other meta type is resolved
   * straight away.
   */
  private void resolveObjects(Set<String> keys, Map<String, Object> resolvedObjects) {
    List<String> ids = new ArrayList<String>(resolvedObjects.size());
    List<String> idKeys = new ArrayList<String>(resolvedObjects.size());
    // Lookup
    for (String key : keys) {
      // The key has the form meta type, reference id and repository id, joined by "###" in
      // getTargetKey.
      String[] parts = key.split("###");
      String io = isInformationObject(parts);
      if (io != null) {
        // A version may follow the id after an underscore: "abc_3" gives id "abc" and version "3".
        // With no underscore, "T" objects get version "0" and the others a null version.
        String[] vuuidParts = parts[1].split("_");
        String id;
        String versionNumber;
        if (vuuidParts.length > 1) {
          id = vuuidParts[0];
          versionNumber = vuuidParts[1];
        } else if ("T".equals(io)) {
          id = vuuidParts[0];
          versionNumber = "0";
        } else {
          id = vuuidParts[0];
          versionNumber = null;
        }

        // If the repository id is unknown, the key is never added, so the later lookup for it
        // yields null.
        IContentRepository cr = session.getDocumentServer().getMetaDataConnector(session).getContentRepository(parts[2]);
        if (cr != null) {
          DocumentID docid = new DocumentID(id, cr.getShortName(), null, versionNumber, io);
          ids.add(docid.getID());
          idKeys.add(key);
        }
      } else if ("TASK".equals(parts[0])) {
        // Long.parseLong throws NumberFormatException for a non-numeric id, and that exception is
        // not caught here.
        ITaskDefinition td = session.getBpmService().findTaskDefinitionByNumericID(Long.parseLong(parts[1]));
        resolvedObjects.put(key, td);
      } else if ("WORK_BASKET".equals(parts[0])) {
        IWorkbasket wb = session.getBpmService().getWorkbasket(parts[1]);
        resolvedObjects.put(key, wb);
      } else if ("USER".equals(parts[0])) {
        IUser user = session.getOrgaCache().getUserByInternalId(parts[1]);
        resolvedObjects.put(key, user);
      } else if ("ROLE".equals(parts[0])) {
        IRole role = session.getOrgaCache().getRoleByInternalId(parts[1]);
        resolvedObjects.put(key, role);
      } else if ("APPLICATION_META_DATA".equals(parts[0])) {
        Object object = resolveApplicationMetaData(parts[1]);
        resolvedObjects.put(key, object);
      } else if ("GROUP".equals(parts[0])) {
        // A GROUP key falls back to a unit lookup when no group has that id.
        IGroup group = session.getOrgaCache().getGroup(parts[1]);
        if (group != null) {
          resolvedObjects.put(key, group);
        } else {
          IUnit unit = session.getOrgaCache().getUnitByInternalId(parts[1]);
          resolvedObjects.put(key, unit);
        }
      } else if ("CLASSIFICATION_SCHEME".equals(parts[0])) {
        IClassificationScheme classificationScheme = session.getDocumentServer().getClassificationScheme(session, parts[1]);
        resolvedObjects.put(key, classificationScheme);
      } else if ("FOLDER".equals(parts[0])) {
        IClassificationSchemeNode node = session.getDocumentServer().getClassificationSchemeNode(session, parts[1]);
        resolvedObjects.put(key, node);
      } else if ("UNKNOWN: null".equals(parts[0])) {
        Object object = session.getDocumentServer().getArchiveClass(parts[1], session);
        if (object == null) {
          object = session.getDocumentServer().getArchiveFolderClass(parts[1], session);
        }
        if (object == null) {
          object = session.getBpmService().getProcessType(parts[1]);
        }
        if (object == null) {
          object = session.getDocumentServer().getDirectoryType(session, parts[1]);
        }
        if (object == null) {
          object = session.getDocumentServer().getFavoriteType(session, parts[1]);
        }
        if (object == null) {
          object = session.getDocumentServer().getAgentDefinition(session, parts[1]);
        }
        if (object == null) {
          object = session.getDocumentServer().getMetaDataConnector(session).getRetentionRule(parts[1]);
        }
        if (object == null) {
          object = session.getFilterRuleService().getFilterRule(parts[1]);
        }
        if (object == null) {
          object = session.getFilterRuleService().getFilterRuleType(parts[1]);
        }
        if (object == null) {
          object = session.getDocumentServer().getAuditTrailService(session).findAuditCategory(parts[1]);
        }
        if (object == null) {
          // Operation types are matched by their id string here, not by their number.
          if (operationTypes == null) {
            initOperationTypes();
          }
          Iterator iterator = operationTypes.values().iterator();
          while (iterator.hasNext()) {
            IOperationType ot = (IOperationType) iterator.next();
            if (ot.getId().equals(parts[1])) {
              object = ot;
              break;
            }
          }
        }
        if (object == null) {
          object = session.getDocumentServer().getNamespace(session, parts[1]);
        }
        if (object == null) {
          // The loop does not break, so if several systems match, the last one wins.
          BluelineSystem[] systems = session.getDocumentServer().getSystems();
          for (ISystem system : systems) {
            if (system.getInternalId().equals(parts[1])) {
              object = system;
            }
          }
        }
        resolvedObjects.put(key, object);
      }
    }

    // A single batch fetch for exact versions; any id missing from the returned map resolves to
    // null.
    IDocumentHitList hitList = session.getDocumentServer().getInformationObjectsByIDs(session, ids,
            VersionIdentifier.EXACT_VERSION, 3, false);
    Map<String, IInformationObject> ios = ((IInternalDocumentHitList) hitList).getInformationObjectMap();
    for (int i = 0; i < ids.size(); i++) {
      String docid = ids.get(i);
      String idKey = idKeys.get(i);
      resolvedObjects.put(idKey, ios.get(docid));
    }
  }

  /**
   * Tries the query class with this id, then scans the dialogs of query classes, archive classes,
   * archive folder classes and process types, and finally tries a string matrix. The first match
   * is returned, and the scans cost more as the number of classes grows.
   */
  private Object resolveApplicationMetaData(String id) {
    Object object = session.getDocumentServer().getQueryClass(id, session);
    if (object != null) {
      return object;
    }
    for (IQueryClass qc : session.getDocumentServer().getQueryClasses(session)) {
      for (IQueryDlg dlg : qc.getQueryDlgs()) {
        if (dlg.getID().equals(id)) {
          return dlg;
        }
      }
    }
    for (IArchiveClass ac : session.getDocumentServer().getArchiveClasses(session)) {
      for (IArchiveDlg dlg : ac.getArchiveDlgs()) {
        if (dlg.getID().equals(id)) {
          return dlg;
        }
      }
    }
    for (IArchiveFolderClass ac : session.getDocumentServer().getArchiveFolderClasses(session)) {
      for (IArchiveDlg dlg : ac.getArchiveDlgs()) {
        if (dlg.getID().equals(id)) {
          return dlg;
        }
      }
    }
    for (IProcessType ac : session.getBpmService().getProcessTypes()) {
      for (IArchiveDlg dlg : ac.getArchiveDlgs()) {
        if (dlg.getID().equals(id)) {
          return dlg;
        }
      }
    }
    object = session.getDocumentServer().getStringMatrix(id, session);
    return object;
  }

  /**
   * Null arguments become the literal "null" through string concatenation; resolveObjects relies
   * on this for the repository part.
   */
  private String getTargetKey(String metaTypeDescription, String referenceId, String contentRepositoryId) {
    return metaTypeDescription + "###" + referenceId + "###" + contentRepositoryId;
  }
}
