/*
 * Lets implementation code set the modification date of a modification-dated object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ModificationDatedObject;

import java.util.Date;

public interface ModificationDatedObjectInt extends ModificationDatedObject {

	public void setModificationDate(Date modificationDate);

}
