package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IFilingEnvironment;
import com.sytavia.blueline.metaDataComponents.IObjectClassCategory;
import com.sytavia.blueline.metaDataComponents.IQueryClass;

/**
 * Object class category meta data of the client metadata model.
 */
public class ObjectClassCategoryMetaData extends MetaDataCategory {

	public ObjectClassCategoryMetaData(String text, String dataId, String parentId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IFilingEnvironment[] getFilingEnviroments(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getIconID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IObjectClassCategory[] getObjectClassCategories(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IQueryClass[] getQueryClasses(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
