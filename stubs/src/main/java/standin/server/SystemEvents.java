package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.SysEvtDocumentData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtIncidentData;
import com.sytavia.sedna.services.transfer.xf.types.SysEvtSearchParametersData;
import com.sytavia.sedna.services.transfer.xf.ws.CustomerSystemEventServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.CustomerSystemEventServiceWS;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The customer system events of the stand-in for the server (used for tests and trials): filter
 * definitions, distribution channels and KPI configurations saved (created when new, else
 * changed), and incidents raised (one or several) and searched by their time, severity, server, host, category, code,
 * customer and node.
 */
final class SystemEvents {
  private final Store store;

  SystemEvents(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> m = CustomerSystemEventServiceManagementWS.class;
    for (final String saved : new String[] {"KPIConfiguration", "FilterDefinition", "FileDistributionChannel", "EmailDistributionChannel",
        "SnmpDistributionChannel"}) {
      dispatcher.registerForSession(m, "saveSysEvt" + saved, call -> save(call, (SysEvtDocumentData) call.args[1]));
    }
    dispatcher.registerForSession(CustomerSystemEventServiceWS.class, "createIncidents", call -> {
      final List<String> ids = new ArrayList<>();
      for (final Object incident : (List<?>) call.args[1]) {
        Dtos.prepareNew(incident, call.session.userId, new Date());
        store.put(Dtos.id(incident), incident);
        ids.add(Dtos.id(incident));
      }
      return ids.toArray(new String[0]);
    });
    dispatcher.registerForSession(CustomerSystemEventServiceWS.class, "searchIncidents",
        call -> search((SysEvtSearchParametersData) call.args[1]).toArray(new SysEvtIncidentData[0]));
  }

  /** Stores a configuration object the client sent as new (no id or an unknown one), or applies it to the stored one. */
  private Object save(Dispatcher.Call call, SysEvtDocumentData received) {
    final Date now = new Date();
    final Object stored = store.find(received.getId());
    if (received.getClass().isInstance(stored)) {
      Dtos.merge(stored, received, call.session.userId, now);
      return stored;
    }
    Dtos.prepareNew(received, call.session.userId, now);
    store.put(received.getId(), received);
    return received;
  }

  /** The incidents that match every criterion given (a criterion not given matches all), at most the limit of a non-global search. */
  private List<SysEvtIncidentData> search(SysEvtSearchParametersData parameters) {
    final List<String> severities = parameters.getAdditionalPropertyList("sysevt.search.severity", String.class);
    final List<SysEvtIncidentData> found = new ArrayList<>();
    for (final SysEvtIncidentData incident : store.all(SysEvtIncidentData.class)) {
      final Date time = incident.getTimestamp();
      if ((parameters.getStartDate() == null || !time.before(parameters.getStartDate()))
          && (parameters.getEndDate() == null || !time.after(parameters.getEndDate()))
          && matches(severities, incident.getSeverity() == null ? null : incident.getSeverity().name())
          && matches(parameters.getServerTypes(), incident.getServerType()) && matches(parameters.getHostNames(), incident.getHostName())
          && matches(parameters.getEventCategories(), incident.getEventCategory()) && matches(parameters.getEventCodes(), incident.getEventCode())
          && matches(parameters.getCustomerNames(), incident.getCustomerName()) && matches(parameters.getContexts(), incident.getCustomerName())
          && matches(parameters.getNodeIds(), incident.getNodeId())) {
        found.add(incident);
      }
    }
    final Integer limit = parameters.getSearchGlobalItems() ? null : parameters.getMaxResultSize();
    return limit != null && found.size() > limit ? found.subList(0, limit) : found;
  }

  private static boolean matches(Collection<String> allowed, String value) {
    return allowed == null || allowed.isEmpty() || allowed.contains(value);
  }
}
