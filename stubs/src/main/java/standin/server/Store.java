package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The memory of the stand-in for the server (used for tests and trials): the transfer DTOs that
 * clients send, keyed by their ids, and the date of the last deletion per DTO class; listeners
 * hear of every object put into it (the retention of new entities). Callers hold the dispatcher's
 * lock.
 */
final class Store {
  private final Map<String, Object> objects = new LinkedHashMap<>();
  private final Map<Class<?>, Date> lastDeletions = new HashMap<>();
  private final List<Consumer<Object>> putListeners = new ArrayList<>();

  static String newId() {
    return UUID.randomUUID().toString();
  }

  Object find(String id) {
    return id == null ? null : objects.get(id);
  }

  /** The stored object of the type under the id; an unknown id is the server's "no element" error. */
  <T> T get(String id, Class<T> type) throws SednaWSException {
    final Object object = find(id);
    if (!type.isInstance(object)) throw Faults.unknownId(id);
    return type.cast(object);
  }

  <T> List<T> all(Class<T> type) {
    final List<T> result = new ArrayList<>();
    for (final Object object : objects.values()) {
      if (type.isInstance(object)) result.add(type.cast(object));
    }
    return result;
  }

  void put(String id, Object object) {
    objects.put(id, object);
    for (final Consumer<Object> listener : putListeners) {
      listener.accept(object);
    }
  }

  /** Has the listener told of every object put into the store (after it is stored). */
  void onPut(Consumer<Object> listener) {
    putListeners.add(listener);
  }

  Object remove(String id) {
    final Object removed = objects.remove(id);
    if (removed != null) lastDeletions.put(removed.getClass(), new Date());
    return removed;
  }

  /** The date of the last deletion of an object of the type (or a subtype), or null. */
  Date lastDeletion(Class<?> type) {
    Date last = null;
    for (final Map.Entry<Class<?>, Date> entry : lastDeletions.entrySet()) {
      if (type.isAssignableFrom(entry.getKey()) && (last == null || entry.getValue().after(last))) last = entry.getValue();
    }
    return last;
  }
}
