/*
 * Names one full-text index data source: a content repository id, a document id, an instance date
 * and a scope, each held in its own field with a plain accessor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class FtIdxDataProviderData extends ExpandableNonModifiableData {
	private static final long serialVersionUID = 7576622090869958949L;

	private String contentRepositoryId;
	private String docId;
	/**
	 * Date is mutable and stored by reference, so a caller that later changes the passed Date also
	 * changes this value.
	 */
	private Date instanceDate;
	private String scope;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public FtIdxDataProviderData() {
	}

	public String getContentRepositoryId() {
		return contentRepositoryId;
	}

	public void setContentRepositoryId(String asContentRepositoryId) {
		this.contentRepositoryId = asContentRepositoryId;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String asDocId) {
		this.docId = asDocId;
	}

	public Date getInstanceDate() {
		return instanceDate;
	}

	public void setInstanceDate(Date aDInstDate) {
		this.instanceDate = aDInstDate;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
