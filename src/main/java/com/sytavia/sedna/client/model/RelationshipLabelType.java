/*
 * Two label kinds, LINK and NON_LINK, which a RelationshipLabel carries.
 */
package com.sytavia.sedna.client.model;

public enum RelationshipLabelType {
	LINK,
	NON_LINK;
}
