package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.GeneralServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.ws.AdministrationServiceWS;

import de.sytavia.doxis4.shared.RemoteInvocationContainer;
import de.sytavia.doxis4.shared.ValueContainer;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The administration operations of the stand-in for the server (used for tests and trials): the id
 * of its one node, the general service configuration, and configuration attributes of named
 * MBeans, which hold what was set (read and written directly or through the MBean's "get"/"set"
 * methods). The stand-in keeps no relational database to describe.
 */
final class Administration {
  private final String nodeId = Store.newId();
  private final GeneralServiceConfigurationData configuration = new GeneralServiceConfigurationData();
  /** The attribute values by MBean name and attribute name. */
  private final Map<List<String>, Object> attributes = new HashMap<>();

  Administration(Dispatcher dispatcher) {
    final Class<?> a = AdministrationServiceWS.class;
    configuration.setModificationDate(new Date());
    dispatcher.register(a, "getServerId", call -> nodeId);
    dispatcher.registerForSession(a, "getGeneralServiceConfiguration", call -> configuration);
    dispatcher.registerForSession(a, "updateGeneralServiceConfiguration", call -> {
      Dtos.merge(configuration, call.args[1], call.session.userId, new Date());
      return configuration;
    });
    // the MBean name and the attribute name follow the MBean domain (or ticket)
    dispatcher.register(a, "getConfigurationAttribute", call -> new ValueContainer(attribute(call.string(1), call.string(2))));
    dispatcher.register(a, "setConfigurationAttribute", call -> {
      attributes.put(List.of(call.string(1), call.string(2)), ((ValueContainer) call.args[3]).getValue());
      return null;
    });
    // the MBean name, the method name and its arguments follow the MBean domain (or ticket)
    dispatcher.register(a, "invokeMethodOnMBean", call -> {
      final String method = call.string(2);
      final Object[] arguments = (Object[]) ((RemoteInvocationContainer) call.args[3]).get();
      if (method.startsWith("get") && arguments.length == 0) {
        return new RemoteInvocationContainer(attribute(call.string(1), StringUtils.removeStart(method, "get")));
      }
      if (method.startsWith("set") && arguments.length == 1) {
        attributes.put(List.of(call.string(1), StringUtils.removeStart(method, "set")), arguments[0]);
        return new RemoteInvocationContainer(null);
      }
      throw Faults.notOffered(call.name() + " " + method);
    });
  }

  private Object attribute(String mBean, String name) throws Exception {
    final List<String> key = List.of(mBean, name);
    if (!attributes.containsKey(key)) {
      throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY,
          "The MBean '" + mBean + "' has no attribute '" + name + "'.", name);
    }
    return attributes.get(key);
  }
}
