/*
 * Reads an object class category from its XML and keeps its icon id. On each call it finds the
 * filing environments, query classes and subcategories whose parent category id equals its own id,
 * by filtering the full lists the session supplies, so nothing is cached.
 */
package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IQueryClass;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import de.sst.tools.BluelineUtils;
import org.w3c.dom.Element;

/**
 * Object class category meta data of the client metadata model: a category of filing
 * environments, query classes and further such categories, shown with an icon (attribute
 * {@code Icon}).
 */
public class ObjectClassCategoryMetaData extends MetaDataCategory {

	/**
	 * Set by parse, which runs inside the superclass constructor; an initializer on this field
	 * would overwrite that value once super returns.
	 */
	private String iconID;

	public ObjectClassCategoryMetaData(String text, String dataId, String parentId, String sednaId) {
		super(text, dataId, parentId, sednaId, "ObjectClassCategories");
	}

	@Override
	protected void parse(Element element) {
		iconID = BluelineUtils.getAttribute(element, "Icon");
	}

	public IFilingEnvironment[] getFilingEnviroments(ISession session) {
		return ofThisCategory(session.getDocumentServer().getEvitaFilingEnvironments(session), IFilingEnvironment::getParentCategoryID)
				.toArray(new IFilingEnvironment[0]);
	}

	public String getIconID() {
		return iconID;
	}

	public IObjectClassCategory[] getObjectClassCategories(ISession session) {
		// The session must be a Session, because both this list and the query classes come from
		// its metadata service.
		return subcategories(((Session) session).getMetaDataService().getObjectClassCategories()).toArray(new IObjectClassCategory[0]);
	}

	public IQueryClass[] getQueryClasses(ISession session) {
		return ofThisCategory(((Session) session).getMetaDataService().getQueryClasses(), IQueryClass::getParentCategoryID).toArray(new IQueryClass[0]);
	}
}
