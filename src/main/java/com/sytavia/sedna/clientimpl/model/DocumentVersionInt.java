/*
 * Adds setters for a document version's version number, content repository id and creation date.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DocumentVersion;

import java.util.Date;

public interface DocumentVersionInt extends DocumentVersion {

	public void setVersionNumber(String verNr);

	public void setContentRepositoryId(String repositoryId);

	void setCreationDate(Date accDate);
}
