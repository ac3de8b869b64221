package standin.server;

import com.sytavia.sedna.base.schema.LifecycleState;
import com.sytavia.sedna.services.transfer.xf.types.BaseInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.ws.DocumentServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.SchemaServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.SchemaServiceWS;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanWrapper;

/**
 * The schema operations of the stand-in for the server (used for tests and trials) that go beyond
 * storing DTOs: the attribute definitions associated with a type, mime types by file extension,
 * the default namespace (the customer's first namespace that is not internal), the elements of the
 * stored enumerations (found by id, removed from their enumeration), and new types, which get the
 * minimal lifecycle state CHANGEABLE (the state of every new object) where none is sent.
 */
final class Schema {
  private final Store store;

  Schema(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> m = SchemaServiceManagementWS.class;
    dispatcher.registerForSession(m, "containsInformationObjectTypeThatAttributeDefinition", call -> {
      return associations(store.get(call.string(1), InformationObjectTypeData.class)).stream()
          .anyMatch(a -> a.getAttributeDefinitionId().equals(call.string(2)));
    });
    // the associations, then the type, then (from 4.0) its modification date
    dispatcher.registerForSession(m, "addAttributeDefinitionsToInformationObjectType", call -> addAttributeDefinitions(call));
    dispatcher.registerForSession(m, "addAttributeDefinitionsToBaseInformationObjectType", call -> {
      final InformationObjectTypeData type = addAttributeDefinitions(call);
      final BaseInformationObjectTypesData types = new BaseInformationObjectTypesData();
      final BeanWrapper bean = Dtos.bean(types);
      for (final PropertyDescriptor property : Dtos.properties(BaseInformationObjectTypesData.class)) {
        if (property.getWriteMethod() != null && property.getPropertyType().getComponentType() == type.getClass() && !property.getName().startsWith("edp")) {
          bean.setPropertyValue(property.getName(), Dtos.shaped(property.getPropertyType(), List.of(type)));
        }
      }
      return types;
    });
    dispatcher.registerForSession(SchemaServiceWS.class, "findMimeTypesByExtention", call -> {
      return store.all(MimeTypeData.class).stream()
          .filter(t -> t.getFileExtensions() != null && Arrays.asList(t.getFileExtensions()).contains(call.string(1))).toArray(MimeTypeData[]::new);
    });
    dispatcher.registerForSession(SchemaServiceWS.class, "getDefaultNamespace", call -> store.all(NamespaceData.class).stream()
        .filter(namespace -> !namespace.isInternal()).findFirst().orElseThrow(() -> Faults.unknownId(null)));
    // an element is stored only inside its enumeration
    dispatcher.registerForSession(SchemaServiceWS.class, "findEnumerationElement", call -> store.all(EnumerationData.class).stream()
        .flatMap(enumeration -> elements(enumeration).stream()).filter(element -> element.getId().equals(call.string(1))).findFirst()
        .orElseThrow(() -> Faults.unknownId(call.string(1))));
    dispatcher.registerForSession(m, "removeEnumerationEntry", call -> {
      final EnumerationData enumeration = store.get(call.string(1), EnumerationData.class);
      final List<EnumerationElementData> elements = elements(enumeration);
      if (!elements.removeIf(element -> element.getId().equals(call.string(2)))) throw Faults.unknownId(call.string(2));
      store.changing(enumeration.getId());
      enumeration.setEnumerationElements(elements.toArray(new EnumerationElementData[0]));
      Dtos.touch(enumeration, new Date());
      return enumeration;
    });
    // the type follows the ticket
    final Dispatcher.Operation createType = call -> create(store, (InformationObjectTypeData) call.args[1], call.session.userId);
    for (final String operation : new String[] {"createDocumentType", "createEntityType", "createInformationObjectType"}) {
      dispatcher.registerForSession(m, operation, createType);
    }
    dispatcher.registerForSession(DocumentServiceManagementWS.class, "createDocumentType", createType);
  }

  /** Stores a new type of the owner; one sent without a minimal lifecycle state gets CHANGEABLE. */
  static InformationObjectTypeData create(Store store, InformationObjectTypeData type, String ownerId) {
    Dtos.prepareNew(type, ownerId, new Date());
    if (type.getMinimalLifecycleState() == null) type.setMinimalLifecycleState(LifecycleState.CHANGEABLE);
    store.put(type.getId(), type);
    return type;
  }

  private static List<EnumerationElementData> elements(EnumerationData enumeration) {
    return enumeration.getEnumerationElements() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(enumeration.getEnumerationElements()));
  }

  private InformationObjectTypeData addAttributeDefinitions(Dispatcher.Call call) throws Exception {
    final InformationObjectTypeData type = store.get(call.string(2), InformationObjectTypeData.class);
    final List<InfObjTypeAttDefAssoData> associations = associations(type);
    final Date now = new Date();
    for (final InfObjTypeAttDefAssoData association : (InfObjTypeAttDefAssoData[]) call.args[1]) {
      Dtos.prepareNew(association, null, now);
      associations.add(association);
    }
    type.setAttributeDefinitionAssociations(associations.toArray(new InfObjTypeAttDefAssoData[0]));
    Dtos.touch(type, now);
    return type;
  }

  private static List<InfObjTypeAttDefAssoData> associations(InformationObjectTypeData type) {
    return type.getAttributeDefinitionAssociations() == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(type.getAttributeDefinitionAssociations()));
  }
}
