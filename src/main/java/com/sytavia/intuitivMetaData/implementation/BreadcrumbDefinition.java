package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IDatabaseBreadcrumbDefinition;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * Breadcrumb definition of the client metadata model: the databases a breadcrumb offers
 * ({@code DatabaseBreadcrumbDefinition} children, the database's id {@code DatabaseGUID}), named
 * by the {@code Name} attribute of its root element.
 */
public class BreadcrumbDefinition extends TranslatedObject2 {

	private final String systemId;
	private final String id;
	private final String securityObjectID;
	private final String name;
	private final IDatabaseBreadcrumbDefinition[] databaseBreadcrumbDefinitions;

	/**
	 * @param guid the id of the definition
	 * @param securityObjectId the id of its application metadata
	 */
	public BreadcrumbDefinition(String systemID, Element element, String guid, String securityObjectId) {
		this.systemId = systemID;
		this.id = guid;
		this.securityObjectID = securityObjectId;
		this.name = BluelineUtils.getAttribute(element, "Name");
		List<IDatabaseBreadcrumbDefinition> databases = new ArrayList<>();
		for (Element database : BluelineUtils.getChildren(element, "DatabaseBreadcrumbDefinition")) {
			databases.add(new DatabaseBreadcrumbDefinition(BluelineUtils.getAttribute(database, "DatabaseGUID")));
		}
		this.databaseBreadcrumbDefinitions = databases.toArray(new IDatabaseBreadcrumbDefinition[0]);
		initializeDirectTranslations(element);
	}

	public String getAppMetaDataID() {
		return securityObjectID;
	}

	public IDatabaseBreadcrumbDefinition[] getDatabaseBreadcrumbDefinitions() {
		return databaseBreadcrumbDefinitions.clone();
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	/**
	 * The name: no namespace is known here.
	 */
	public String getFullyQualifiedName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSecurityObjectClassName() {
		return "BreadcrumbDefinitions";
	}

	public String getSecurityObjectID() {
		return securityObjectID;
	}

	public String getSystemId() {
		return systemId;
	}

	/**
	 * A database a breadcrumb offers.
	 */
	public static final class DatabaseBreadcrumbDefinition implements IDatabaseBreadcrumbDefinition {

		private final String databaseID;

		DatabaseBreadcrumbDefinition(String databaseID) {
			this.databaseID = databaseID;
		}

		public String getDatabaseID() {
			return databaseID;
		}
	}
}
