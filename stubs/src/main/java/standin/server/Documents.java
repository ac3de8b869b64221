package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.document.DocumentErrorCode;
import com.sytavia.sedna.services.locking.LockErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LayerData;
import com.sytavia.sedna.services.transfer.xf.types.LockData;
import com.sytavia.sedna.services.transfer.xf.types.RepresentationData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.ws.DocumentServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.LockServiceWS;
import com.sytavia.sedna.storage.StorageSystemRequestGenerator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The document operations of the stand-in for the server (used for tests and trials) that go beyond
 * storing DTOs. A document holds its versions (all with the document's id, each with its own VUUID
 * and number, one of them current), each version its representations and each representation its
 * content objects, whose storage locators get the URL at which the storage system hands out their
 * blob. Logical deletion moves a document to the trash, from where it can be restored. Check-out
 * and locks hold a document for the session that took them: another session may not change, check
 * out, lock or delete it. An update needs the user's permission to change the document, a deletion
 * (logical or physical) the permission to delete it. Creations, updates and physical deletions are
 * audited. The additional items of a document are kept with its current version's count of each
 * item type. The trash and the items lie in the store, and a document is journaled before it is
 * changed in place, so that a rollback puts back all of it.
 */
final class Documents {
  /** The dispatcher, whose security and audit trail are made after the documents (read at each call). */
  private final Dispatcher dispatcher;
  private final Store store;
  private final Sessions sessions;
  /** A logically deleted document, kept in the store under its id in the document's place (so no look-up of documents finds it). */
  private record Trashed(DocumentData document) {}

  /**
   * The attribute definitions every server has for the system attributes of documents, which the
   * clients name by their fixed ids: id, name and data type.
   */
  private static final String[][] SYSTEM_ATTRIBUTES = {
      {"00000015-0002-9000-0000-000000000001", "Fulltext", "STRING"},
      {"00000002-0002-9000-0000-000000000008", "DocumentDate", "DATETIME"},
      {"00000002-0002-9000-0000-000000000004", "DocumentVersion", "STRING"},
      {"00000002-0002-9000-0000-000000000075", "DocumentVersionCreator", "STRING"},
      {"00000002-0002-9000-0000-000000000006", "CreationDate", "DATETIME"},
      {"00000002-0002-9000-0000-000000000007", "ModificationDate", "DATETIME"},
      {"00000002-0002-9000-0000-000000000029", "CheckOutUser", "STRING"},
      {"00000002-0002-9000-0000-000000000035", "CheckOutRole", "STRING"},
      {"00000002-0002-9000-0000-000000000054", "CheckOutDate", "DATETIME"},
      {"00000002-0002-9000-0000-000000000064", "CheckOutPath", "STRING"},
      {"00000002-0002-9000-0000-000000000065", "CheckOutDescription", "STRING"},
      {"00000002-0002-9000-0000-000000000002", "Owner", "STRING"},
      {"00000002-0002-9000-0000-000000000003", "Class", "STRING"},
      {"00000002-0002-9000-0000-000000000001", "UUID", "STRING"},
      {"00000002-0002-9000-0000-000000000055", "VUUID", "STRING"},
      {"00000002-0002-9000-0000-000000000005", "CurrentVersion", "BOOL"},
      {"00000002-0002-9000-0000-000000000022", "LastVersionNumber", "STRING"},
      {"00000002-0002-9000-0000-000000000023", "Mutability", "INTEGER"},
      {"00000002-0002-9000-0000-000000000028", "ReleaseStatus", "INTEGER"},
      {"00000007-0002-9000-0000-000000000005", "VersionComment", "STRING"},
      // the additional item types, whose attribute on a document's current version counts its items of the type
      {"00000002-0002-9000-0000-000000000085", "Comments", "INTEGER"},
      {"00000002-0002-9000-0000-000000000086", "Likes", "INTEGER"},
      {"00000002-0002-9000-0000-000000000087", "Ratings", "INTEGER"},
      {"00000002-0002-9000-0000-000000000088", "Positions", "INTEGER"},
      {"00000002-0002-9000-0000-000000000089", "Thumbnails", "INTEGER"},
      {"00000002-0002-9000-0000-000000000090", "UserDefinedItems", "INTEGER"}};

