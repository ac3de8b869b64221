package standin.server;

import com.sytavia.sedna.base.CustomerStatus;
import com.sytavia.sedna.base.retention.DisposalStatus;
import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.DeletionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;
import com.sytavia.sedna.services.transfer.xf.ws.DocumentServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.FipsServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SchedulingServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.SessionServiceWS;

import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.ParserException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The FIPS operations of the stand-in for the server (used for tests and trials), which take the
 * FIPS ticket first (not checked: the stand-in issues none) and the session ticket second:
 * <ul>
 * <li>the status of a customer (the stand-in's one customer, by UUID or name, is active) and the
 * validation of a CQL query with the project's parser;</li>
 * <li>migrated documents, stored by the document service as its create stores them (a document
 * whose first version has the given instance date, or one with additional items), and versions
 * added to their documents;</li>
 * <li>a retention rule assigned to a migrated document (its primary rule, from the given base date:
 * the retention recalculates its dates) and a disposal hold put on it (its disposal status); the
 * type of a migrated document changed, with the given attribute values set on its current
 * version;</li>
 * <li>storage locators added to the content object of a repository that has the given locator;</li>
 * <li>a time slice, stored as the scheduling service creates one;</li>
 * <li>deletion rules of a repository, one per locator to delete from a data store from a date, and
 * the rules of a repository.</li>
 * </ul>
 */
final class Fips {
  /** The additional property of an entity that holds its disposal status (its retention: see {@link Retention}). */
  private static final String DISPOSAL_STATUS = "00000002-0002-9000-0000-000000000070";

  private final Dispatcher dispatcher;
  private final Store store;
  private final DocumentServiceWS documents;
  /** The deletion rules by the id of their repository. */
  private final Map<String, Set<DeletionRuleData>> deletionRules = new HashMap<>();

  Fips(Dispatcher dispatcher) {
    this.dispatcher = dispatcher;
    this.store = dispatcher.store;
    this.documents = Reporting.local(dispatcher, DocumentServiceWS.class);
    final SessionServiceWS sessions = Reporting.local(dispatcher, SessionServiceWS.class);
    final SchedulingServiceManagementWS scheduling = Reporting.local(dispatcher, SchedulingServiceManagementWS.class);
    register("getCustomerStatus", call -> {
      for (final CustomerData customer : sessions.getCustomerData()) {
        if (call.string(2).equals(customer.getUuid()) || call.string(2).equals(customer.getName())) return CustomerStatus.ACTIVE;
      }
      throw Faults.unknownId(call.string(2));
    });
    // the partition and the query
    register("validateQuery", call -> {
      final String query = call.string(call.args.length - 1);
      try {
        CQLParser.parse(query, EnumSet.of(CQLParser.ParserOptions.ALLOWPROJECTIONLIST));
      } catch (final ParserException e) {
        throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), query, e.getMessage());
      }
      return null;
    });

    // the document and the instance date of its first version
    register("createMigratedDocument", call -> {
      final DocumentData document = (DocumentData) call.args[2];
      if (call.args[3] != null) document.getVersions()[0].setInstanceDate((Date) call.args[3]);
      return documents.createDocument(call.string(1), document);
    });
    register("createMigratedThirdPartyDocument", call -> documents.createDocumentWithAdditionalItems(call.string(1),
        (DocumentWithAdditionalItemsData) call.args[2]));
    register("createMigratedDocumentVersions", this::versionsAdded);
    // the versions, whether to assign the retention rule (from the base date and the instance
    // date of the base), and whether to put a disposal hold on the document
    register("addMigratedDocumentVersions", call -> {
      final DocumentData document = versionsAdded(call);
      if ((Boolean) call.args[3]) retained(call, document.getId(), call.string(4), (Date) call.args[5]);
      if ((Boolean) call.args[7]) held(call, document.getId());
      return null;
    });
    // the document, its repository, the rule, the base date and the instance date of the base
    register("assignMigratedRetentionRule", call -> retained(call, call.string(2), call.string(4), (Date) call.args[5]));
    // the document and its repository
    register("addDisposalHold", call -> held(call, call.string(2)));
    // the document, its repository, the new type and the attribute values by attribute definition
    register("migrationChangeDocumentType", call -> {
      final DocumentData document = changeable(call, call.string(2));
      store.get(call.string(4), DocumentTypeData.class);
      document.setEntityTypeId(call.string(4));
      final DocumentVersionData current = Documents.currentVersion(document);
      final List<AttributeData> attributes = new ArrayList<>(Dtos.nested(current.getAttributes()).stream().map(AttributeData.class::cast).toList());
      for (final DocumentVersionData version : document.getVersions()) {
        version.setInformationObjectTypeId(call.string(4));
      }
      for (final Map.Entry<?, ?> value : ((Map<?, ?>) call.args[5]).entrySet()) {
        attributes.removeIf(attribute -> value.getKey().equals(attribute.getAttributeDefinitionId()));
        final AttributeData attribute = new AttributeData();
        attribute.setAttributeDefinitionId((String) value.getKey());
        attribute.setValues((value.getValue() instanceof Collection ? ((Collection<?>) value.getValue()).stream() : Stream.of(value.getValue()))
            .map(String::valueOf).toArray(String[]::new));
        attributes.add(attribute);
      }
      current.setAttributes(attributes.toArray(new AttributeData[0]));
      Dtos.touch(document, new Date());
      return document;
    });
    // the repository, the instance date, the locator that names the content object, and the locators to add
    register("addStorageLocators", call -> {
      for (final DocumentData document : store.all(DocumentData.class)) {
        if (!call.string(2).equals(document.getContentRepositoryId())) continue;
        for (final DocumentVersionData version : document.getVersions()) {
          for (final ContentObjectData contentObject : Replication.contentObjects(version)) {
            final List<StorageLocatorData> locators = new ArrayList<>(Dtos.nested(contentObject.getStorageLocators()).stream()
                .map(StorageLocatorData.class::cast).toList());
            if (locators.stream().noneMatch(locator -> call.string(4).equals(locator.getLocator()))) continue;
            changeable(call, document.getId());
            for (final Object added : (Collection<?>) call.args[5]) {
              final StorageLocatorData locator = (StorageLocatorData) added;
              Dtos.prepareNew(locator, call.session.userId, new Date());
              locator.setContentObjectId(contentObject.getId());
              locator.setContentRepositoryId(call.string(2));
              locator.setInstanceDate((Date) call.args[3]);
              locators.add(locator);
            }
            contentObject.setStorageLocators(locators.toArray(new StorageLocatorData[0]));
            return new LinkedHashSet<>(locators);
          }
        }
      }
      throw Faults.unknownId(call.string(4));
    });
    register("createTimeSlice", call -> scheduling.createTimeSlice(call.string(1), (TimeSliceData) call.args[2], call.session.userId));
    // the repository, the data store, the date from which to delete, and the locators to delete
    register("createDeletionRules", call -> {
      store.get(call.string(2), ContentRepositoryData.class);
      store.get(call.string(3), DataStoreData.class);
      for (final Object locator : (List<?>) call.args[5]) {
        final DeletionRuleData rule = new DeletionRuleData();
        rule.setDataStoreId(call.string(3));
        rule.setLocatorString((String) locator);
        rule.setActivationDate((Date) call.args[4]);
        Dtos.prepareNew(rule, call.session.userId, new Date());
        deletionRules.computeIfAbsent(call.string(2), repository -> new LinkedHashSet<>()).add(rule);
      }
      return null;
    });
    register("findDeletionRules", call -> new LinkedHashSet<>(deletionRules.getOrDefault(call.string(2), Set.of())));
  }

  /** Registers the code of an operation whose second argument is the session ticket, checked first. */
  private void register(String operation, Dispatcher.Operation code) {
    dispatcher.register(FipsServiceWS.class, operation, call -> {
      call.session = dispatcher.sessions.check(call.string(1));
      return code.call(call);
    });
  }

  /** The versions added to their document through the document service (each current as it is flagged): the document. */
  private DocumentData versionsAdded(Dispatcher.Call call) throws SednaWSException {
    DocumentData document = null;
    for (final DocumentVersionData version : (DocumentVersionData[]) call.args[2]) {
      document = documents.createDocumentVersion(call.string(1), version, version.isCurrentVersion());
    }
    return document;
  }

  /** The stored document, which the calling session may change, journaled before its change. */
  private DocumentData changeable(Dispatcher.Call call, String id) throws SednaWSException {
    final DocumentData document = store.get(id, DocumentData.class);
    Documents.requireUnlocked(store, dispatcher.sessions, call, id);
    store.changing(id);
    return document;
  }

  /** The document with the retention rule as its primary rule from the base date, its retention dates calculated again. */
  private DocumentData retained(Dispatcher.Call call, String id, String ruleId, Date baseDate) throws SednaWSException {
    final DocumentData document = changeable(call, id);
    store.get(ruleId, RetentionRuleData.class);
    document.setAdditionalProperty(Retention.PRIMARY_RULE, ruleId);
    if (baseDate != null) document.setAdditionalPropertyOldSednaTimestamp(Retention.BASE_DATE, baseDate);
    document.removeAdditionalProperty(Retention.CALCULATION_DATE);
    Dtos.touch(document, new Date());
    store.put(id, document);
    return document;
  }

  /** The document with a disposal hold: a simple one, or multiple ones where it was held already. */
  private DocumentData held(Dispatcher.Call call, String id) throws SednaWSException {
    final DocumentData document = changeable(call, id);
    final DisposalStatus status = document.getAdditionalPropertySingleValue(DISPOSAL_STATUS, DisposalStatus.class);
    document.setAdditionalProperty(DISPOSAL_STATUS,
        status == DisposalStatus.SIMPLE_HOLD || status == DisposalStatus.MULTIPLE_HOLD ? DisposalStatus.MULTIPLE_HOLD : DisposalStatus.SIMPLE_HOLD);
    Dtos.touch(document, new Date());
    return document;
  }
}
