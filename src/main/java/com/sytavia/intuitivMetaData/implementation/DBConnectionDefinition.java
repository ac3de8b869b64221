package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.metaDataComponents.IDBConnectionDefinition;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * DB connection definition of the client metadata model: the connection to a database that
 * string matrices can take their values from, known by its id and name (attribute {@code Name}).
 */
public class DBConnectionDefinition implements IDBConnectionDefinition {

	private final String id;
	private final String fullyQualifiedName;
	private String name;

	/**
	 * @param text the XML
	 * @param id the id of the system (not used)
	 * @param sednaId the id of the definition (of its application metadata)
	 * @param fullyQualifiedName its fully qualified name
	 */
	public DBConnectionDefinition(String text, String id, String sednaId, String fullyQualifiedName) {
		Element element = DOMUtil.getRootElement(text);
		this.id = sednaId;
		this.fullyQualifiedName = fullyQualifiedName;
		this.name = BluelineUtils.getAttribute(element, "Name");
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
