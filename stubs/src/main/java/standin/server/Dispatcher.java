package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.license.LicenseErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionDateContainerData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.WorkflowRuntimeRepositoryData;
import com.sytavia.sedna.services.transfer.xf.ws.LicenseServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.LicenseServiceWS;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.interceptor.Fault;
import org.springframework.beans.BeanWrapper;

/**
 * The one handler behind every service of the stand-in for the server (used for tests and
 * trials). An operation with a meaning of its own (login and tickets, content, check-out, locks,
 * versions, search, ...) goes to the code registered for it; every other one is served through the
 * {@link Store} by its name: {@code create*} stores the DTO it is given, {@code update*} applies
 * the changes to the stored one, {@code delete*} removes the objects with the given ids,
 * {@code find*}/{@code get*} look up by id, by the properties named after "By", all of a type, or
 * the ones changed since a date. The licence services hold no licence and refuse everything. Any
 * other operation answers that the stand-in does not offer it.
 */
final class Dispatcher implements InvocationHandler {
  private static final Log log = LogFactory.getLog(Dispatcher.class);

  /** The code of an operation with a meaning of its own. */
  interface Operation {
    Object call(Call call) throws Exception;
  }

  /** One call of an operation: the service (name without "WS"), the method and the arguments. */
  static final class Call {
    final String service;
    final Method method;
    final Object[] args;
    Sessions.Session session;

    Call(String service, Method method, Object[] args) {
      this.service = service;
      this.method = method;
      this.args = args;
    }

    String name() {
      return service + "." + method.getName();
    }

    String string(int index) {
      return (String) args[index];
    }
  }

  final Store store = new Store();
  final Sessions sessions;
  final AuditTrail audit;
  final Security security;
  private final Map<String, Operation> operations = new HashMap<>();

  Dispatcher(Settings settings) throws Exception {
    sessions = new Sessions(settings, this);
    new Schema(this);
    new Documents(this);
    new Search(this);
    new Counters(this);
    new Metadata(this);
    new Scheduling(this);
    new SystemEvents(this);
    new Dmn(this);
    new Agents(this);
    new ExtensionModules(this);
    new Bpm(this);
    new Administration(this);
    new Federation(this);
    new Reporting(this);
    new Transport(this);
    new Replication(this);
    audit = new AuditTrail(this);
    security = new Security(this, audit);
    new Orga(this, security);
    new Relationships(this, audit);
    new Folders(this);
    final Fulltext fulltext = new Fulltext(this);
    new Ml(this, settings, fulltext);
    new Fips(this);
    new Notifications(this);
    new Retention(this);
    new Transactions(this);
    new BlMisc(this);
    new MetaTypeChanges(this);
    for (final Class<?> licenceService : new Class<?>[] {LicenseServiceWS.class, LicenseServiceManagementWS.class}) {
      for (final Method method : licenceService.getMethods()) {
        register(licenceService, method.getName(), call -> {
          throw Faults.fault("LicenseService", LicenseErrorCode.LICENSE_NOT_FOUND, "There is no licence for the customer.");
        });
      }
    }
  }

  void register(Class<?> service, String operation, Operation code) {
    operations.put(StringUtils.removeEnd(service.getSimpleName(), "WS") + "." + operation, code);
  }

