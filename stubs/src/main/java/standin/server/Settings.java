package standin.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The settings of the stand-in for the server (used for tests and trials): the port, the one
 * customer, the one user with its password and roles, the session timeout in seconds, the server
 * version it announces and the ML models it executes (see {@link Ml}), read from one properties file
 * (stubs/standin.properties).
 */
public final class Settings {
  private static final String ML_MODEL = "mlModel.";

  final int port;
  final String customer;
  final String user;
  final String password;
  final List<String> roles;
  final long sessionTimeoutSeconds;
  /** The server version the stand-in announces (major.minor.patch). */
  final String serverVersion;
  /** The ML models by name: the keywords of each class (keys "mlModel.<name>"). */
  final Map<String, String> mlModels;

  private Settings(int port, String customer, String user, String password, List<String> roles, long sessionTimeoutSeconds,
      String serverVersion, Map<String, String> mlModels) {
    this.port = port;
    this.customer = customer;
    this.user = user;
    this.password = password;
    this.roles = roles;
    this.sessionTimeoutSeconds = sessionTimeoutSeconds;
    this.serverVersion = serverVersion;
    this.mlModels = mlModels;
  }

  public static Settings read(Path file) throws IOException {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      final Properties properties = new Properties();
      properties.load(reader);
      return of(properties);
    }
  }

  static Settings of(Properties p) {
    final Map<String, String> mlModels = new TreeMap<>();
    for (final String key : p.stringPropertyNames()) {
      if (key.startsWith(ML_MODEL)) mlModels.put(key.substring(ML_MODEL.length()), required(p, key));
    }
    return new Settings(Integer.parseInt(p.getProperty("port", "0").trim()), required(p, "customer"), required(p, "user"),
        required(p, "password"), Arrays.asList(required(p, "roles").split("\\s*,\\s*")),
        Long.parseLong(p.getProperty("sessionTimeout", "1800").trim()), required(p, "serverVersion"), mlModels);
  }

  /** The same settings on another port (0: any free one). */
  public Settings onPort(int otherPort) {
    return new Settings(otherPort, customer, user, password, roles, sessionTimeoutSeconds, serverVersion, mlModels);
  }

  /** The same settings with another session timeout in seconds. */
  public Settings withSessionTimeout(long seconds) {
    return new Settings(port, customer, user, password, roles, seconds, serverVersion, mlModels);
  }

  /** The same settings with one more ML model: its name and the keywords of its classes (as "mlModel.<name>" gives them). */
  public Settings withModel(String name, String classes) {
    final Map<String, String> more = new TreeMap<>(mlModels);
    more.put(name, classes);
    return new Settings(port, customer, user, password, roles, sessionTimeoutSeconds, serverVersion, more);
  }

  public String getCustomer() {
    return customer;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }

  public List<String> getRoles() {
    return roles;
  }

  private static String required(Properties p, String key) {
    final String value = p.getProperty(key);
    if (value == null || value.trim().isEmpty()) throw new IllegalArgumentException("stand-in settings: \"" + key + "\" is not set");
    return value.trim();
  }
}
