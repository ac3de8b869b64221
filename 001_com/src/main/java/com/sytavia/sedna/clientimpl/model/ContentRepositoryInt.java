package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ContentRepository;

/**
 * Adds a setter for the repository's internal flag.
 */
public interface ContentRepositoryInt extends ContentRepository{

	public void setInternal(boolean internal);

}