  /** The system attributes of a logically deleted document: who deleted it and when. */
  private static final String DELETED_BY = "00000023-0002-9000-0000-000000000001";
  private static final String DELETED_AT = "00000023-0002-9000-0000-000000000002";
  /** The additional property of an entity that holds the date before which it may not be disposed of. */
  private static final String MAX_EXPIRY = "00000002-0002-9000-0000-000000000068";

  Documents(Dispatcher dispatcher) {
    this.dispatcher = dispatcher;
    this.store = dispatcher.store;
    this.sessions = dispatcher.sessions;
    for (final String[] attribute : SYSTEM_ATTRIBUTES) {
      systemAttribute(store, attribute);
    }
    final Class<?> d = DocumentServiceWS.class;
    dispatcher.registerForSession(d, "createDocument", call -> create(call, (DocumentData) call.args[1]));
    dispatcher.registerForSession(d, "createDocumentWithAdditionalItems", call -> {
      final DocumentWithAdditionalItemsData wrapper = (DocumentWithAdditionalItemsData) call.args[1];
      create(call, wrapper.getDocument());
      wrapper.setAdditionalItems(items(call, wrapper.getDocument(), wrapper.getAdditionalItems()));
      return wrapper;
    });
    dispatcher.registerForSession(d, "updateDocument", call -> update(call, (DocumentData) call.args[1]));
    dispatcher.registerForSession(d, "updateDocumentWithAdditionalItems", call -> {
      final DocumentWithAdditionalItemsData wrapper = (DocumentWithAdditionalItemsData) call.args[1];
      wrapper.setDocument(update(call, wrapper.getDocument()));
      wrapper.setAdditionalItems(items(call, wrapper.getDocument(), wrapper.getAdditionalItems()));
      return wrapper;
    });
    // the client sends the repository, the document, the version number and the attribute
    // definition of the items (a null one: any)
    dispatcher.registerForSession(d, "getAdditionalItems", call -> items(call.string(2)).stream()
        .filter(item -> call.string(3) == null || call.string(3).equals(item.getVersion()))
        .filter(item -> call.string(4) == null || call.string(4).equals(item.getAttributeDefinitionId())).toArray(AdditionalItemData[]::new));
    dispatcher.registerForSession(d, "createDocumentVersion", call -> {
      final DocumentVersionData version = (DocumentVersionData) call.args[1];
      final DocumentData document = changeable(call, version.getId());
      version.setCurrentVersion((Boolean) call.args[2]);
      final List<DocumentVersionData> versions = versions(document);
      versions.add(version);
      document.setVersions(versions.toArray(new DocumentVersionData[0]));
      Dtos.prepareNew(version, call.session.userId, new Date());
      structure(document, version.isCurrentVersion() ? version : null);
      return document;
    });
    // the client sends the version before the repository: the document with only the version of
    // the given number or VUUID (none: the current one)
    dispatcher.registerForSession(d, "findDocumentVersion", call -> {
      final DocumentData document = store.get(call.string(1), DocumentData.class);
      for (final DocumentVersionData version : versions(document)) {
        if (call.string(2) == null ? version.isCurrentVersion() : call.string(2).equals(version.getVersionNumber()) || call.string(2).equals(version.getVUUID())) {
          final DocumentData result = new DocumentData(document);
          result.setVersions(new DocumentVersionData[] {version});
          return result;
        }
      }
      throw Faults.unknownId(call.string(2));
    });
    // the Blueline client sends the version number before the repository: the document with only
    // that version (null for a version number of null: the current one), or null when the version
    // was not changed after the given modification date; logically deleted documents are found too
    // (their versions carry who deleted them and when)
    dispatcher.registerForSession(d, "findNewerDocumentVersion", call -> {
      final DocumentData document = store.find(call.string(1)) instanceof Trashed trashed ? trashed.document() : store.get(call.string(1), DocumentData.class);
      for (final DocumentVersionData version : versions(document)) {
        if (call.string(2) == null ? version.isCurrentVersion() : call.string(2).equals(version.getVersionNumber())) {
          final Date since = (Date) call.args[5];
          if (since != null && version.getModificationDate() != null && !version.getModificationDate().after(since)) return null;
          final DocumentData result = new DocumentData(document);
          result.setVersions(new DocumentVersionData[] {version});
          return result;
        }
      }
      throw Faults.unknownId(call.string(2));
    });
    // the document with only its current version
    dispatcher.registerForSession(d, "findDocumentCurrentVersion", call -> {
      final DocumentData document = store.get(call.string(1), DocumentData.class);
      final DocumentData result = new DocumentData(document);
      result.setVersions(versions(document).stream().filter(DocumentVersionData::isCurrentVersion).toArray(DocumentVersionData[]::new));
      return result;
    });
    // an unknown repository is none, not an error (clients ask so whether a repository exists)
    dispatcher.registerForSession(d, "findContentRepository", call -> {
      final Object repository = store.find(call.string(1));
      return repository instanceof ContentRepositoryData ? repository : null;
    });
    dispatcher.registerForSession(d, "createRepresentation", call -> {
      final RepresentationData representation = (RepresentationData) call.args[1];
      final DocumentVersionData version = versionOf(store, representation.getDocumentVersionVUUID());
      changeable(call, version.getId());
      final List<RepresentationData> representations = representations(version);
      representations.add(representation);
      version.setRepresentations(representations.toArray(new RepresentationData[0]));
      Dtos.prepareNew(representation, call.session.userId, new Date());
      structure(store.get(version.getId(), DocumentData.class), null);
      return representation;
    });
    dispatcher.registerForSession(d, "createContentObject", call -> {
      final ContentObjectData contentObject = (ContentObjectData) call.args[1];
      final RepresentationData representation = representation(contentObject.getRepresentationId());
      changeable(call, versionOf(store, representation.getDocumentVersionVUUID()).getId());
      final List<ContentObjectData> contentObjects = new ArrayList<>(Dtos.nested(representation.getContentObjects()).stream()
          .map(ContentObjectData.class::cast).toList());
      contentObjects.add(contentObject);
      representation.setContentObjects(contentObjects.toArray(new ContentObjectData[0]));
      Dtos.prepareNew(contentObject, call.session.userId, new Date());
      structure(store.get(versionOf(store, representation.getDocumentVersionVUUID()).getId(), DocumentData.class), null);
      return contentObject;
    });
    dispatcher.registerForSession(d, "updateContentObject", call -> {
      final ContentObjectData contentObject = (ContentObjectData) call.args[1];
      final ContentObjectData stored = contentObject(contentObject.getId());
      changeable(call, versionOf(store, representation(stored.getRepresentationId()).getDocumentVersionVUUID()).getId());
      Dtos.merge(stored, contentObject, call.session.userId, new Date());
      return stored;
    });
    dispatcher.registerForSession(d, "findRepresentation", call -> representation(call.string(1)));
    // the representations of the version of the given number (or VUUID)
    dispatcher.registerForSession(d, "getRepresentations", call -> {
      for (final DocumentVersionData version : versions(store.get(call.string(1), DocumentData.class))) {
        if (call.string(3) == null && version.isCurrentVersion() || version.getVUUID().equals(call.string(3))
            || version.getVersionNumber().equals(call.string(3))) {
          return representations(version).toArray(new RepresentationData[0]);
        }
      }
      throw Faults.unknownId(call.string(3));
    });

    dispatcher.registerForSession(d, "deleteDocumentsLogical", call -> {
      final List<DocumentData> deleted = new ArrayList<>();
      for (final InformationObjectReferenceData reference : (InformationObjectReferenceData[]) call.args[1]) {
        final DocumentData document = changeable(call, reference.getInformationObjectId());
        dispatcher.security.require(call, document.getId(), Security.DELETE);
        trashed(call, document);
        deleted.add(document);
      }
      return deleted;
    });
    dispatcher.registerForSession(d, "restoreDocuments", call -> {
      final List<DocumentData> restored = new ArrayList<>();
      for (final InformationObjectReferenceData reference : (InformationObjectReferenceData[]) call.args[1]) {
        if (!(store.find(reference.getInformationObjectId()) instanceof Trashed trashed)) throw Faults.unknownId(reference.getInformationObjectId());
        // a copy: the trashed one stays as it was for a rollback
        final DocumentData document = (DocumentData) Dtos.copy(trashed.document());
        for (final DocumentVersionData version : versions(document)) {
          version.removeAdditionalProperty(DELETED_BY, DELETED_AT);
        }
        store.put(document.getId(), document);
        restored.add(document);
      }
      return restored;
    });
    // the client sends the content repository, then the document
    dispatcher.registerForSession(d, "deleteDocumentLogicalWithComment", call -> {
      final DocumentData document = changeable(call, call.string(2));
      dispatcher.security.require(call, document.getId(), Security.DELETE);
      trashed(call, document);
      return document;
    });
    dispatcher.registerForSession(d, "deleteDocumentWithComment", call -> {
      final DocumentData document = disposable(store.find(call.string(2)) instanceof Trashed trashed ? trashed.document() : changeable(call, call.string(2)));
      dispatcher.security.require(call, document.getId(), Security.DELETE);
      deleted(call, document);
      return true;
    });
    dispatcher.registerForSession(d, "deleteDocuments", call -> {
      for (final String id : (String[]) call.args[1]) {
        final DocumentData document = disposable(changeable(call, id));
        dispatcher.security.require(call, id, Security.DELETE);
        deleted(call, document);
      }
      return null;
    });

    dispatcher.registerForSession(d, "checkoutDocument", call -> {
      final DocumentData document = changeable(call, call.string(1));
      if (document.getIsCheckedOutBy() != null) {
        throw Faults.fault("ObjectIsLocked", DocumentErrorCode.DOCUMENT_IS_CHECKED_OUT, "The document '" + document.getId() + "' is checked out.",
            document.getId());
      }
      document.setIsCheckedOutBy(call.session.userId);
      document.setIsCheckedOutAt(new Date());
      lock(call, document);
      return document;
    });
    for (final String release : new String[] {"checkinDocument", "releaseCheckedOutDocument"}) {
      dispatcher.registerForSession(d, release, call -> {
        final DocumentData document = changeable(call, call.string(1));
        if (document.getIsCheckedOutBy() == null) {
          throw Faults.fault("ObjectIsNotLocked", LockErrorCode.NOT_LOCKED, "The document '" + document.getId() + "' is not checked out.",
              document.getId());
        }
        document.setIsCheckedOutBy(null);
        document.setIsCheckedOutAt(null);
        unlock(document);
        return document;
      });
    }
    dispatcher.registerForSession(d, "lockDocument", call -> {
      final DocumentData document = changeable(call, call.string(1));
      lock(call, document);
      return document;
    });
    dispatcher.registerForSession(d, "releaseDocument", call -> {
      final DocumentData document = changeable(call, call.string(1));
      unlock(document);
      return document;
    });

    final Class<?> l = LockServiceWS.class;
    // an id that names no stored object is locked as a name (the folder client serialises the
    // creation of a folder with given values so)
    dispatcher.registerForSession(l, "lockObject", call -> {
      final LockData lock = (LockData) call.args[1];
      final Object object = store.find(lock.getObjectId());
      final LockData existing = lockOf(store, sessions, lock.getObjectId());
      if (existing != null) throw locked(lock.getObjectId());
      taken(call, lock);
      if (object instanceof DocumentData) {
        store.changing(lock.getObjectId());
        marked((DocumentData) object, lock);
      }
      return lock;
    });
    dispatcher.registerForSession(l, "removeLockFromObject", call -> {
      for (final Object arg : Arrays.copyOfRange(call.args, 1, call.args.length)) {
        if (store.find((String) arg) instanceof DocumentData) {
          unlock(changeable(call, (String) arg));
          return null;
        }
      }
      throw Faults.unknownId(call.string(1));
    });
  }

