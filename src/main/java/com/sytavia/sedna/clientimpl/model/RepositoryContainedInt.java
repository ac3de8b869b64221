/*
 * Adds a setter for the id of the containing content repository.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.RepositoryContained;

public interface RepositoryContainedInt extends
		RepositoryContained {

	public void setContentRepositoryId(String contentRepositoryId);

}
