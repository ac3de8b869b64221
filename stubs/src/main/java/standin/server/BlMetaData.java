package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData2;
import com.sytavia.sedna.services.transfer.xf.ws.SecurityServiceManagementWS;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Blueline metadata of the stand-in for the server (used for tests and trials) reaches
 * beyond the schema and the application metadata: the permissions a user holds for creating
 * objects of security object types (string matrices, dashboards, ...). The stand-in sets no
 * permissions on security object types themselves, so every permission of a type is granted. The
 * transactions around the changes they are saved with are the client transactions of
 * {@link Transactions}.
 */
final class BlMetaData {
  BlMetaData(Dispatcher dispatcher) {
    // the ids of the security object types follow the ticket
    dispatcher.registerForSession(SecurityServiceManagementWS.class, "getPermissionValuesForSecurityObjectTypes2", call -> {
      final List<SecurityObjectTypePermissionsData2> answer = new ArrayList<>();
      for (final String typeId : (String[]) call.args[1]) {
        final SecurityObjectTypeData type = dispatcher.store.get(typeId, SecurityObjectTypeData.class);
        final List<PermissionValueData2> values = new ArrayList<>();
        for (final String permissionId : type.getPermissionsIds() == null ? new String[0] : type.getPermissionsIds()) {
          final PermissionValueData2 value = new PermissionValueData2();
          value.setPermissionId(permissionId);
          value.setGranted(true);
          value.setGrantedIfOwner(true);
          values.add(value);
        }
        final SecurityObjectTypePermissionsData2 permissions = new SecurityObjectTypePermissionsData2();
        permissions.setSecurityObjectTypeId(typeId);
        permissions.setPermissions(values.toArray(new PermissionValueData2[0]));
        answer.add(permissions);
      }
      return answer.toArray(new SecurityObjectTypePermissionsData2[0]);
    });
  }
}
