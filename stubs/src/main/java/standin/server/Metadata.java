package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionApplicationMetaDataTypeData;
import com.sytavia.sedna.services.transfer.xf.ws.ApplicationMetaDataServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.ApplicationMetaDataServiceWS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * The application metadata lookups of the stand-in for the server (used for tests and trials):
 * the stored metadata of an application, data id, type and name (a criterion not given matches
 * all), optionally of one owner; the types of application metadata (the information object types
 * of meta type APPLICATION_META_DATA), listed (also by id, and those changed after a date with the
 * last deletion of one), created (with a chosen id or a new one) and deleted;
 * new metadata without a data id gets its id as data id.
 */
final class Metadata {
  /** When a type of application metadata was last deleted (null: never). */
  private Date typeDeletion;

  Metadata(Dispatcher dispatcher) {
    final Class<?> m = ApplicationMetaDataServiceWS.class;
    // the application, the data id, the type and the name follow the ticket, then the owner
    for (final boolean withOwner : new boolean[] {false, true}) {
      final String suffix = withOwner ? "WithOwner" : "";
      dispatcher.registerForSession(m, "findApplicationMetaData" + suffix,
          call -> matching(dispatcher.store, call.args, withOwner).toArray(new ApplicationMetadataData[0]));
      dispatcher.registerForSession(m, "findApplicationMetaDataIds" + suffix,
          call -> matching(dispatcher.store, call.args, withOwner).stream().map(Dtos::id).toArray(String[]::new));
    }
    dispatcher.registerForSession(m, "createApplicationMetaData", call -> {
      final ApplicationMetadataData metadata = (ApplicationMetadataData) call.args[1];
      Dtos.prepareNew(metadata, call.session.userId, new Date());
      if (metadata.getDataId() == null) metadata.setDataId(metadata.getId());
      dispatcher.store.put(metadata.getId(), metadata);
      return metadata;
    });
    final Class<?> t = ApplicationMetaDataServiceManagementWS.class;
    dispatcher.registerForSession(t, "findAllApplicationMetaDataTypes", call -> types(dispatcher.store).toArray(InformationObjectTypeData[]::new));
    dispatcher.registerForSession(t, "findAllApplicationMetaDataTypeIds", call -> types(dispatcher.store).map(Dtos::id).toArray(String[]::new));
    // the date: the types changed after it, with the last deletion of a type
    dispatcher.registerForSession(t, "findNewerApplicationMetaDataTypes", call -> {
      final LastDeletionApplicationMetaDataTypeData answer = new LastDeletionApplicationMetaDataTypeData();
      answer.setData(types(dispatcher.store).filter(type -> call.args[1] == null || type.getModificationDate().after((Date) call.args[1]))
          .toArray(InformationObjectTypeData[]::new));
      answer.setLastDeletionDate(typeDeletion);
      return answer;
    });
    // the parent type, the security object type (kept nowhere, as for the other types), the namespace
    // and the name follow the ticket (and the id, in the "2" variant)
    dispatcher.registerForSession(t, "createApplicationMetaDataType", call -> createType(dispatcher.store, call, null, 1));
    dispatcher.registerForSession(t, "createApplicationMetaDataType2", call -> createType(dispatcher.store, call, call.string(1), 2));
    // false where there is no such type
    dispatcher.registerForSession(t, "deleteApplicationMetaDataType", call -> {
      if (!isType(dispatcher.store.find(call.string(1)))) return false;
      dispatcher.store.remove(call.string(1));
      typeDeletion = new Date();
      return true;
    });
  }

  private static Stream<InformationObjectTypeData> types(Store store) {
    return store.all(InformationObjectTypeData.class).stream().filter(Metadata::isType);
  }

  private static boolean isType(Object object) {
    return object instanceof InformationObjectTypeData && "APPLICATION_META_DATA".equals(((InformationObjectTypeData) object).getSchemaMetaType());
  }

  /** A new type of application metadata with the id (null: a new one) and the parent, namespace and name from the index on. */
  private static InformationObjectTypeData createType(Store store, Dispatcher.Call call, String id, int index) {
    final InformationObjectTypeData type = new InformationObjectTypeData();
    type.setId(id);
    type.setParentId(call.string(index));
    type.setNamespaceId(call.string(index + 2));
    type.setName(call.string(index + 3));
    type.setSchemaMetaType("APPLICATION_META_DATA");
    return Schema.create(store, type, call.session.userId);
  }

  private static List<ApplicationMetadataData> matching(Store store, Object[] args, boolean withOwner) {
    final List<ApplicationMetadataData> found = new ArrayList<>();
    for (final ApplicationMetadataData metadata : store.all(ApplicationMetadataData.class)) {
      if (matches(args[1], metadata.getApplicationId()) && matches(args[2], metadata.getDataId())
          && matches(args[3], metadata.getInformationObjectTypeId()) && matches(args[4], metadata.getName())
          && (!withOwner || matches(args[5], metadata.getOwnerId()))) {
        found.add(metadata);
      }
    }
    return found;
  }

  private static boolean matches(Object criterion, String value) {
    return criterion == null || Objects.equals(criterion, value);
  }
}
