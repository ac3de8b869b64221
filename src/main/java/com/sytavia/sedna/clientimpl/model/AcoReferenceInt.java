/*
 * Adds a display-name setter to the public AcoReference type.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoReference;

public interface AcoReferenceInt extends AcoReference {

	public void setDisplayName(String name);
}
