package com.sytavia.sedna.client.model;

/** Types implementing this interface can be identified by {@link #getId()}. It is used in connection with several services like search or retrieval services. */
public interface Identifiable extends SednaObject
{
	/**
	 * "Sedna Standard ID" of an {@link Identifiable} object.<br /><br />
	 * Identifier which is used internally for logical references. There may be additional technical identification
	 * attributes in respective containers. All presentation of object references (e.g. in logs) should use the standard
	 * identification.<br /><br />
	 * @return a string containing an unique identification of a certain object
	 */
	public String getSednaId();

	/**
	 * getId always delegates to getSednaId, so implementers supply only getSednaId. Overriding
	 * getId would let the two IDs differ.
	 */
	default public String getId(){
		return getSednaId();
	}
}
