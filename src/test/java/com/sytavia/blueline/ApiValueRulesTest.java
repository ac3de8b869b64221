/*
 * Checks how Blueline API values come from XML attributes and stored numbers: each object is built
 * directly from a literal, and the test asserts what its getters return. Client data is parsed,
 * written back through getBytes and parsed again to show the round trip. The workbasket view and
 * the process display both take the shared METADATA proxy as their metadata. The priority test
 * needs no XML and maps plain integers to bands. No state is shared besides that proxy, so the
 * tests may run in any order.
 */
package com.sytavia.blueline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sytavia.blueline.bpm.ProcessInstancePriority;
import com.sytavia.blueline.bpm.TaskPriority;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilter;
import com.sytavia.blueline.bpm.WorkbasketContentViewFilterView;
import com.sytavia.internal.foldermanagerimpl.sedna.NodeClientData;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessDisplay;
import com.sytavia.sedna.client.bluelineimpl.metadata.WorkbasketContentViewDefinitionInternal;
import com.sytavia.sedna.client.model.ApplicationMetaData;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/**
 * Values of the Blueline API read from the metadata and client data XML and from stored numbers:
 * the referencing types of a node's client data, the filter masks of a workbasket content view,
 * the items of a process display and the priority bands of tasks and process instances.
 */
class ApiValueRulesTest {

  /** Application metadata that answers null to everything. */
  private static final ApplicationMetaData METADATA = (ApplicationMetaData) Proxy.newProxyInstance(
      ApplicationMetaData.class.getClassLoader(), new Class<?>[] {ApplicationMetaData.class}, (proxy, method, args) -> null);

  @Test
  void readsAndWritesTheReferencingTypesOfANodesClientData() {
    // Both attributes are present, with values that the assertions below expect as TARGET_DOCUMENT
    // and REFERENCING_DOCUMENT_ID; the second constructor argument is null in every case here.
    final NodeClientData data = new NodeClientData(("<ClientData ReferencingDocumentType=\"TargetDocument\" "
        + "ReferencingQueryType=\"ReferencingDocumentID\" ReferencingDocumentID=\"SR1\"/>").getBytes(StandardCharsets.UTF_8), null);
    assertEquals(ReferencingDocumentType.TARGET_DOCUMENT, data.getReferencingDocumentType());
    assertEquals(ReferencingQueryType.REFERENCING_DOCUMENT_ID, data.getReferencingQueryType());

    // Parsing the bytes that getBytes produces must give the same two types, so writing keeps both
    // attributes.
    final NodeClientData written = new NodeClientData(data.getBytes(), null);
    assertEquals(ReferencingDocumentType.TARGET_DOCUMENT, written.getReferencingDocumentType());
    assertEquals(ReferencingQueryType.REFERENCING_DOCUMENT_ID, written.getReferencingQueryType());

    // With neither attribute present, the getters fall back to SOURCE_DOCUMENT and
    // REFERENCING_SQL_STATEMENT instead of returning null.
    final NodeClientData without = new NodeClientData("<ClientData/>".getBytes(StandardCharsets.UTF_8), null);
    assertEquals(ReferencingDocumentType.SOURCE_DOCUMENT, without.getReferencingDocumentType());
    assertEquals(ReferencingQueryType.REFERENCING_SQL_STATEMENT, without.getReferencingQueryType());
  }

  @Test
  void readsTheFilterMasksOfAWorkbasketContentView() {
    // The three attributes are numeric masks: 5 sets bits 1 and 4 and is expected to yield two
    // filters, 8 sets a single bit and yields one, and 3 sets bits 1 and 2 and yields two filter
    // views.
    final WorkbasketContentViewDefinitionInternal view = new WorkbasketContentViewDefinitionInternal("view",
        "<WorkbasketContentView Name=\"mine\" AvailableFilters=\"5\" InitialFilters=\"8\" AvailableFilterViews=\"3\"/>", null, METADATA);
    assertEquals(EnumSet.of(WorkbasketContentViewFilter.FINISHED_TASKS, WorkbasketContentViewFilter.INFO_TASKS), view.getAvailableFilters());
    assertEquals(EnumSet.of(WorkbasketContentViewFilter.PENDING_TASKS), view.getInitialFilters());
    assertEquals(EnumSet.of(WorkbasketContentViewFilterView.COMPLETED_TASKS, WorkbasketContentViewFilterView.CURRENT_TASKS),
        view.getAvailableFilterViews());
  }

  @Test
  void skipsTheItemsOfAProcessDisplayWhoseNumberNamesNoItem() {
    // The display declares one item and one overview item, each by a numeric Type, plus a numeric
    // DefaultItem and ItemTabLocation.
    final ProcessDisplay display = new ProcessDisplay(null, "display", "<ProcessDisplay Name=\"review\" ItemTabLocation=\"1\" DefaultItem=\"0\">"
        + "<Items><Item Type=\"0\" Visible=\"1\"/></Items><OverviewItems><Item Type=\"2\" Visible=\"1\"/></OverviewItems></ProcessDisplay>", METADATA);
    assertEquals("review", display.getName());
    // DefaultItem and ItemTabLocation are both given as numbers, yet both getters return null, so
    // a number that names no item yields null rather than an exception.
    assertNull(display.getDefaultProcessDisplayItem());
    assertNull(display.getItemTabLocation());
  }

  @Test
  void bandsThePriorityNumbersOfTasksAndProcessInstances() {
    // -5 lies below and 7 above the other cases, yet they still map to LOW and URGENT; 0 and 2
    // land on NORMAL and HIGH.
    assertEquals(TaskPriority.LOW, TaskPriority.getTaskPriority(-5));
    assertEquals(TaskPriority.NORMAL, TaskPriority.getTaskPriority(0));
    assertEquals(TaskPriority.HIGH, TaskPriority.getTaskPriority(2));
    assertEquals(TaskPriority.URGENT, TaskPriority.getTaskPriority(7));
    // Each band's own number maps back to that band, so getPriority and getTaskPriority undo each
    // other on every enum value.
    for (TaskPriority priority : TaskPriority.values()) {
      assertEquals(priority, TaskPriority.getTaskPriority(priority.getPriority()));
    }
    // Process instance priorities have a mapping of their own, in which 1 already gives HIGH.
    assertEquals(ProcessInstancePriority.HIGH, ProcessInstancePriority.getProcessInstancePriority(1));
  }
}