  /** Stores the definition of a system attribute (id, name and data type) as every server has it. */
  static AttributeDefinitionData systemAttribute(Store store, String[] attribute) {
    final AttributeDefinitionData definition = new AttributeDefinitionData();
    definition.setId(attribute[0]);
    definition.setName(attribute[1]);
    definition.setShortName(attribute[1]);
    definition.setQueryLiteral(attribute[1]);
    definition.setAttributeDataType(attribute[2]);
    definition.setMultivalueType("NONE");
    definition.setAttributeScope("DEFAULT");
    definition.setAttributeIndexType("HORIZONTAL_INDEXED");
    Dtos.prepareNew(definition, null, new Date());
    store.put(definition.getId(), definition);
    return definition;
  }

  /**
   * Applies the additional items sent with a document: deleted ones are dropped, new ones get the
   * next item number of the document and their creator, changed ones replace the stored ones; the
   * current version counts its items of each type sent. Returns all items of the document.
   */
  private AdditionalItemData[] items(Dispatcher.Call call, DocumentData document, AdditionalItemData[] sent) {
    final List<AdditionalItemData> kept = items(document.getId());
    final Date now = new Date();
    final List<AdditionalItemData> given = sent == null ? List.of() : Arrays.asList(sent);
    for (final AdditionalItemData item : given) {
      final AdditionalItemData stored = kept.stream().filter(k -> item.getItemNum() > 0 && k.getItemNum() == item.getItemNum()).findFirst().orElse(null);
      if (stored != null) {
        kept.remove(stored);
        store.remove(key(stored));
      }
      if (item.getState() == TOState.DELETE || item.getState() == TOState.REMOVE) continue;
      if (stored == null) {
        item.setItemNum(kept.stream().mapToLong(AdditionalItemData::getItemNum).max().orElse(0) + 1);
        item.setCreatorId(call.session.userId);
        item.setCreationDate(now);
      } else {
        item.setCreatorId(stored.getCreatorId());
        item.setCreationDate(stored.getCreationDate());
      }
      item.setInstanceUUID(document.getId());
      item.setContentRepositoryId(document.getContentRepositoryId());
      if (item.getVersion() == null) item.setVersion(document.getActiveDocumentVersion());
      item.setModificatorId(call.session.userId);
      item.setModificationDate(now);
      item.setState(null);
      kept.add(item);
      store.put(key(item), item);
    }
    counted(document, kept, given.stream().map(AdditionalItemData::getAttributeDefinitionId).collect(Collectors.toSet()));
    return kept.toArray(new AdditionalItemData[0]);
  }

