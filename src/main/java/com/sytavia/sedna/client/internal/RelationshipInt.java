package com.sytavia.sedna.client.internal;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Relationship;

/**
 * Internal extension of Relationship. cloneRelationship declares both NoPermissionException and
 * CloneNotSupportedException, so every caller has to handle both checked exceptions.
 */
public interface RelationshipInt extends Relationship {
	
	/**
	 * Clones a Relationship. The object is cloned even when it's exists in the
	 * SEDNA storage (a new UUID is set), but it will <b>not</b> contain
	 * dependent modifiable meta data such as an ACL etc..
	 * 
	 * @return The cloned version of the relationship, which does not exists in the
	 *         SEDNA store. The persistNewRelationship() method can be called to
	 *         persist the object.
	 * @throws {@link
	 *                NoPermissionException} if no edit permission exists
	 */
	public Relationship cloneRelationship() throws NoPermissionException, CloneNotSupportedException;

}
