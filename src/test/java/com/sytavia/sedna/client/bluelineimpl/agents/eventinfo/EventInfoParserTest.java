/*
 * Checks the event information parser that the adapter factory creates. It tests which event names
 * carry additional information, how the semicolon-separated fields of a relationship event and of
 * a task event map to their getters, and which mismatched event kinds or malformed strings give
 * null or throw.
 */
package com.sytavia.sedna.client.bluelineimpl.agents.eventinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.agents.eventinfo.CsbEvent;
import com.sytavia.blueline.agents.eventinfo.IEventInfoParser;
import com.sytavia.blueline.agents.eventinfo.IRelationshipAdditionalInformation;
import com.sytavia.blueline.agents.eventinfo.ITaskAdditionalInformation;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Event information of agent jobs parsed through the factory's parser: the events are known by the
 * names the server reports, a relationship event's positional fields, a task event's fields, and
 * the refusals of events a parser does not take.
 */
class EventInfoParserTest {

  /**
   * Built from the factory singleton for each test instance; by default JUnit creates a new test
   * instance for every test method.
   */
  private final IEventInfoParser parser = SEDNABluelineAdapterFactory.getInstance().createEventInfoParser();

  @Test
  void parsesTheInformationOfTheEventsTheServerReports() {
    // Names are looked up as plain strings, so the enum constant's event name and a literal name
    // both count, while an unknown name does not.
    assertTrue(parser.hasAdditionalInfo(CsbEvent.CREATE_RELATIONSHIP.getEventName()));
    assertTrue(parser.hasAdditionalInfo("MOVE_RELATIONSHIP"));
    assertFalse(parser.hasAdditionalInfo("NO_SUCH_EVENT"));

    // Fields are read by position: the second is the relationship id, the fourth the source
    // subnode, the sixth the target object. The empty eighth field comes back as a null version,
    // the ninth is read as milliseconds for the instance date, and the eleventh is the node moved
    // to.
    final IRelationshipAdditionalInformation relationship = parser.getRelationshipAdditionalInfo(CsbEvent.MOVE_RELATIONSHIP,
        "A;rel-1;0;node-1;repo-1;doc-1;repo-2;;1700000000000;0;node-2");
    assertEquals("rel-1", relationship.getRelationshipId());
    assertEquals("node-1", relationship.getSourceInformationObjectSubnodeId());
    assertEquals("doc-1", relationship.getTargetInformationObjectId());
    assertNull(relationship.getTargetInformationObjectVersion());
    assertEquals(new Date(1700000000000L), relationship.getTargetInstanceDate());
    assertEquals("node-2", relationship.getMovedToFolderNodeId());

    // The first field is parsed into the numeric id 42 and the second gives the name; the third
    // field is not checked here.
    final ITaskAdditionalInformation task = parser.getTaskAdditionalInfo(CsbEvent.JUMP_TO_TASK, "42;Approve;uuid-1");
    assertEquals(42L, task.getNumericTaskID());
    assertEquals("Approve", task.getTaskName());
  }

  @Test
  void refusesEventsAndInformationAParserDoesNotTake() {
    // A task event handed to the relationship parser yields null, while the reverse mismatch on
    // the next line throws.
    assertNull(parser.getRelationshipAdditionalInfo(CsbEvent.CREATE_TASK, "A;rel-1"));
    assertThrows(BlueLineException.class, () -> parser.getTaskAdditionalInfo(CsbEvent.CREATE_RELATIONSHIP, "42"));
    // A leading B where the relationship string above has A is refused.
    assertThrows(BlueLineException.class, () -> parser.getRelationshipAdditionalInfo(CsbEvent.CREATE_RELATIONSHIP, "B;rel-1"));
    // An empty task string is refused too.
    assertThrows(BlueLineException.class, () -> parser.getTaskAdditionalInfo(CsbEvent.JUMP_TO_TASK, ""));
  }
}
