package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.ws.AgentExecutionServiceManagementWS;

import java.util.Date;

/**
 * The extension modules of the stand-in for the server (used for tests and trials): the system
 * document type of the modules and its attributes (path, type and platform), which every server
 * has under the fixed ids the clients name, and the repository of the modules, created on request
 * under its fixed id and searched by its short name. A module is a document of that type in that
 * repository.
 */
final class ExtensionModules {
  private static final String REPOSITORY_ID = "00000025-0004-9000-0000-000000000002";
  private static final String DOCUMENT_TYPE_ID = "00000025-0003-9000-0000-000000000006";
  /** The attributes of a module: id, name (as CQL names them) and data type. */
  private static final String[][] ATTRIBUTES = {
      {"00000025-0002-9000-0000-000000000029", "EXTENSION_MODULE_PATH", "STRING"},
      {"00000025-0002-9000-0000-00000000002A", "EXTENSION_MODULE_TYPE", "STRING"},
      {"00000025-0002-9000-0000-00000000002C", "EXTENSION_MODULE_PLATFORM", "STRING"}};

  ExtensionModules(Dispatcher dispatcher) {
    final Store store = dispatcher.store;
    final Date now = new Date();
    final InfObjTypeAttDefAssoData[] associations = new InfObjTypeAttDefAssoData[ATTRIBUTES.length];
    for (int i = 0; i < ATTRIBUTES.length; i++) {
      associations[i] = new InfObjTypeAttDefAssoData();
      associations[i].setAttributeDefinitionId(Documents.systemAttribute(store, ATTRIBUTES[i]).getId());
    }
    final DocumentTypeData type = new DocumentTypeData();
    type.setId(DOCUMENT_TYPE_ID);
    type.setName("ExtensionModule");
    type.setSchemaMetaType("DOCUMENT");
    type.setInternal(true);
    type.setInstancesAreVersioned(false);
    type.setDefaultRepositoryId(REPOSITORY_ID);
    type.setAttributeDefinitionAssociations(associations);
    Dtos.prepareNew(type, null, now);
    store.put(type.getId(), type);
    // the repository sent (with its default data store) becomes the one of the modules
    dispatcher.registerForSession(AgentExecutionServiceManagementWS.class, "createExtensionModuleRepository", call -> {
      final ContentRepositoryData repository = (ContentRepositoryData) call.args[1];
      repository.setId(REPOSITORY_ID);
      repository.setShortName("EXTENSION_MODULES");
      if (repository.getName() == null) repository.setName("Extension Module Repository");
      // in the server's system namespace
      repository.setNamespaceId(Folders.systemNamespaceId(store));
      repository.setInternal(true);
      Dtos.prepareNew(repository, call.session.userId, new Date());
      store.put(repository.getId(), repository);
      return repository;
    });
  }
}
