/*
 * Every field is a plain property with a getter and setter. The class neither computes the hash
 * nor checks that the subtype fits the type.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.reporting.ReportQueryComponentSubtype;
import com.sytavia.sedna.base.reporting.ReportQueryComponentType;

/**
 * One component of a reporting query, with the e-mail address of its creator and a hash of its
 * content.
 */
public class ReportQueryComponentData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	private ReportQueryComponentType type;
	private ReportQueryComponentSubtype subtype;
	/**
	 * The component's content is one string whatever the type, and interpreting it is left to the
	 * users of this class.
	 */
	private String value;
	private String creatorEmail;
	/**
	 * The hash is stored as given and is not recomputed when the value changes, so the two can
	 * drift apart.
	 */
	private String hash;

	public ReportQueryComponentType getType() {
		return type;
	}

	public void setType(final ReportQueryComponentType type) {
		this.type = type;
	}

	public ReportQueryComponentSubtype getSubtype() {
		return subtype;
	}

	public void setSubtype(final ReportQueryComponentSubtype subtype) {
		this.subtype = subtype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public String getCreatorEmail() {
		return creatorEmail;
	}

	public void setCreatorEmail(final String creatorEmail) {
		this.creatorEmail = creatorEmail;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(final String hash) {
		this.hash = hash;
	}
}