  /** The additional items (comments, ratings, ...) of a document, kept in the store under {@link #key(AdditionalItemData)}. */
  private List<AdditionalItemData> items(String documentId) {
    return store.all(AdditionalItemData.class).stream().filter(item -> documentId.equals(item.getInstanceUUID())).collect(Collectors.toList());
  }

  private static String key(AdditionalItemData item) {
    return "item " + item.getItemNum() + " of " + item.getInstanceUUID();
  }

  /**
   * Keeps the count of the document's items of each of the types on its current version, in the
   * attribute of the type's id, where the clients read the count of an archived document.
   */
  private static void counted(DocumentData document, List<AdditionalItemData> items, Set<String> typeIds) {
    final DocumentVersionData current = currentVersion(document);
    if (current == null) return;
    final List<AttributeData> attributes = new ArrayList<>(current.getAttributes() == null ? List.of() : Arrays.asList(current.getAttributes()));
    for (final String typeId : typeIds) {
      attributes.removeIf(attribute -> typeId.equals(attribute.getAttributeDefinitionId()));
      final AttributeData count = new AttributeData();
      count.setAttributeDefinitionId(typeId);
      count.setValues(new String[] {String.valueOf(items.stream()
          .filter(item -> typeId.equals(item.getAttributeDefinitionId()) && current.getVersionNumber().equals(item.getVersion())).count())});
      attributes.add(count);
    }
    current.setAttributes(attributes.toArray(new AttributeData[0]));
  }

