/*
 * Holds a namespace's URI, shortcut, owner id and internal flag on top of the identifiable base
 * data, with accessors that read and write the fields directly.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class NamespaceData extends IdentifiableData {
	private static final long serialVersionUID = -98990401037389526L;

	/**
	 * The getter isInternal makes the bean property name internal; it is false until set.
	 */
	private boolean isInternal;

	private String URI;

	private String shortCut;

	private String ownerId;

	public NamespaceData() {
	}

	public boolean isInternal() {
		return isInternal;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getShortCut() {
		return shortCut;
	}

	public String getURI() {
		return URI;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setShortCut(String shortCut) {
		this.shortCut = shortCut;
	}

	public void setURI(String uri) {
		this.URI = uri;
	}

}
