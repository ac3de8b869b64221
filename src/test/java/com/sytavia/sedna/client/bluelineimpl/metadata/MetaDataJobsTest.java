/*
 * Starts one Blueline fixture for the whole class. It writes a namespace, descriptors, an archive
 * class, a database and application metadata through the client session behind a setup login, then
 * logs in the session that the tests share. Tests write under names that no other test uses
 * (currencies, sales, mine, context-1, letters). They read their results back through fresh
 * logins, so each assertion checks what the server holds rather than the objects that did the
 * writing. The static fields are filled in start and released in stop, so every test runs between
 * those two calls.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.DescriptorValidationType;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.dashboards.IDashboardDefinition;
import com.sytavia.blueline.dashboards.IDashboardElement;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IContextDefinitions;
import com.sytavia.blueline.metaDataComponents.IContextViewDefinition;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplateCategory;
import com.sytavia.blueline.metaDataComponents.IQueryDlg;
import com.sytavia.blueline.metaDataComponents.IResultDlg;
import com.sytavia.blueline.metaDataComponents.IStringMatrix;
import com.sytavia.blueline.metaDataComponents.VirtualType;
import com.sytavia.blueline.modifiablemetadata.IStringMatrixModifiable;
import com.sytavia.blueline.metaDataComponents.IFilterableMatrix;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.metadata.contextdefinition.ContextViewDefinitionCSB;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.AttributeValidationActivation;
import com.sytavia.sedna.client.model.AttributeValidationType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.schema.GlobalValueListType;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline metadata jobs against the stand-in server: archive classes, descriptors,
 * databases, dialogs, string matrices and dashboards read, created and changed through the
 * factory, IDocumentServer and ISession, from the schema and the application metadata the
 * stand-in holds.
 */
