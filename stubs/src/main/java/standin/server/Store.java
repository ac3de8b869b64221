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
import java.util.function.Supplier;

/**
 * The memory of the stand-in for the server (used for tests and trials): the transfer DTOs that
 * clients send, keyed by their ids, and the date of the last deletion per DTO class; listeners
 * hear of every object put into it (the retention of new entities). What a call inside a client
 * transaction changes is journaled, so that a rollback can put it back (see {@link Transactions}).
 * Callers hold the dispatcher's lock.
 */
final class Store {
  private final Map<String, Object> objects = new LinkedHashMap<>();
  private final Map<Class<?>, Date> lastDeletions = new HashMap<>();
  private final List<Consumer<Object>> putListeners = new ArrayList<>();
  /** The journal of the current call's transaction: the object each changed id held before (null: none); null without one. */
  private Supplier<Map<String, Object>> journal = () -> null;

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
    journal(id, objects.get(id));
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
    journal(id, objects.get(id));
    final Object removed = objects.remove(id);
    if (removed != null) lastDeletions.put(removed.getClass(), new Date());
    return removed;
  }

  /** Journals a copy of the object under the id before a change made to it in place. */
  void changing(String id) {
    if (journal.get() != null) journal(id, Dtos.copy(objects.get(id)));
  }

  private void journal(String id, Object previous) {
    final Map<String, Object> changes = journal.get();
    if (changes != null && !changes.containsKey(id)) changes.put(id, previous);
  }

  /** Has the journal of the current call's transaction given by the supplier. */
  void journalWith(Supplier<Map<String, Object>> journal) {
    this.journal = journal;
  }

  /** Puts back what a transaction's journal holds: each id's previous object, or none. */
  void restore(Map<String, Object> changes) {
    changes.forEach((id, previous) -> {
      if (previous == null) {
        objects.remove(id);
      } else {
        objects.put(id, previous);
      }
    });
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
