package com.sytavia.sedna.client.fipsservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.fipsservice.csbexceptions.ParseException;
import com.sytavia.sedna.client.model.CustomerStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import org.junit.jupiter.api.Test;

/**
 * The FIPS jobs of the client against the stand-in server: the status of the customer, and CQL
 * queries validated (a malformed one refused as a parse error).
 */
class FipsJobsTest {

  @Test
  void readsTheCustomerStatusAndValidatesQueries() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final FipsService fips = ((SEDNASessionBean) session).getFipsService();
      assertEquals(CustomerStatus.ACTIVE, fips.getCustomerStatus("fips", standIn.settings.getCustomer()));
      fips.validateQuery("fips", "SELECT * FROM INV WHERE amount > 100");
      assertThrows(ParseException.class, () -> fips.validateQuery("fips", "SELECT * FROM INV WHERE amount >"));
    }
  }
}
