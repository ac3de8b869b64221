/*
 * Runs one walk through the Blueline API from main, with every setting read through example from
 * the properties' [Example] section. When the configured archive class is missing, prepare builds
 * the schema and storage it needs through the underlying SEDNA session, and main then logs in
 * again before going on. The document is then archived, found again by its unique title and its
 * first part printed. Nested finally blocks log out the session that is current at that point and
 * always close the server.
 */
package com.sytavia.sedna.client.bluelineimpl.example;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFileFDE;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * What a caller of the Blueline API does: start from {@link ISERFactory}, read the properties
 * file that says where the server is (default stubs/blueline-example.properties; its [Example]
 * section names the system, user, password, archive class, database and the storage system of an
 * empty server), list the systems, log in, create a document with a descriptor value and content,
 * find it again by query, read its content, and log out.
 */
public final class Example {

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		ISerClassFactory factory = ISERFactory.getCSBFactoryInstance();
		// The first argument, when present, replaces the default properties path; further
		// arguments are ignored.
		IProperties properties = factory.getPropertiesInstance(args.length > 0 ? args[0] : "stubs/blueline-example.properties");
		IDocumentServer server = factory.getDocumentServerInstance(properties);
		try {
			for (ISystem system : server.getSystems()) {
				System.out.println("system: " + system.getName());
			}
			ISystem system = server.getSystem(example(properties, "System"));
			String user = example(properties, "User");
			ITicket ticket = server.login(system, user, example(properties, "Password").toCharArray());
			// An invalid ticket ends main here; no session exists yet, so only the outer finally
			// runs and closes the server.
			if (!ticket.isValid()) {
				System.out.println("login of " + user + " failed: " + ticket);
				return;
			}
			ISession session = server.createSession(ticket);
			try {
				System.out.println("logged in to " + session.getSystem().getName() + " as " + session.getUser().getLogin() + ", role "
						+ session.getCurrentRole().getName());
				IArchiveClass archiveClass = server.getArchiveClassByName(session, example(properties, "ArchiveClass"));
				if (archiveClass == null) {
					// an empty server (the stand-in) gets what an administrator sets up once
					prepare(((Session) session).getSednaSession(), properties);
					// The current session is logged out and replaced by a fresh login before the
					// class is looked up again, so the finally below logs out the replacement
					// rather than the closed session.
					server.logout(session);
					session = server.createSession(server.login(system, user, example(properties, "Password").toCharArray()));
					archiveClass = server.getArchiveClassByName(session, example(properties, "ArchiveClass"));
				}
				IDatabase database = session.getDatabaseByName(example(properties, "Database"));
				// The current time in milliseconds makes the title differ between runs, so the
				// query below matches this run's document and not those of earlier runs.
				String title = "Example " + System.currentTimeMillis();

				IDocument document = factory.getDocumentInstance(session, archiveClass, database, new Date());
				document.setDescriptorValue("title", title);
				IFileFDE fde = (IFileFDE) factory.getFDEInstance(3);
				fde.setLongFileName("hello.txt");
				document.addRepresentation("original", "the example's text");
				// The text is stored as UTF-8 bytes in representation 0, and the loop below
				// decodes part 0 of representation 0 with the same charset.
				document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(fde, "Hello, Blueline!".getBytes(StandardCharsets.UTF_8)));
				server.archiveDocument(document, session);
				System.out.println("archived " + document.getDocumentID().getID() + " with title \"" + title + "\"");

				// The search is limited to the configured database and compares the title
				// descriptor with the title quoted as a literal.
				IQueryParameter query = factory.getQueryParameterInstance(session, new String[] { database.getDatabaseName() },
						factory.getExpressionInstance("title = '" + title + "'"), null, null);
				for (IDocument found : server.query(query, session).getDocuments()) {
					System.out.println("found " + found.getDocumentID().getID() + ": "
							+ new String(found.getPartDocument(0, 0).getRawData(), StandardCharsets.UTF_8));
				}
			} finally {
				// This logs out whichever session is current, including the one opened after
				// setup.
				server.logout(session);
				System.out.println("logged out");
			}
		} finally {
			// Runs after a failed login or any exception, as well as after success.
			server.close();
		}
	}

	/**
	 * All settings share the Example section, so key names alone tell them apart.
	 */
	private static String example(IProperties properties, String key) {
		return properties.getProperty("Example", key);
	}

	/**
	 * A namespace with the string descriptor title, the archive class and the database, stored in a
	 * data store of the storage system the properties name.
	 */
	private static void prepare(SEDNASession sedna, IProperties properties) throws Exception {
		// The namespace comes first because its id is needed by the attribute, the document type,
		// the storage system, the profile and the content repository.
		SchemaFactory schema = sedna.getSchemaFactory();
		SchemaManagementService schemaManagement = sedna.getSchemaManagementService();
		String namespaceId = schemaManagement.createNamespace(schema.createNamespace("http://example.test/blueline", "ex")).getSednaId();
		AttributeDefinition title = schemaManagement.createAttributeDefinition(schema.createAttributeDefinition(namespaceId, "title",
				AttributeIndexType.HORIZONTAL_INDEXED, AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "title",
				AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT));
		DocumentType documentType = schemaManagement.createDocumentType(schema.createDocumentType(namespaceId, example(properties, "ArchiveClass"),
				false, false, SchemaMetaType.DOCUMENT, null, true, false, MixedMimetypeMode.ALLOWED, null));
		// The title attribute must exist before it is attached here; attaching it lets documents
		// of this class carry the title descriptor that main sets and queries.
		documentType.addAttributeDefinition(title, false, false);

		StorageFactory storage = sedna.getStorageFactory();
		StorageManagementService storageManagement = sedna.getStorageManagementService();
		String storageSystemId = storageManagement.createStorageSystem(storage.createStorageSystem(namespaceId, "storage", null,
				example(properties, "StorageSystem"), "local", "1", null)).getSednaId();
		// The data store belongs to the storage system just created and is then used by the
		// content repository.
		String dataStoreId = storageManagement.createDataStore(storage.createDataStore(storageSystemId, "store", "db", DataStoreType.FILESYSTEM,
				false, 0, 0)).getSednaId();
		storageManagement.createStorageProfile(storage.createStorageProfile(namespaceId, "default", null, "the default profile", true,
				storageSystemId, null));
		// The repository is named by the Database property, the same value main later passes to
		// getDatabaseByName.
		storageManagement.createContentRepository(storage.createContentRepository("example documents", example(properties, "Database"),
				namespaceId, dataStoreId, false, RetentionMode.OPTIONAL_RETENTION_CONTROL));
		System.out.println("prepared the archive class " + example(properties, "ArchiveClass") + " and the database " + example(properties, "Database"));
	}
}
