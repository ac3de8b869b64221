/*
 * Exercises the customer system event services: the management service saves and deletes, and the
 * read service finds, lists and searches. Every model object is built with a builder that takes
 * the session in build. One fixture serves the class and each test logs in its own session. Only
 * the first test creates filter definitions and channels, and it deletes them again. Only the
 * second test raises incidents, so each test's exact counts rely on the other's data staying out
 * of its way.
 */
package com.sytavia.sedna.client.customersystemeventservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.model.FilterQueryClauseOperator;
import com.sytavia.sedna.client.model.FilterQueryEventProperty;
import com.sytavia.sedna.client.model.SysEvtServerType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.FilterStatus;
import com.sytavia.sedna.client.model.Severity;
import com.sytavia.sedna.client.model.SysEvtFileDistributionChannel;
import com.sytavia.sedna.client.model.SysEvtFilterDefinition;
import com.sytavia.sedna.client.model.SysEvtIncident;
import com.sytavia.sedna.client.model.SysEvtSearchParameters;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.SysEvtFileDistributionChannelImpl;
import com.sytavia.sedna.clientimpl.model.SysEvtFilterDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.SysEvtFilterQueryClauseEntryImpl;
import com.sytavia.sedna.clientimpl.session.SEDNASessionImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The customer system event jobs of the client against the stand-in server: a distribution
 * channel and a filter definition saved, changed, listed and deleted; incidents raised and found
 * by their properties, and listed by the session over the last 30 days.
 */
class CustomerSystemEventJobsTest {
  /**
   * Started before and closed after all tests; shared by them.
   */
  private static StandInFixture standIn;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
  }

  @AfterAll
  static void stop() {
    standIn.close();
  }

  @Test
  void savesChangesAndDeletesAChannelAndAFilterDefinition() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final CustomerSystemEventManagementService management = session.getCustomerSystemEventManagementService();
      final CustomerSystemEventService events = session.getCustomerSystemEventService();
      // Saving returns the stored channel, which now carries an ID assigned by the server.
      final SysEvtFileDistributionChannel channel = management.saveSysEvtFileDistributionChannel(
          SysEvtFileDistributionChannelImpl.builder().withName("errors file").withFormat("csv").withFileName("errors.csv").build(session));
      assertNotNull(channel.getSednaId());
      // The filter refers to the channel only by its ID. It carries one clause: event code equals
      // "STO-1".
      final SysEvtFilterDefinition filter = management.saveSysEvtFilterDefinition(SysEvtFilterDefinitionImpl.builder().withName("storage errors")
          .withDistributionChannelId(channel.getSednaId())
          .addSysEvtFilterQueryClauseEntry(SysEvtFilterQueryClauseEntryImpl.builder().withFilterQueryEventProperty(FilterQueryEventProperty.EVENT_CODE)
              .withFilterQueryClauseOperator(FilterQueryClauseOperator.EQUALS).withValue("STO-1").build(session))
          .build(session));

      final SysEvtFilterDefinition found = events.findSysEvtFilterDefinition(filter.getSednaId());
      assertEquals(channel.getSednaId(), found.getDistributionChannelId());
      // The saved clause comes back as the first entry of the clause list.
      assertEquals("STO-1", found.getFilterQueryClauseEntries().get(0).getValue());
      found.setStatus(FilterStatus.INACTIVE);
      // The same save call both creates and updates; here it updates the definition found by its
      // ID.
      management.saveSysEvtFilterDefinition(found);
      // Exactly one definition is listed, with the new status, so no other filter definition may
      // exist on this server at this point.
      assertEquals(List.of(FilterStatus.INACTIVE), events.findAllSysEvtFilterDefinitions().stream().map(SysEvtFilterDefinition::getStatus)
          .collect(Collectors.toList()));
      assertEquals("errors.csv", events.findSysEvtFileDistributionChannel(channel.getSednaId()).getFileName());

      // The filter is deleted before the channel it refers to. Both deletions report true.
      assertTrue(management.deleteSysEvtFilterDefinition(filter.getSednaId()));
      assertTrue(management.deleteSysEvtDistributionChannel(channel.getSednaId()));
      // After the deletions both lists are empty, not null.
      assertTrue(events.findAllSysEvtFilterDefinitions().isEmpty());
      assertTrue(events.findAllSysEvtFileDistributionChannels().isEmpty());
    }
  }

  @Test
  void raisesIncidentsAndFindsThemByTheirProperties() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final CustomerSystemEventService events = session.getCustomerSystemEventService();
      // One minute before now, so incidents stamped with new Date() in the helper fall after this
      // start date.
      final Date before = new Date(System.currentTimeMillis() - 60_000);
      assertNotNull(events.createIncident(incident(session, "STO-1", Severity.ERROR, "disk full")));
      // createIncidents returns one entry per incident passed, here 2.
      assertEquals(2, events.createIncidents(List.of(incident(session, "STO-2", Severity.WARNING, "disk almost full"),
          incident(session, "STO-3", Severity.INFO, "disk cleaned"))).size());

      final SysEvtSearchParameters errors = session.getSystemEventFactory().getSysEventSearchParameters();
      // Only STO-1 has severity ERROR, so the search yields "disk full" alone.
      errors.setSeverities(Set.of(Severity.ERROR));
      errors.setStartDate(before);
      final List<SysEvtIncident> found = events.searchIncidents(errors);
      assertEquals(List.of("disk full"), found.stream().map(SysEvtIncident::getDescription).collect(Collectors.toList()));
      // The customer name is never set in the helper, yet it comes back from the fixture settings.
      assertEquals(standIn.settings.getCustomer(), found.get(0).getCustomerName());

      final SysEvtSearchParameters byCode = session.getSystemEventFactory().getSysEventSearchParameters();
      // No severity or date is given, so both codes match: STO-1 (ERROR) and STO-2 (WARNING).
      byCode.setEventCodes(Set.of("STO-1", "STO-2"));
      assertEquals(2, events.searchIncidents(byCode).size());
      byCode.setEndDate(before);
      // With the end date set to a minute before creation, every incident lies after the window.
      assertTrue(events.searchIncidents(byCode).isEmpty());

      // the session's list of the events of the last 30 days
      final Map<Integer, Map<String, Object>> month = ((SEDNASessionBean) session).getSystemEvents(null, 30L * 24 * 60 * 60 * 1000, "STO-1", false);
      // The window above is 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which is above
      // Integer.MAX_VALUE, so the long literal keeps it from overflowing. Of the three incidents
      // only STO-1 matches the code filter.
      assertEquals(List.of("disk full"), month.values().stream().map(event -> event.get(SEDNASessionImpl.SYSEVT_DESCRIPTION)).collect(Collectors.toList()));
    }
  }

  /**
   * Every incident gets the current time, the storage server type and the category "storage";
   * code, severity and description vary.
   */
  private static SysEvtIncident incident(SEDNASession session, String code, Severity severity, String description) {
    return session.getSystemEventFactory().newSysEvtIncidentBuilder().withTimestamp(new Date()).withServerType(SysEvtServerType.STORAGE_SERVER)
        .withEventCategory("storage").withEventCode(code).withSeverity(severity).withDescription(description).build(session);
  }
}
