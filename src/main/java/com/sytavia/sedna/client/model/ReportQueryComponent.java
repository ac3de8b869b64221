/*
 * One part of a report query. Its ReportQueryComponentType, such as SQL or CQL, and its
 * ReportQueryComponentSubtype, which names the database, decide how the value string is read.
 */
package com.sytavia.sedna.client.model;

/**
 * Represents a report query component that references a report query.
 */
public interface ReportQueryComponent extends IdentifiableObject {

	public ReportQueryComponentType getType();


	public void setType(final ReportQueryComponentType type);


	public ReportQueryComponentSubtype getSubtype();


	public void setSubtype(final ReportQueryComponentSubtype subtype);


	public String getValue();


	public void setValue(final String value);


	public String getCreatorEmail();


	public void setCreatorEmail(final String creatorEmail);


	/**
	 * Stored and set as given; this interface does not compute it.
	 */
	public String getHash();


	public void setHash(final String hash);
}
