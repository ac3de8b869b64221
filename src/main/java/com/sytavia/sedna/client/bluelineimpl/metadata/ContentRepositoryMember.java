/*
 * Exposes the ID of the content repository an object belongs to.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

public interface ContentRepositoryMember {

	public String getContentRepositoryID();

}
