package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;
import com.sytavia.sedna.services.transfer.xf.ws.SchedulingServiceWS;

import java.util.Objects;

/**
 * The scheduling operations of the stand-in for the server (used for tests and trials) that the
 * generic store cannot serve by their names: a time slice by namespace and name (sent as name,
 * then namespace).
 */
final class Scheduling {
  Scheduling(Dispatcher dispatcher) {
    dispatcher.registerForSession(SchedulingServiceWS.class, "findTimeSliceByNamespaceAndName", call -> {
      for (final TimeSliceData slice : dispatcher.store.all(TimeSliceData.class)) {
        if (Objects.equals(slice.getName(), call.string(1)) && Objects.equals(slice.getNamespaceId(), call.string(2))) return slice;
      }
      return null;
    });
  }
}
