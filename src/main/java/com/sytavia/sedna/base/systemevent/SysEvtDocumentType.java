/*
 * Maps each system event document type to a string name, with LOCK named "locks".
 */
package com.sytavia.sedna.base.systemevent;

/**
 * See also com.sytavia.sedna.base.DocumentType
 */
public enum SysEvtDocumentType {
	LOCK("locks");

	final String name;

	private SysEvtDocumentType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