  /**
   * The document, which may be deleted physically: its retention has no maximum expiry date in the
   * future (logical deletion stays allowed).
   */
  private static DocumentData disposable(DocumentData document) throws SednaWSException {
    final Date maxExpiry = document.getAdditionalPropertyOldSednaTimestamp(MAX_EXPIRY);
    if (maxExpiry != null && maxExpiry.after(new Date())) {
      throw Faults.fault("NotAllowed", SharedErrorCode.DELETION_NOT_ALLOWED_BY_RETENTION_MODE,
          "The document '" + document.getId() + "' is retained until " + maxExpiry + "; it may only be deleted logically.", document.getId());
    }
    return document;
  }

  /** Moves a document to the trash; its versions carry who deleted it and when. */
  private void trashed(Dispatcher.Call call, DocumentData document) {
    store.remove(document.getId());
    final Date now = new Date();
    for (final DocumentVersionData version : versions(document)) {
      version.setAdditionalProperty(DELETED_BY, call.session.userId);
      version.setAdditionalPropertyOldSednaTimestamp(DELETED_AT, now);
    }
    store.put(document.getId(), new Trashed(document));
  }

  /** Deletes a document physically (from the store or the trash). */
  private void deleted(Dispatcher.Call call, DocumentData document) throws SednaWSException {
    store.remove(document.getId());
    dispatcher.audit.record(call, AuditTrail.DELETE_ENTITY_PHYSICAL, document.getId(), document.getContentRepositoryId());
  }

