package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.NameableAccessControlledData;
import com.sytavia.sedna.services.transfer.xf.ws.FederationServiceWS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The federation operations of the stand-in for the server (used for tests and trials) that go
 * beyond storing DTOs: a view found by its query identifier ("repository" for the external content
 * repository's default view, "repository.view" for the view of that short name), the information
 * object types of an external content repository, owner changes, and the deletion of an external
 * content repository together with its views.
 */
final class Federation {
  private final Store store;

  Federation(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> f = FederationServiceWS.class;
    dispatcher.register(f, "isEnabled", call -> true);
    dispatcher.registerForSession(f, "findExternalDataProviderViewByQueryIdentifier", call -> view(call.string(1)));
    dispatcher.registerForSession(f, "findContentRepositoriesByInformationObjectType", call -> store.all(ExternalContentRepositoryData.class).stream()
        .filter(r -> ArrayUtils.contains(r.getInformationObjectTypeIds(), call.string(1))).toArray(ExternalContentRepositoryData[]::new));
    dispatcher.registerForSession(f, "findAllExternalContentRepositoriesIds",
        call -> store.all(ExternalContentRepositoryData.class).stream().map(Dtos::id).toArray(String[]::new));
    // the repository, then the type
    dispatcher.registerForSession(f, "addEdpInformationObjectType", call -> {
      final ExternalContentRepositoryData repository = store.get(call.string(1), ExternalContentRepositoryData.class);
      if (!ArrayUtils.contains(repository.getInformationObjectTypeIds(), call.string(2))) {
        repository.setInformationObjectTypeIds(ArrayUtils.add(repository.getInformationObjectTypeIds(), call.string(2)));
      }
      Dtos.touch(repository, new Date());
      return repository;
    });
    dispatcher.registerForSession(f, "removeEdpInformationObjectType", call -> {
      final ExternalContentRepositoryData repository = store.get(call.string(1), ExternalContentRepositoryData.class);
      repository.setInformationObjectTypeIds(ArrayUtils.removeElement(repository.getInformationObjectTypeIds(), call.string(2)));
      Dtos.touch(repository, new Date());
      return repository;
    });
    // the object, then the new owner
    dispatcher.registerForSession(f, "changeOwnerOfExternalDataProvider", call -> owned(store.get(call.string(1), ExternalDataProviderData.class), call.string(2)));
    dispatcher.registerForSession(f, "changeOwnerOfExternalContentRepository",
        call -> owned(store.get(call.string(1), ExternalContentRepositoryData.class), call.string(2)));
    dispatcher.registerForSession(f, "deleteExternalContentRepository", call -> {
      final ExternalContentRepositoryData repository = store.get(call.string(1), ExternalContentRepositoryData.class);
      for (final ExternalDataProviderViewData view : views(repository)) {
        store.remove(view.getId());
      }
      store.remove(repository.getId());
      return true;
    });
  }

  private static <T extends NameableAccessControlledData> T owned(T object, String ownerId) {
    object.setOwnerId(ownerId);
    Dtos.touch(object, new Date());
    return object;
  }

  private List<ExternalDataProviderViewData> views(ExternalContentRepositoryData repository) {
    final List<ExternalDataProviderViewData> views = new ArrayList<>();
    for (final ExternalDataProviderViewData view : store.all(ExternalDataProviderViewData.class)) {
      if (repository.getId().equals(view.getExternalContentRepositoryId())) views.add(view);
    }
    return views;
  }

  /** The view of a query identifier: the repository's short name, then (after the first dot) the view's short name in any case. */
  private ExternalDataProviderViewData view(String queryIdentifier) throws Exception {
    final int dot = queryIdentifier.indexOf('.');
    final String repositoryName = dot < 0 ? queryIdentifier : queryIdentifier.substring(0, dot);
    final String viewName = dot < 0 ? null : queryIdentifier.substring(dot + 1);
    for (final ExternalContentRepositoryData repository : store.all(ExternalContentRepositoryData.class)) {
      if (!repositoryName.equals(repository.getShortName())) continue;
      for (final ExternalDataProviderViewData view : views(repository)) {
        if (viewName == null ? view.isDefaultView() : viewName.equalsIgnoreCase(view.getShortName())) return view;
      }
    }
    throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY,
        "There is no external data provider view for the query identifier '" + queryIdentifier + "'.", queryIdentifier);
  }
}
