/*
 * Takes one time slice through its whole life on a fresh StandInFixture and session, which
 * try-with-resources closes with the session first. Reads go through SchedulingService and changes
 * through SchedulingManagementService. Each read after a change goes back to the server, so the
 * assertions show what was stored.
 */
package com.sytavia.sedna.client.schedulingservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The scheduling jobs of the client against the stand-in server: a time slice scheduled, listed,
 * found by name, changed and deleted.
 */
class SchedulingJobsTest {

  @Test
  void schedulesListsChangesAndDeletesATimeSlice() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final SchedulingManagementService management = session.getSchedulingManagementService();
      final SchedulingService scheduling = session.getSchedulingService();
      final TimeSlice nightly = management.createTimeSlice(session.getSchedulingFactory().createTimeSlice("ns-1", "nightly", "0 2 * * *", 60,
          null, true, TimeSliceScope.AGENT));
      // This slice is the server's only one, so the unfiltered list has one name; filtering by
      // scope keeps it for AGENT and drops it for REPLICATION_ILM.
      assertEquals(List.of("nightly"), scheduling.findAllTimeSlices().stream().map(TimeSlice::getName).collect(Collectors.toList()));
      assertEquals(List.of(nightly.getSednaId()), scheduling.findAllTimeSlices(TimeSliceScope.AGENT).stream().map(TimeSlice::getSednaId)
          .collect(Collectors.toList()));
      assertTrue(scheduling.findAllTimeSlices(TimeSliceScope.REPLICATION_ILM).isEmpty());

      final TimeSlice found = scheduling.findTimeSliceByNamespaceIdAndName("ns-1", "nightly");
      found.setActivationStartTime("30 3 * * 1-5");
      found.setEnabled(false);
      // Both changes are made on the looked-up copy and sent in one update; the fresh read by id
      // shows both.
      management.updateTimeSlice(found);
      final TimeSlice changed = scheduling.findTimeSlice(nightly.getSednaId());
      assertEquals("30 3 * * 1-5", changed.getActivationStartTime());
      assertEquals(false, changed.getEnabled());

      assertTrue(management.deleteTimeSlice(nightly.getSednaId()));
      assertTrue(scheduling.findAllTimeSliceIds().isEmpty());
      // Deleting an id that is already gone throws instead of returning false.
      assertThrows(SchedulingServiceException.class, () -> management.deleteTimeSlice(nightly.getSednaId()));
    }
  }
}
