package standin.server;

import com.sytavia.sedna.services.transfer.xf.ws.CounterServiceWS;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The counters of the stand-in for the server (used for tests and trials): named values within a
 * numbered pool; the next value of a new counter is its start value, then it grows by the given
 * increment.
 */
final class Counters {
  /** The values by pool and name. */
  private final Map<List<Object>, Long> values = new LinkedHashMap<>();

  Counters(Dispatcher dispatcher) {
    final Class<?> c = CounterServiceWS.class;
    // the pool and the name follow the ticket; the next value also gets the start value and the increment
    dispatcher.registerForSession(c, "getCounterValue", call -> values.get(List.of(call.args[1], call.args[2])));
    dispatcher.registerForSession(c, "getNextCounterValue", call -> values.merge(List.of(call.args[1], call.args[2]), (Long) call.args[3],
        (value, start) -> value + (Long) call.args[4]));
    dispatcher.registerForSession(c, "deleteCounter", call -> values.remove(List.of(call.args[1], call.args[2])) != null);
    dispatcher.registerForSession(c, "deleteCounterById", call -> remove(0, call.args[1]));
    dispatcher.registerForSession(c, "deleteCounterByName", call -> remove(1, call.args[1]));
  }

  /** Removes the counters of a pool (part 0) or of a name (part 1) and counts them. */
  private int remove(int part, Object value) {
    final int before = values.size();
    values.keySet().removeIf(key -> key.get(part).equals(value));
    return before - values.size();
  }
}
