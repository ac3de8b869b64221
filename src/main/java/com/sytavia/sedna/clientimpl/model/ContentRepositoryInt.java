package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ContentRepositoryMetaType;

/**
 * Adds setters for the repository's internal flag and meta type.
 */
public interface ContentRepositoryInt extends ContentRepository{

	public void setInternal(boolean internal);

	/**
	 * Sets the meta type of the repository, as the factory does on creation.
	 */
	public void setMetaType(ContentRepositoryMetaType metaType);

}