  private Object create(Dispatcher.Call call, DocumentData document) throws SednaWSException {
    Dtos.prepareNew(document, call.session.userId, new Date());
    structure(document, null);
    store.put(document.getId(), document);
    dispatcher.audit.record(call, AuditTrail.CREATE_DOCUMENT, document.getId(), document.getContentRepositoryId());
    return document;
  }

  private DocumentData update(Dispatcher.Call call, DocumentData document) throws SednaWSException {
    final DocumentData stored = changeable(call, document.getId());
    dispatcher.security.require(call, stored.getId(), Security.UPDATE);
    final DocumentVersionData current = currentVersion(stored);
    Dtos.merge(stored, document, call.session.userId, new Date());
    DocumentVersionData newCurrent = null;
    for (final DocumentVersionData version : versions(stored)) {
      if (version.isCurrentVersion() && (current == null || !version.getVUUID().equals(current.getVUUID()))) newCurrent = version;
    }
    structure(stored, newCurrent);
    dispatcher.audit.record(call, AuditTrail.UPDATE_DOCUMENT, stored.getId(), stored.getContentRepositoryId());
    return stored;
  }

  /**
   * Gives the parts of a document what ties them together: every version the document's id, a
   * number, the VUUID made of both and the document's repository and type; every representation
   * its version's VUUID and every content object its representation's id. One version is current:
   * the given one, or else the one flagged, or else the last one. Every version gets its structure
   * XML.
   */
  private void structure(DocumentData document, DocumentVersionData current) throws SednaWSException {
    final List<DocumentVersionData> versions = versions(document);
    int highest = 0;
    for (final DocumentVersionData version : versions) {
      if (version.getVersionNumber() != null) highest = Math.max(highest, Integer.parseInt(version.getVersionNumber()));
    }
    DocumentVersionData flagged = current;
    for (final DocumentVersionData version : versions) {
      version.setId(document.getId());
      if (version.getVersionNumber() == null) version.setVersionNumber(String.valueOf(++highest));
      // a version's VUUID is the document's id and its number, which clients take apart
      version.setVUUID(document.getId() + "_" + version.getVersionNumber());
      version.setContentRepositoryId(document.getContentRepositoryId());
      if (version.getInformationObjectTypeId() == null) version.setInformationObjectTypeId(document.getDocumentTypeId());
      if (flagged == null && version.isCurrentVersion()) flagged = version;
      final List<RepresentationData> representations = representations(version);
      for (final RepresentationData representation : representations) {
        if (representation.getNumber() == null) representation.setNumber(representations.indexOf(representation));
        representation.setDocumentVersionVUUID(version.getVUUID());
        representation.setContentRepositoryId(document.getContentRepositoryId());
        for (final Object contentObject : Dtos.nested(representation.getContentObjects())) {
          ((ContentObjectData) contentObject).setRepresentationId(representation.getId());
          ((ContentObjectData) contentObject).setContentRepositoryId(document.getContentRepositoryId());
          locate((ContentObjectData) contentObject);
        }
      }
    }
    for (final DocumentVersionData version : versions) {
      version.setDocumentStructureInformation(structureXml(version));
    }
    if (flagged == null && !versions.isEmpty()) flagged = versions.get(versions.size() - 1);
    for (final DocumentVersionData version : versions) {
      version.setCurrentVersion(version == flagged);
    }
    if (!versions.isEmpty()) {
      document.setFirstVersionString(versions.get(0).getVersionNumber());
      document.setLastVersionString(versions.get(versions.size() - 1).getVersionNumber());
      document.setFirstInstanceDate(versions.get(0).getInstanceDate());
      document.setLastInstanceDate(versions.get(versions.size() - 1).getInstanceDate());
      document.setActiveDocumentVersion(flagged.getVersionNumber());
    }
  }