  /** Registers the code of an operation whose first argument is the session ticket, checked first. */
  void registerForSession(Class<?> service, String operation, Operation code) {
    register(service, operation, call -> {
      call.session = sessions.check(call.string(0));
      return code.call(call);
    });
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class) {
      return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
    }
    final Call call = new Call(StringUtils.removeEnd(proxy.getClass().getInterfaces()[0].getSimpleName(), "WS"), method,
        args == null ? new Object[0] : args);
    synchronized (this) {
      if (log.isDebugEnabled()) log.debug("call " + call.name());
      try {
        final Operation code = operations.get(call.name());
        return code != null ? code.call(call) : generic(call);
      } catch (final SednaWSException e) {
        if (log.isDebugEnabled()) log.debug(call.name() + ": " + e.getMessage());
        throw asDeclared(method, e);
      } catch (final RuntimeException e) {
        log.error(call.name() + " failed", e);
        throw asDeclared(method,
            Faults.fault("SednaWS", SharedErrorCode.UNEXPECTED_RUNTIME_EXCEPTION, "Unexpected error: " + e, String.valueOf(e)));
      }
    }
  }

  /** The error as the operation can answer it: itself, or a plain SOAP fault where it declares no SednaWSException. */
  private static Exception asDeclared(Method method, SednaWSException e) {
    return Arrays.asList(method.getExceptionTypes()).contains(SednaWSException.class) ? e : new Fault(e);
  }

  /** Serves an operation through the store by its name (see the class comment). */
  private Object generic(Call call) throws Exception {
    final String operation = call.method.getName();
    if (call.args.length == 0 || !(call.method.getParameterTypes()[0] == String.class)) throw Faults.notOffered(call.name());
    call.session = sessions.check(call.string(0));
    final Object result;
    if (operation.startsWith("create")) {
      result = create(call);
    } else if (operation.startsWith("update")) {
      result = update(call);
    } else if (operation.startsWith("delete")) {
      result = delete(call, StringUtils.removeStart(operation, "delete"));
    } else if (operation.startsWith("findNewer")) {
      result = findNewer(call);
    } else if (operation.startsWith("findAll")) {
      result = findAll(call, StringUtils.removeStart(operation, "findAll"));
    } else if (operation.startsWith("find") || operation.startsWith("get")) {
      result = find(call, operation);
    } else {
      result = NOT_OFFERED;
    }
    if (result == NOT_OFFERED) throw Faults.notOffered(call.name());
    return result;
  }

  private static final Object NOT_OFFERED = new Object();

  /** The DTOs that a call carries after the ticket (single, in arrays or in collections). */
  private static List<Object> dtoArguments(Call call) {
    final List<Object> dtos = new ArrayList<>();
    for (int i = 1; i < call.args.length; i++) {
      dtos.addAll(Dtos.nested(call.args[i]));
    }
    return dtos;
  }

  private Object create(Call call) {
    final List<Object> dtos = dtoArguments(call);
    if (dtos.isEmpty()) return NOT_OFFERED;
    final Date now = new Date();
    for (final Object dto : dtos) {
      Dtos.prepareNew(dto, call.session.userId, now);
      store.put(Dtos.id(dto), dto);
    }
    return answer(call, dtos);
  }

  private Object update(Call call) throws SednaWSException {
    final List<Object> dtos = dtoArguments(call);
    if (dtos.isEmpty()) return NOT_OFFERED;
    final Date now = new Date();
    final List<Object> stored = new ArrayList<>();
    for (final Object dto : dtos) {
      final Object target = store.get(Dtos.id(dto), dto.getClass());
      store.changing(Dtos.id(dto));
      Dtos.merge(target, dto, call.session.userId, now);
      stored.add(target);
    }
    return answer(call, stored);
  }

  /** The answer of a create or update: the stored DTOs, their ids, or nothing. */
  private static Object answer(Call call, List<Object> dtos) {
    final Class<?> returned = call.method.getReturnType();
    if (returned == void.class) return null;
    if (returned == String.class) return Dtos.id(dtos.get(0));
    if (Dtos.elementType(call.method.getGenericReturnType()) != null) return Dtos.shaped(returned, dtos);
    return NOT_OFFERED;
  }

  /** The ids a call carries after the ticket: strings, string arrays and string collections. */
  private static List<String> idArguments(Call call) {
    final List<String> ids = new ArrayList<>();
    for (int i = 1; i < call.args.length; i++) {
      final Object arg = call.args[i];
      if (arg instanceof String) ids.add((String) arg);
      if (arg instanceof String[]) ids.addAll(Arrays.asList((String[]) arg));
      if (arg instanceof Collection) {
        for (final Object element : (Collection<?>) arg) {
          if (element instanceof String) ids.add((String) element);
        }
      }
    }
    return ids;
  }

  private Object delete(Call call, String words) throws SednaWSException {
    final Class<?> type = Dtos.typeOfName(words);
    if (type == null) return NOT_OFFERED;
    final List<String> ids = new ArrayList<>();
    for (final String id : idArguments(call)) {
      if (type.isInstance(store.find(id))) ids.add(id);
    }
    if (ids.isEmpty()) throw Faults.unknownId(idArguments(call).isEmpty() ? null : idArguments(call).get(0));
    for (final String id : ids) {
      store.remove(id);
    }
    final Class<?> returned = call.method.getReturnType();
    if (returned == boolean.class || returned == Boolean.class) return true;
    if (returned == int.class || returned == Integer.class) return ids.size();
    return returned == void.class ? null : NOT_OFFERED;
  }

  private Object findAll(Call call, String words) {
    if (words.endsWith("Ids") && call.method.getReturnType() == String[].class) {
      final Class<?> type = Dtos.typeOfName(StringUtils.removeEnd(words, "Ids"));
      if (type == null) return NOT_OFFERED;
      return listed(type).stream().map(Dtos::id).toArray(String[]::new);
    }
    final Class<?> type = Dtos.elementType(call.method.getGenericReturnType());
    if (type == null || call.args.length != 1) return NOT_OFFERED;
    return Dtos.shaped(call.method.getReturnType(), listed(type));
  }

  /**
   * The stored objects of the type as the server lists them: the workflow runtime repositories,
   * which the BPM service lists, are not among the content repositories.
   */
  private <T> List<T> listed(Class<T> type) {
    final List<T> all = store.all(type);
    if (type != WorkflowRuntimeRepositoryData.class) all.removeIf(WorkflowRuntimeRepositoryData.class::isInstance);
    return all;
  }

  /** The objects changed after the given date, with the date of the last deletion among them. */
  private Object findNewer(Call call) throws Exception {
    final Class<?> returned = call.method.getReturnType();
    if (!LastDeletionDateContainerData.class.isAssignableFrom(returned) || !(call.args.length == 2)) return NOT_OFFERED;
    final Date since = (Date) call.args[1];
    final LastDeletionDateContainerData container = (LastDeletionDateContainerData) returned.getDeclaredConstructor().newInstance();
    final BeanWrapper bean = Dtos.bean(container);
    final Class<?> dataType = bean.getPropertyType("data");
    final Class<?> type = Dtos.elementType(bean.getPropertyDescriptor("data").getReadMethod().getGenericReturnType());
    final List<Object> changed = new ArrayList<>();
    for (final Object object : listed(type)) {
      final Object modified = Dtos.bean(object).isReadableProperty("modificationDate") ? Dtos.bean(object).getPropertyValue("modificationDate") : null;
      if (since == null || !(modified instanceof Date) || ((Date) modified).after(since)) changed.add(object);
    }
    bean.setPropertyValue("data", Dtos.shaped(dataType, changed));
    container.setLastDeletionDate(store.lastDeletion(type));
    return container;
  }

  private Object find(Call call, String operation) throws SednaWSException {
    final Class<?> type = Dtos.elementType(call.method.getGenericReturnType());
    if (type == null) return NOT_OFFERED;
    final int by = operation.indexOf("By");
    if (by > 0) {
      final List<Object> found = findBy(type, operation.substring(by + 2), Arrays.asList(call.args).subList(1, call.args.length));
      if (found == null) return NOT_OFFERED;
      if (found.isEmpty() && !call.method.getReturnType().isArray() && !Collection.class.isAssignableFrom(call.method.getReturnType())) {
        throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY,
            "There is no element for the property '" + operation.substring(by + 2) + "'.", operation.substring(by + 2));
      }
      return Dtos.shaped(call.method.getReturnType(), found);
    }
    final Class<?> returned = call.method.getReturnType();
    if (operation.startsWith("findDefault") && call.args.length == 1) {
      final List<Object> found = new ArrayList<>();
      for (final Object object : listed(type)) {
        if (Boolean.TRUE.equals(Dtos.bean(object).getPropertyValue("default"))) found.add(object);
      }
      return Dtos.shaped(returned, found);
    }
    if (call.args.length == 1 && (returned.isArray() || Collection.class.isAssignableFrom(returned))) return Dtos.shaped(returned, listed(type));
    if (call.args.length < 2 || !(call.args[1] instanceof String)) return NOT_OFFERED;
    return Dtos.shaped(call.method.getReturnType(), List.of(store.get(call.string(1), type)));
  }

  /**
   * The stored objects of the type whose properties, named by the words after "By", hold the
   * given values ("NameNamespace" → name and namespaceId); null when the words name no properties.
   */
  private List<Object> findBy(Class<?> type, String words, List<Object> values) {
    final Map<String, String> names = new HashMap<>();
    for (final PropertyDescriptor property : Dtos.properties(type)) {
      names.put(property.getName().toLowerCase(Locale.ROOT), property.getName());
    }
    final String[] parts = words.split("(?=[A-Z][a-z])");
    final List<String> properties = new ArrayList<>();
    for (int i = 0; i < parts.length; ) {
      int j = parts.length;
      String property = null;
      for (; j > i && property == null; j--) {
        final String joined = String.join("", Arrays.copyOfRange(parts, i, j)).toLowerCase(Locale.ROOT);
        property = names.containsKey(joined) ? names.get(joined) : names.get(joined + "id");
      }
      if (property == null) return null;
      properties.add(property);
      i = j + 1;
    }
    if (properties.size() != values.size()) return null;
    final List<Object> found = new ArrayList<>();
    for (final Object object : listed(type)) {
      final BeanWrapper bean = Dtos.bean(object);
      boolean matches = true;
      for (int i = 0; i < properties.size() && matches; i++) {
        final Object value = bean.getPropertyValue(properties.get(i));
        matches = value instanceof Object[] ? Arrays.asList((Object[]) value).contains(values.get(i)) : Objects.equals(value, values.get(i));
      }
      if (matches) found.add(object);
    }
    return found;
  }
}
