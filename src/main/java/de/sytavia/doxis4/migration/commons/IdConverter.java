package de.sytavia.doxis4.migration.commons;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Converts between the ids of objects migrated from the legacy (ITA) system and their ids in the
 * CSB.
 * <p>
 * A legacy id is a 64-bit number written as 16 hexadecimal digits. The CSB id of a migrated
 * object is a UUID string that carries the legacy object type, the system the object came from
 * and the legacy id:
 * <code>tttttttt-ssss-ssss-iiii-iiiiiiiiiiii</code>, where <code>t</code> is the legacy type as 8
 * hex digits (for example <code>20000001</code> for a user), <code>s</code> the hash of the
 * legacy system id and <code>i</code> the legacy id. Only such ids can be converted back; every
 * other id (a CSB object that never was a legacy object) stays as it is.
 * </p>
 * This layout is defined here; the tree holds no other description of it.
 */
public final class IdConverter {

  private static final IdConverter INSTANCE = new IdConverter();

  private static final Pattern ITA_ID = Pattern.compile("[0-9a-fA-F]{16}");

  private static final Pattern MIGRATED_ID =
      Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}", Pattern.CASE_INSENSITIVE);

  private IdConverter() {
  }

  public static IdConverter getInstance() {
    return INSTANCE;
  }

  /**
   * True if the id has the legacy form of 16 hexadecimal digits.
   */
  public boolean isItaId(String id) {
    return id != null && ITA_ID.matcher(id).matches();
  }

  /**
   * Builds the CSB id of the legacy object <code>itaId</code> of the given legacy type, migrated
   * from the legacy system <code>systemId</code>. The same arguments always give the same id.
   */
  public String createId(String itaId, String systemId, long type) {
    if (!isItaId(itaId)) {
      throw new IllegalArgumentException("Not a legacy id: " + itaId);
    }
    String system = String.format("%08x", systemId.hashCode());
    String legacy = itaId.toLowerCase(Locale.ROOT);
    return String.format("%08x", type & 0xFFFFFFFFL) + '-' + system.substring(0, 4) + '-' + system.substring(4) + '-'
        + legacy.substring(0, 4) + '-' + legacy.substring(4);
  }

  /**
   * Returns the legacy id if <code>id</code> is the CSB id of a migrated object of the given
   * legacy type, otherwise <code>id</code> unchanged (also null).
   */
  public String convertToLegacyIdIfPossible(String id, long type) {
    if (id == null || !MIGRATED_ID.matcher(id).matches()
        || Long.parseLong(id.substring(0, 8), 16) != (type & 0xFFFFFFFFL)) {
      return id;
    }
    return (id.substring(19, 23) + id.substring(24)).toLowerCase(Locale.ROOT);
  }
}