  /**
   * The structure of a version that the client reads before it loads representations: one "rs"
   * element per representation with its id, number, MIME type, type, meta type, number of content
   * objects and whether annotation or signature layers lie on it; "dr" names the default one.
   */
  private String structureXml(DocumentVersionData version) {
    final List<RepresentationData> representations = representations(version);
    final StringBuilder xml = new StringBuilder("<ds rc=\"").append(representations.size()).append('"');
    for (final RepresentationData representation : representations) {
      if (representation.isDefaultRepresentation()) xml.append(" dr=\"").append(representation.getNumber()).append('"');
    }
    xml.append('>');
    for (final RepresentationData representation : representations) {
      xml.append("<rs no=\"").append(representation.getNumber()).append("\" nc=\"")
          .append(Dtos.nested(representation.getContentObjects()).size()).append('"');
      attribute(xml, "id", representation.getId());
      attribute(xml, "mime", representation.getMimeType());
      attribute(xml, "ty", representation.getType());
      attribute(xml, "meta", representation.getMetaType());
      attribute(xml, "al", String.valueOf(layered(representation, AnnotationLayerData.class)));
      attribute(xml, "sl", String.valueOf(layered(representation, SignatureLayerData.class)));
      xml.append("/>");
    }
    return xml.append("</ds>").toString();
  }

  private static void attribute(StringBuilder xml, String name, String value) {
    if (value != null) {
      xml.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
    }
  }

  /**
   * Whether layers of the type lie on the representation: nested in its content objects (as the
   * clients send them with the document) or stored on their own.
   */
  private boolean layered(RepresentationData representation, Class<? extends LayerData> type) {
    for (final Object contentObject : Dtos.nested(representation.getContentObjects())) {
      final ContentObjectData annotatable = (ContentObjectData) contentObject;
      if (!Dtos.nested(type == AnnotationLayerData.class ? annotatable.getAnnotationLayers() : annotatable.getSignatureLayers()).isEmpty()) return true;
    }
    for (final LayerData layer : store.all(type)) {
      if (representation.getId() != null && representation.getId().equals(layer.getRepresentationId())) return true;
    }
    return false;
  }

  /**
   * Gives the storage locators of a content object their content object and the URL at which the
   * storage system hands out the blob; the client appends its data store ticket.
   */
  private void locate(ContentObjectData contentObject) throws SednaWSException {
    for (final Object object : Dtos.nested(contentObject.getStorageLocators())) {
      final StorageLocatorData locator = (StorageLocatorData) object;
      locator.setContentObjectId(contentObject.getId());
      locator.setContentRepositoryId(contentObject.getContentRepositoryId());
      final DataStoreData dataStore = store.get(locator.getDataStoreId(), DataStoreData.class);
      final String url = store.get(dataStore.getStorageSystemId(), StorageSystemData.class).getUrl();
      try {
        locator.setDoRetrieveUrl(StorageSystemRequestGenerator.generateRetrievalURL(new URL(url), null, dataStore.getDbSelectorAtStorageSystem(),
            locator.getLocator(), contentObject.getMimeType(), true));
      } catch (final MalformedURLException e) {
        throw Faults.fault("SednaWS", SharedErrorCode.ILLEGAL_STRING_FORMAT, "The storage system URL '" + url + "' is malformed.", url);
      }
    }
  }

  /** The current version of a document, or null. */
  static DocumentVersionData currentVersion(DocumentData document) {
    for (final DocumentVersionData version : versions(document)) {
      if (version.isCurrentVersion()) return version;
    }
    return null;
  }

