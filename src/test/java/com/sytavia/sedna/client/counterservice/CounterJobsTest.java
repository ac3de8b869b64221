package com.sytavia.sedna.client.counterservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;

import org.junit.jupiter.api.Test;

/**
 * The counter jobs of the client against the stand-in server: next values from a start value by
 * an increment, reading, and deleting by pool and name.
 */
class CounterJobsTest {

  @Test
  void countsReadsAndDeletes() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final CounterService counters = session.getCounterService();
      assertEquals(100L, counters.getNextValue(1, "invoice", 100, 5));
      assertEquals(105L, counters.getNextValue(1, "invoice", 100, 5));
      assertEquals(1L, counters.getNextValue(2, "invoice", 1, 1));
      assertEquals(105L, counters.getValue(1, "invoice"));

      assertTrue(counters.delete(1, "invoice"));
      assertNull(counters.getValue(1, "invoice"));
      assertEquals(1, counters.delete("invoice"));
      assertNull(counters.getValue(2, "invoice"));
    }
  }
}