class MetaDataJobsTest {
  /**
   * Holds the server and makes logins; stop closes it after the last test.
   */
  private static BluelineFixture blueline;
  private static IDocumentServer server;
  /**
   * Logged in only after schema has run, so every piece of metadata written there already exists
   * when this session reads it.
   */
  private static ISession session;
  /** The ids of the types of application metadata by name. */
  private static Map<String, String> metadataTypes;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
    server = blueline.documentServer;
    final ISession setup = blueline.login();
    // The setup login is used only to reach its SEDNASession, whose factories and management
    // services write the schema; Blueline's own interfaces are not used for this step.
    schema(((Session) setup).getSednaSession());
    session = blueline.login();
  }

  /**
   * A namespace with the descriptors customer and amount, the archive class invoice and the
   * database IV, and the types of application metadata.
   */
  private static void schema(SEDNASession sedna) throws Exception {
    final SchemaFactory schema = sedna.getSchemaFactory();
    // The namespace's URI is checked again among server.getNamespaces in the global settings test.
    final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/metadata", "md");
    final AttributeDefinition customer = StandInFixture.attributeDefinition(sedna, namespaceId, "customer", AttributeDataType.STRING);
    final AttributeDefinition amount = StandInFixture.attributeDefinition(sedna, namespaceId, "amount", AttributeDataType.INTEGER);
    // a descriptor whose values must be names of document classes
    final AttributeDefinition kind = schema.createAttributeDefinition(namespaceId, "kind", AttributeIndexType.HORIZONTAL_INDEXED,
        AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "kind", AttributeAuditRelevance.NOT_RELEVANT,
        AttributeIndexOption.DEFAULT);
    kind.setValidationActivation(AttributeValidationActivation.ON);
    kind.setValidationType(AttributeValidationType.GVL);
    kind.setGlobalValueListTypeAndReference(GlobalValueListType.DOCUMENT_CLASSES, null);
    // The four settings above are made on a definition that is not stored yet;
    // createAttributeDefinition on the next line stores them together, so setting them after that
    // call would leave the stored descriptor unchanged.
    kind.setGlobalValueListIdColumnIndex(1);
    sedna.getSchemaManagementService().createAttributeDefinition(kind);
    final DocumentType invoice = StandInFixture.documentType(sedna, namespaceId, "invoice", customer, amount);
    // The repository's id goes into the Database GUIDs of the dialogs below, so the query dialog's
    // database ids resolve to the database with the shortcut IV.
    final String repository = StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:1/", "invoices", "IV").getSednaId();

    // Registers these type names and keeps their ids; store looks a type up here by name, so any
    // type passed to store must be listed, or the lookup gives null.
    metadataTypes = BluelineFixture.metadataTypes(sedna, "StringMatrix", "DashboardDefinition", "PrivateDashboardDefinition", "ResultDlgDefinition",
        "QueryDlgDefinition", "DocClassQuery", "DocClassArchive", "ArchiveDlgDefinition", "GlobalSettings", "DocumentTemplate", "DocumentTemplateCategory",
        "Dictionary", "ContextViewDefinition");
    // the dialogs of the query class "invoice queries" and of the archive class invoice
    store(sedna, "ResultDlgDefinition", "result-1", "invoice list", "<ResultDlgDefinition Label=\"Invoices\" ResultType=\"2\" ShowRowLines=\"1\">"
        + "<Control DescriptorGUID=\"" + amount.getSednaId() + "\"/><ColorMapping Value=\"0\" Color=\"-65536\"/></ResultDlgDefinition>");
    // With these two range attributes the reading test expects getQueryFrom to fall on the day
    // seven days before today.
    store(sedna, "QueryDlgDefinition", "query-1", "find invoices", "<QueryDlgDefinition Name=\"find invoices\" Label=\"Search\" MaxHits=\"50\" "
        + "SearchRangeType=\"3\" SearchRange=\"7\"><Database GUID=\"" + repository + "\"/><Control GUID=\"c1\"/></QueryDlgDefinition>");
    // Links query-1 as the dialog of type Standard and names result-1 as its result dialog;
    // getQueryDlg("Standard") and getResultDlg follow these GUIDs.
    store(sedna, "DocClassQuery", "invoice-queries", "invoice queries", "<DocClassQuery Name=\"invoice queries\">"
        + "<QueryDlgDefinition GUID=\"query-1\" Type=\"Standard\" ResultDefinition=\"result-1\"/></DocClassQuery>");
    store(sedna, "ArchiveDlgDefinition", "archive-1", "file invoice", "<ArchiveDlgDefinition Name=\"file invoice\" Label=\"File\" "
        + "DatabaseGUID=\"" + repository + "\"><Control GUID=\"a1\"/><Control GUID=\"a2\"/></ArchiveDlgDefinition>");
    // Stored with the document type's id as its data id, which ties the archive dialog archive-1
    // to the archive class named invoice.
    store(sedna, "DocClassArchive", invoice.getSednaId(), "invoice", "<DocClassArchive Name=\"invoice\">"
        + "<ArchiveDlgDefinition GUID=\"archive-1\" Type=\"Standard\"/></DocClassArchive>");
    // the security object types that hold the right to create string matrices and dashboards
    for (final String type : new String[] {"StringMatrices", "DashboardDefinitions"}) {
      // Both types are created in the namespace found by the shortcut iecm, with the same
      // one-element list of ids.
      sedna.getSecurityManagementService().createSecurityObjectType(sedna.getSecurityFactory().createSecurityObjectType(
          sedna.getSchemaService().findNamespaceByShortCut("iecm").getSednaId(), type, false, false,
          false, List.of("00000003-0008-9000-0000-000000000029")), null);
    }
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  @Test
  void createsChangesAndReadsAStringMatrix() {
    // Nothing reaches the server before commit. setValue takes the column first and then the row,
    // and getRowCount() - 1 is the row that was just appended. For example, after the second
    // appendRow the count is 2, so USD goes into row 1.
    final IStringMatrixModifiable created = server.createStringMatrix(session, null, "currencies");
    created.appendColumn("code", "the currency code");
    created.appendColumn("name", "the currency's name");
    for (final String[] row : new String[][] {{"EUR", "Euro"}, {"USD", "US dollar"}, {"AUD", "Australian dollar"}}) {
      created.appendRow();
      created.setValue(0, created.getRowCount() - 1, row[0], false);
      created.setValue(1, created.getRowCount() - 1, row[1], false);
    }
    created.commit();

    // Read through a new login and cast to IFilterableMatrix for getRows, which lists the rows in
    // the order they were appended.
    final IFilterableMatrix read = (IFilterableMatrix) server.getStringMatrix("currencies", blueline.login());
    assertEquals(List.of(List.of("EUR", "Euro"), List.of("USD", "US dollar"), List.of("AUD", "Australian dollar")), read.getRows());
    assertEquals(created.getID(), read.getID());

    // The copy is taken from the matrix as read, not from created. Removing row 0 drops EUR and
    // moves the others up, so reading again by id gives USD, then AUD.
    final IStringMatrixModifiable changed = read.getModifiableCopy(session);
    changed.removeRow(0);
    changed.commit();
    final IFilterableMatrix reread = (IFilterableMatrix) server.getStringMatrixByID(read.getID(), blueline.login());
    assertEquals(List.of(List.of("USD", "US dollar"), List.of("AUD", "Australian dollar")), reread.getRows());
  }

  @Test
  void validatesADescriptorWithTheStringMatrixBuiltFromTheDocumentClasses() {
    // The GVL validation on document classes set up in schema shows up here as STRING_MATRIX
    // validation. Its matrix id names a virtual matrix that is built from the document classes and
    // is not stored anywhere.
    final IDescriptor kind = server.getDescriptorForName(session, "kind");
    assertTrue(kind.isDescriptorValidationActivated());
    assertEquals(DescriptorValidationType.STRING_MATRIX, kind.getDescriptorValidationType());
    final IFilterableMatrix classes = server.getFilterableStringMatrixByID(kind.getStringMatrixID(), session);
    assertEquals(VirtualType.DOCUMENT_CLASSES, classes.getVirtualType());
    final IArchiveClass invoice = server.getArchiveClassByName(session, "invoice");
    // A null filter leaves column 0 free and matches invoice in column 1. The single row holds the
    // class id followed by the name twice.
    assertEquals(List.of(List.of(invoice.getID(), "invoice", "invoice")), classes.filter(Arrays.asList(null, "invoice")).getRows());
    // Searches column 0 for the class id and returns that row's cell in the descriptor's data
    // column.
    assertEquals("invoice", classes.getCellValuesByRegexp(0, kind.getStringMatrixDataColumn(), invoice.getID()).get(0));
    // The virtual matrix has no stored form to change, so asking for a modifiable copy throws.
    assertThrows(BlueLineException.class, () -> classes.getModifiableCopy(session));
    // TaskStatus is read by id even though schema stores no matrix under that id.
    final IStringMatrix statuses = server.getStringMatrixByID("TaskStatus", session);
    assertTrue(statuses.getRows().contains(List.of("COMPLETED", "Completed")));
  }

  @Test
  void createsReadsAndDeletesAPublicAndAPrivateDashboardDefinition() {
    final INamespace namespace = server.getDefaultNamespace(session);
    // Both definitions exist on the server only after commit; the element is added to shared
    // before its commit.
    final IDashboardDefinition shared = server.createPublicDashboardDefinition(session, namespace, null);
    shared.setName("sales");
    final IDashboardElement element = server.createDashboardElement();
    element.setTitle("open invoices");
    shared.addElement(element);
    shared.commit();
    final IDashboardDefinition own = server.createPrivateDashboardDefinition(session, namespace, null);
    own.setName("mine");
    own.commit();

    // A separate login reads both definitions, the private one included.
    final ISession reader = blueline.login();
    final IDashboardDefinition readShared = server.getPublicDashboardDefinitionByName(reader, "sales");
    assertEquals(List.of("open invoices"), readShared.getElements().stream().map(IDashboardElement::getTitle).collect(Collectors.toList()));
    assertFalse(readShared.isPrivate());
    final IDashboardDefinition readOwn = server.getPrivateDashboardDefinitionByName(reader, "mine");
    assertTrue(readOwn.isPrivate());
    assertEquals(own.getID(), readOwn.getID());

    server.deleteDashboardDefinition(reader, readShared);
    server.deleteDashboardDefinition(reader, readOwn);
    assertNull(server.getPublicDashboardDefinitionByName(reader, "sales"));
    // After the deletes, the private definition is checked through a further login as well as
    // through reader.
    assertNull(server.getPrivateDashboardDefinitionByName(blueline.login(), "mine"));
  }

  @Test
  void readsAContextViewDefinitionWithLineBreaksBetweenItsProperties() throws Exception {
    // The line breaks and indentation put text nodes between the XML elements; getCount of 1 shows
    // that they are not counted as context definitions.
    store(((Session) session).getSednaSession(), "ContextViewDefinition", "context-1", "invoice context", "<ContextViewDefinition>\n"
        + "  <ContextDefinition Type=\"ReferencedBy\" Caption=\"references\" Code=\"r\">\n"
        + "    <Property Name=\"MaxHits\"><Value>20</Value></Property>\n"
        + "    <Property Name=\"ExpandContext\"><Value>1</Value></Property>\n"
        + "  </ContextDefinition>\n</ContextViewDefinition>");

    final IContextViewDefinition read = server.getContextViewDefinitionByName(blueline.login(), "invoice context");
    final IContextDefinitions definitions = ((ContextViewDefinitionCSB) read).getContextDefinitions();
    assertEquals(1, definitions.getCount());
    assertEquals("references", definitions.getItem(0).getCaption());
  }

  /** Stores application metadata of the type with the data id and XML. */
  private static void store(SEDNASession sedna, String type, String dataId, String name, String xml) throws Exception {
    // Metadata without a parent is stored with a null parent id.
    store(sedna, type, dataId, name, xml, null);
  }

  /** Stores application metadata of the type with the data id, XML and parent. */
  private static void store(SEDNASession sedna, String type, String dataId, String name, String xml, String parentId) throws Exception {
    // The type's id comes from metadataTypes, which is filled in schema before any call to store.
    BluelineFixture.metadata(sedna, metadataTypes.get(type), dataId, name, xml, parentId);
  }

  @Test
  void readsGlobalSettingsDocumentTemplatesNamespacesAndStorageProfiles() throws Exception {
    final SEDNASession sedna = ((Session) session).getSednaSession();
    // The settings are stored under the system's id as their data id. DefaultLangID is read back
    // as the string "7", and ExtractMailAttachments="1" as true.
    store(sedna, "GlobalSettings", session.getSystem().getId(), "settings", "<GlobalSettings DefaultLangID=\"7\" "
        + "MainQuickSearchDefinitionGUID=\"quick-1\" ExtractMailAttachments=\"1\"><DocumentDisplay GUID=\"display-1\" Type=\"Standard\"/></GlobalSettings>");
    store(sedna, "DocumentTemplateCategory", "letters", "letters", "<DocumentTemplateCategory Name=\"letters\"/>");
    // Both templates name letters, the category's data id, as their parent, so the category lists
    // both of them.
    store(sedna, "DocumentTemplate", "reminder", "reminder", "<DocumentTemplate Name=\"reminder\" Reference=\"reminder.docx\" "
        + "ValidFrom=\"20000101000000\" ValidTo=\"20991231235959\"/>", "letters");
    store(sedna, "DocumentTemplate", "old-reminder", "old reminder", "<DocumentTemplate Name=\"old reminder\" ValidTo=\"20010101000000\"/>", "letters");

    final ISession reader = blueline.login();
    final IGlobalSettings settings = server.getGlobalSettings(reader);
    assertEquals("7", settings.getDefaultLanguageId());
    assertEquals("quick-1", settings.getMainQuickSearchDefinitionId());
    assertTrue(settings.isExtractMailAttachments());
    final IDocumentTemplateCategory letters = server.getDocumentTemplateCategory(reader, "letters");
    // toMap throws on duplicate keys; the two template names here differ.
    final Map<String, IDocumentTemplate> templates = Arrays.stream(letters.getDocumentTemplates())
        .collect(Collectors.toMap(IDocumentTemplate::getName, template -> template));
    assertEquals(Set.of("reminder", "old reminder"), templates.keySet());
    assertEquals("reminder.docx", templates.get("reminder").getReference());
    assertTrue(templates.get("reminder").isValid());
    // Its ValidTo lies in the past, while the range of reminder encloses today, so only reminder
    // counts as valid.
    assertFalse(templates.get("old reminder").isValid());
    assertTrue(Arrays.stream(server.getNamespaces(reader)).anyMatch(n -> "http://standin.test/metadata".equals(n.getUri())));
    // No storage profile named default is created here, yet reading it by name succeeds.
    assertEquals("default", server.getStorageProfileByName(reader, "default").getName());
  }

  @Test
  void readsTheDialogsOfAQueryClassAndOfAnArchiveClass() {
    final ISession reader = blueline.login();
    // Standard matches the Type attribute of the QueryDlgDefinition link in DocClassQuery.
    final IQueryDlg query = server.getQueryClassByName(reader, "invoice queries").getQueryDlg("Standard");
    assertEquals("Search", query.getLabel());
    assertEquals(50, query.getMaxHits());
    // The GUID of the Database element is the repository's id, so the query's database ids equal
    // the id that getDatabaseByName("IV") reports.
    assertArrayEquals(new String[] {session.getDatabaseByName("IV").getDatabaseID()}, query.getDatabaseIDs());
    assertEquals(1, query.getComponents().length);
    final Calendar weekAgo = Calendar.getInstance();
    weekAgo.add(Calendar.DAY_OF_MONTH, -7);
    // Only the day is compared, so the time of day at which the query computes its start does not
    // matter.
    assertEquals(new SimpleDateFormat("yyyyMMdd").format(weekAgo.getTime()), new SimpleDateFormat("yyyyMMdd").format(query.getQueryFrom()));
    final IResultDlg result = query.getResultDlg();
    assertEquals("invoice list", result.getName());
    // getResultType, isShowRowLines and getControls are reached through the ResultDlg class, not
    // through IResultDlg.
    assertEquals(2, ((ResultDlg) result).getResultType());
    assertTrue(((ResultDlg) result).isShowRowLines());
    assertEquals(1, ((ResultDlg) result).getControls().length);
    final IArchiveClass invoice = server.getArchiveClassByName(reader, "invoice");
    assertTrue(Arrays.stream(server.getArchiveClasses(reader)).anyMatch(c -> c.getID().equals(invoice.getID())));
    final IArchiveDlg archive = invoice.getArchiveDlg("Standard");
    assertEquals("File", archive.getLabel());
    // The two Control elements of archive-1 give the two components.
    assertEquals(2, archive.getComponents().length);
  }
}