  private static List<DocumentVersionData> versions(DocumentData document) {
    return document.getVersions() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(document.getVersions()));
  }

  private static List<RepresentationData> representations(DocumentVersionData version) {
    return version.getRepresentations() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(version.getRepresentations()));
  }

  /** The stored document version of the VUUID. */
  static DocumentVersionData versionOf(Store store, String vuuid) throws SednaWSException {
    for (final DocumentData document : store.all(DocumentData.class)) {
      for (final DocumentVersionData version : versions(document)) {
        if (version.getVUUID().equals(vuuid)) return version;
      }
    }
    throw Faults.unknownId(vuuid);
  }

  private RepresentationData representation(String id) throws SednaWSException {
    for (final DocumentData document : store.all(DocumentData.class)) {
      for (final DocumentVersionData version : versions(document)) {
        for (final RepresentationData representation : representations(version)) {
          if (representation.getId().equals(id)) return representation;
        }
      }
    }
    throw Faults.unknownId(id);
  }

  private ContentObjectData contentObject(String id) throws SednaWSException {
    for (final DocumentData document : store.all(DocumentData.class)) {
      for (final DocumentVersionData version : versions(document)) {
        for (final RepresentationData representation : representations(version)) {
          for (final Object contentObject : Dtos.nested(representation.getContentObjects())) {
            if (((ContentObjectData) contentObject).getId().equals(id)) return (ContentObjectData) contentObject;
          }
        }
      }
    }
    throw Faults.unknownId(id);
  }

  /**
   * The stored document, which the calling session may change: no other live session holds a lock
   * on it. It is journaled before the change made to it in place (for a rollback).
   */
  private DocumentData changeable(Dispatcher.Call call, String id) throws SednaWSException {
    final DocumentData document = store.get(id, DocumentData.class);
    requireUnlocked(store, sessions, call, id);
    store.changing(id);
    return document;
  }

  /** Refuses the call's change of an object (a document or a compound entity) that a lock of another live session holds. */
  static void requireUnlocked(Store store, Sessions sessions, Dispatcher.Call call, String id) throws SednaWSException {
    final LockData lock = lockOf(store, sessions, id);
    if (lock != null && !lock.getSessionId().equals(call.session.id)) throw locked(id);
  }

  private static SednaWSException locked(String id) {
    return Faults.fault("ObjectIsLocked", LockErrorCode.DOCUMENT_LOCKED, "The object '" + id + "' is locked by another session.", id);
  }

  /** The lock on an object held by a session that is still alive, or null; locks of ended sessions are gone. */
  private static LockData lockOf(Store store, Sessions sessions, String objectId) {
    for (final LockData lock : store.all(LockData.class)) {
      if (objectId.equals(lock.getObjectId())) {
        if (sessions.alive(lock.getSessionId())) return lock;
        store.remove(lock.getId());
      }
    }
    return null;
  }

  private void lock(Dispatcher.Call call, DocumentData document) {
    if (lockOf(store, sessions, document.getId()) != null) return;
    final LockData lock = new LockData();
    lock.setObjectId(document.getId());
    lock.setObjectContentRepositoryId(document.getContentRepositoryId());
    lock.setObjectMetaType("DOCUMENT");
    taken(call, lock);
    marked(document, lock);
  }

  /** Stores a lock as taken by the calling session. */
  private void taken(Dispatcher.Call call, LockData lock) {
    lock.setSessionId(call.session.id);
    lock.setOwnerId(call.session.userId);
    lock.setOwnerRoleId(call.session.roleId);
    Dtos.prepareNew(lock, call.session.userId, new Date());
    store.put(lock.getId(), lock);
  }

  private static void marked(DocumentData document, LockData lock) {
    document.setLockId(lock.getId());
    document.setLockOwnerId(lock.getOwnerId());
    document.setLockOwnerRoleId(lock.getOwnerRoleId());
  }

  private void unlock(DocumentData document) {
    final LockData lock = lockOf(store, sessions, document.getId());
    if (lock != null) store.remove(lock.getId());
    document.setLockId(null);
    document.setLockOwnerId(null);
    document.setLockOwnerRoleId(null);
  }
}
