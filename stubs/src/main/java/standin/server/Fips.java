package standin.server;

import com.sytavia.sedna.base.CustomerStatus;
import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.CustomerData;
import com.sytavia.sedna.services.transfer.xf.ws.FipsServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SessionServiceWS;

import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.ParserException;

import java.util.EnumSet;

/**
 * The FIPS operations of the stand-in for the server (used for tests and trials), which take the
 * FIPS ticket first and the session ticket second: the status of a customer (the stand-in's one
 * customer, by UUID or name, is active) and the validation of a CQL query with the project's
 * parser.
 */
final class Fips {
  Fips(Dispatcher dispatcher) {
    final SessionServiceWS sessions = Reporting.local(dispatcher, SessionServiceWS.class);
    final Class<?> f = FipsServiceWS.class;
    dispatcher.register(f, "getCustomerStatus", call -> {
      dispatcher.sessions.check(call.string(1));
      for (final CustomerData customer : sessions.getCustomerData()) {
        if (call.string(2).equals(customer.getUuid()) || call.string(2).equals(customer.getName())) return CustomerStatus.ACTIVE;
      }
      throw Faults.unknownId(call.string(2));
    });
    // the FIPS ticket, the session, then the partition and the query
    dispatcher.register(f, "validateQuery", call -> {
      dispatcher.sessions.check(call.string(1));
      final String query = call.string(call.args.length - 1);
      try {
        CQLParser.parse(query, EnumSet.of(CQLParser.ParserOptions.ALLOWPROJECTIONLIST));
      } catch (final ParserException e) {
        throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), query, e.getMessage());
      }
      return null;
    });
  }
}
