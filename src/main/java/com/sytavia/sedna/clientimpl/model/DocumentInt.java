/*
 * Joins Document with repository and owner setters and a way to mark it final.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Document;

public interface DocumentInt extends Document, RepositoryContainedInt, OwnedObjectInt {

	public void setFinal();

}
