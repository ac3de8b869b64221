package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IMetaDataCategory;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import de.sst.tools.BluelineUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import org.w3c.dom.Element;

/**
 * Meta data category of the client metadata model: a category that objects of the metadata
 * (document templates, object classes, ...) and other categories of its kind belong to, named by
 * the {@code Name} attribute of its root element.
 */
public class MetaDataCategory extends TranslatedObject2 {

	private final String id;
	private final String parentID;
	private final String appMetaDataID;
	private final String securityObjectClassName;
	private final String name;
	private String namespaceID;
	private String fullyQualifiedName;

	/**
	 * @param text the XML
	 * @param dataId the id of the category
	 * @param parentId the id of the category it belongs to, {@code null} at the top
	 * @param sednaId the id of its application metadata
	 */
	protected MetaDataCategory(String text, String dataId, String parentId, String sednaId, String securityObjectClassName) {
		Element element = DOMUtil.getRootElement(text);
		this.id = dataId;
		this.parentID = parentId;
		this.appMetaDataID = sednaId;
		this.securityObjectClassName = securityObjectClassName;
		this.name = BluelineUtils.getAttribute(element, "Name");
		initializeDirectTranslations(element);
		parse(element);
	}

	/**
	 * Reads what the kind of category holds beyond its name.
	 */
	protected void parse(Element element) {
	}

	/**
	 * Those of the objects that belong to this category.
	 */
	protected <T> List<T> ofThisCategory(T[] objects, Function<T, String> categoryID) {
		List<T> members = new ArrayList<>();
		for (T object : objects) {
			if (Objects.equals(id, categoryID.apply(object))) {
				members.add(object);
			}
		}
		return members;
	}

	/**
	 * Those of the categories that belong to this category.
	 */
	protected <T> List<T> subcategories(T[] categories) {
		return ofThisCategory(categories, category -> ((IMetaDataCategory) category).getParentID());
	}

	public String getAppMetaDataID() {
		return appMetaDataID;
	}

	public String getDisplayString(ISession session) {
		return getTranslatedText(session, "Name", name);
	}

	public String getFullyQualifiedName() {
		return fullyQualifiedName;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNamespaceID() {
		return namespaceID;
	}

	public String getParentID() {
		return parentID;
	}

	public String getSecurityObjectClassName() {
		return securityObjectClassName;
	}

	public String getSecurityObjectID() {
		return appMetaDataID;
	}

	public void setFullQualifiedName(String text) {
		this.fullyQualifiedName = text;
	}

	public void setNamespaceGUID(String namespaceId) {
		this.namespaceID = namespaceId;
	}
}
