package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.orga.OrgaServiceErrorCode;
import com.sytavia.sedna.services.session.SessionServiceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.CsbServerVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;
import com.sytavia.sedna.services.transfer.xf.types.DataStoreData;
import com.sytavia.sedna.services.transfer.xf.types.LoginData;
import com.sytavia.sedna.services.transfer.xf.types.MapEntry_String_String;
import com.sytavia.sedna.services.transfer.xf.types.RoleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageSystemData;
import com.sytavia.sedna.services.transfer.xf.types.UserData;
import com.sytavia.sedna.services.transfer.xf.ws.AdministrationServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SessionServiceWS;
import com.sytavia.sedna.ticket.TicketImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The sessions of the stand-in for the server (used for tests and trials): the one customer and
 * the one user of the settings (stored as {@link UserData} with its {@link RoleData}s, the first
 * stored user), the server's RSA key with which clients encrypt the password, the users' passwords
 * (the settings' one for its user, until changed), login of any stored user that may log in, by
 * login name and password, in one of the user's roles, and logout, the session tickets (plain or
 * in the client's {@code <s sId="...">} form), the role of a session, and the session timeout: a
 * session that has not been used for longer than the timeout is gone.
 */
final class Sessions {
  static final String CIPHER_MODE = "RSA/ECB/PKCS1Padding";
  private static final Pattern SESSION_XML = Pattern.compile("<s\\s+sId=\"([^\"]*)\"");

  /** A logged-in session. */
  static final class Session {
    final String id;
    final String userId;
    String roleId;
    long lastUse;

    Session(String id, String userId, String roleId, long lastUse) {
      this.id = id;
      this.userId = userId;
      this.roleId = roleId;
      this.lastUse = lastUse;
    }
  }

  private final Settings settings;
  private final Store store;
  private final KeyPair keyPair;
  private final String installationId = Store.newId();
  private final CustomerData customer = new CustomerData();
  private final Map<String, Session> sessions = new HashMap<>();
  /** The passwords of the users by their ids. */
  private final Map<String, String> passwords = new HashMap<>();

  Sessions(Settings settings, Dispatcher dispatcher) throws Exception {
    this.settings = settings;
    this.store = dispatcher.store;
    final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keyPair = generator.generateKeyPair();

    customer.setName(settings.customer);
    customer.setUuid(Store.newId());
    final Date now = new Date();
    final List<String> roleIds = new ArrayList<>();
    for (final String roleName : settings.roles) {
      final RoleData role = new RoleData();
      role.setName(roleName);
      Dtos.prepareNew(role, null, now);
      store.put(role.getId(), role);
      roleIds.add(role.getId());
    }
    final UserData user = new UserData();
    user.setLoginName(settings.user);
    user.setName(settings.user);
    user.setLoginAllowed(true);
    user.setRoleIds(roleIds.toArray(new String[0]));
    Dtos.prepareNew(user, null, now);
    store.put(user.getId(), user);
    passwords.put(user.getId(), settings.password);

    final Class<?> s = SessionServiceWS.class;
    dispatcher.register(s, "getCustomerData", call -> new CustomerData[] {customer});
    dispatcher.register(s, "getCustomerDataByName", call -> customer(call.string(0)));
    dispatcher.register(s, "getCustomerNames", call -> new String[] {customer.getName()});
    dispatcher.register(s, "getCustomerNames2", call -> List.of(new MapEntry_String_String(customer.getName(), customer.getName())));
    dispatcher.register(s, "getPublicKey", call -> keyPair.getPublic().getEncoded());
    dispatcher.register(s, "getCipherMode", call -> CIPHER_MODE);
    dispatcher.register(s, "getCsbServerVersion", call -> version());
    dispatcher.register(s, "getSednaInstallationId", call -> installationId);
    dispatcher.register(AdministrationServiceWS.class, "getSednaInstallationId", call -> installationId);
    dispatcher.register(AdministrationServiceWS.class, "getSystemTime", call -> System.currentTimeMillis());
    dispatcher.register(s, "getSessionTimeout", call -> settings.sessionTimeoutSeconds);
    // the client sends the user, the encrypted password, the role and the customer first in
    // every login form
    for (final String login : new String[] {"login", "login2", "login3", "login4"}) {
      dispatcher.register(s, login, call -> login(call.string(0), call.string(1), call.string(2), call.string(3)));
    }
    dispatcher.register(s, "logout", call -> {
      sessions.remove(check(call.string(0)).id);
      return null;
    });
    for (final String refresh : new String[] {"ping", "refresh"}) {
      dispatcher.register(s, refresh, call -> {
        check(call.string(0));
        return null;
      });
    }
    dispatcher.register(s, "refreshByEncryptedTimeStamp", call -> {
      check(call.string(0));
      return null;
    });
    // the refresh task's bulk refresh: the sessions still alive are refreshed and named back
    dispatcher.register(s, "refreshSessionsByEncryptedTimeStamp", call -> {
      final List<String> refreshed = new ArrayList<>();
      for (final String id : (String[]) call.args[0]) {
        if (alive(id)) refreshed.add(id);
      }
      return refreshed.toArray(new String[0]);
    });
    // tickets for the storage system: by data store, or by storage system URL and data store name
    dispatcher.registerForSession(s, "getDataStoreTicket", call -> {
      final DataStoreData dataStore = store.get(call.string(1), DataStoreData.class);
      return storageTicket(call.session, store.get(dataStore.getStorageSystemId(), StorageSystemData.class).getUrl());
    });
    dispatcher.registerForSession(s, "getDataStoreTicketByStorageSystemUrl", call -> storageTicket(call.session, call.string(1)));
    // the client asks with the user's login name first, then the session
    dispatcher.register(s, "isUserSessionValid", call -> alive(call.string(1))
        && call.string(0).equals(store.get(check(call.string(1)).userId, UserData.class).getLoginName()));
    dispatcher.register(s, "changeRole", call -> {
      final Session session = check(call.string(0));
      session.roleId = role(store.get(session.userId, UserData.class), call.string(1)).getId();
      return null;
    });
    dispatcher.register(s, "getActiveSessionCount", call -> {
      check(call.string(0));
      final long time = System.currentTimeMillis();
      sessions.values().removeIf(session -> expired(session, time));
      return sessions.size();
    });
    dispatcher.register(s, "getRoleUserIsLoggedIn", call -> store.get(check(call.string(0)).roleId, RoleData.class));
    // asked before login, with the user and the customer
    dispatcher.register(s, "getRoleNames", call -> {
      customer(call.string(1));
      final UserData asked = user(call.string(0));
      if (asked == null) throw Faults.unknownId(call.string(0));
      final List<String> names = new ArrayList<>();
      for (final String roleId : ArrayUtils.nullToEmpty(asked.getRoleIds())) {
        names.add(store.get(roleId, RoleData.class).getName());
      }
      return names.toArray(new String[0]);
    });
  }

  /** The session of a ticket; a ticket of no session, or of one that timed out, is refused. */
  Session check(String ticket) throws SednaWSException {
    String id = ticket;
    if (ticket != null && ticket.startsWith("<")) {
      final Matcher matcher = SESSION_XML.matcher(ticket);
      id = matcher.find() ? matcher.group(1) : null;
    }
    final Session session = id == null ? null : sessions.get(id);
    final long now = System.currentTimeMillis();
    if (session != null && expired(session, now)) {
      sessions.remove(id);
    } else if (session != null) {
      session.lastUse = now;
      return session;
    }
    throw Faults.fault("InvalidSession", SessionServiceErrorCode.INVALID_SESSION, "The session '" + id + "' is not valid.", id);
  }

  private boolean expired(Session session, long now) {
    return now - session.lastUse > settings.sessionTimeoutSeconds * 1000L;
  }

  boolean alive(String ticket) {
    try {
      check(ticket);
      return true;
    } catch (final SednaWSException e) {
      return false;
    }
  }

  private CustomerData customer(String name) throws SednaWSException {
    if (!customer.getName().equals(name)) throw Faults.fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_NAME,
        "There is no element with the name '" + name + "'.", name);
    return customer;
  }

  /** The stored user of the login name, or null. */
  UserData user(String loginName) {
    return store.all(UserData.class).stream().filter(user -> loginName.equals(user.getLoginName())).findFirst().orElse(null);
  }

  /** One of the user's roles, by id or by name. */
  private RoleData role(UserData user, String idOrName) throws SednaWSException {
    for (final String roleId : ArrayUtils.nullToEmpty(user.getRoleIds())) {
      final RoleData role = store.get(roleId, RoleData.class);
      if (role.getId().equals(idOrName) || role.getName().equals(idOrName)) return role;
    }
    throw Faults.fault("Login", OrgaServiceErrorCode.USER_OR_ROLE_DOES_NOT_EXIST, "The user has no role '" + idOrName + "'.", idOrName);
  }

  private LoginData login(String userName, String encryptedPassword, String roleName, String customerName) throws Exception {
    final UserData user = user(userName);
    final String password = user == null ? null : password(user.getId());
    if (!customer.getName().equals(customerName) || password == null || !user.isLoginAllowed() || !password.equals(decrypt(encryptedPassword))) {
      throw Faults.fault("Login", OrgaServiceErrorCode.LOGIN_FAILED, "Login failed for the user '" + userName + "'.", userName);
    }
    // without a role named, the user's first one (a user without roles logs in without one)
    final String roleId = roleName != null ? role(user, roleName).getId() : ArrayUtils.isEmpty(user.getRoleIds()) ? null : user.getRoleIds()[0];
    final Session session = new Session(Store.newId(), user.getId(), roleId, System.currentTimeMillis());
    sessions.put(session.id, session);
    final LoginData loginData = new LoginData();
    loginData.setSessionId(session.id);
    return loginData;
  }

  /**
   * A ticket (in the project's ticket format) for the session at a storage system, valid for as long
   * as the session timeout.
   */
  private String storageTicket(Session session, String storageSystemUrl) {
    final TicketImpl ticket = new TicketImpl();
    ticket.setServerName(storageSystemUrl);
    ticket.setCustomer(customer.getName());
    ticket.setSessionId(session.id);
    ticket.setValidTill(System.currentTimeMillis() + settings.sessionTimeoutSeconds * 1000L);
    return ticket.write();
  }

  String password(String userId) {
    return passwords.get(userId);
  }

  /** Gives a user a new password (null: none). */
  void setPassword(String userId, String password) {
    passwords.put(userId, password);
  }

  /** A secret the client encrypted with the public key, block by block, and encoded in base64. */
  String decrypt(String base64) throws Exception {
    if (base64 == null) return null;
    final byte[] encrypted = Base64.getDecoder().decode(base64);
    final int blockLength = ((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() / 8;
    final Cipher cipher = Cipher.getInstance(CIPHER_MODE);
    cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
    final ByteArrayOutputStream plain = new ByteArrayOutputStream();
    for (int offset = 0; offset + blockLength <= encrypted.length; offset += blockLength) {
      plain.write(cipher.doFinal(encrypted, offset, blockLength));
    }
    return new String(plain.toByteArray(), StandardCharsets.UTF_8);
  }

  /** The version the stand-in announces: the server version of its settings (major.minor.patch). */
  private CsbServerVersionData version() {
    final String[] numbers = settings.serverVersion.split("\\.");
    final CsbServerVersionData data = new CsbServerVersionData();
    data.setMajorVersion(Integer.parseInt(numbers[0]));
    data.setMinorVersion(Integer.parseInt(numbers[1]));
    data.setPatch(Integer.parseInt(numbers[2]));
    data.setVersionString(settings.serverVersion);
    return data;
  }
}
