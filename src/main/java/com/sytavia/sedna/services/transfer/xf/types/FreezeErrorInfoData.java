/*
 * Reports the failure to freeze one information object: which versioned object, its schema meta
 * type, and the error as code, message and stack trace text. Every field is a plain property set
 * one by one, and none is checked or derived.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.SchemaMetaType;

import java.io.Serializable;

/**
 * Why one information object could not be frozen: the object, its schema meta type and the error.
 */
public class FreezeErrorInfoData extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private VersionedInformationObjectReferenceData informationObjectReference;
	private SchemaMetaType schemaMetaType;
	/**
	 * The code and message are independent fields, and nothing here keeps them consistent.
	 */
	private String errorCode;
	private String errorMessage;
	/**
	 * The stack trace is kept as a String, so the report carries text rather than the Throwable
	 * itself.
	 */
	private String stacktrace;

	public VersionedInformationObjectReferenceData getInformationObjectReference() {
		return informationObjectReference;
	}

	public void setInformationObjectReference(final VersionedInformationObjectReferenceData informationObjectReference) {
		this.informationObjectReference = informationObjectReference;
	}

	public SchemaMetaType getSchemaMetaType() {
		return schemaMetaType;
	}

	public void setSchemaMetaType(final SchemaMetaType schemaMetaType) {
		this.schemaMetaType = schemaMetaType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(final String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(final String stacktrace) {
		this.stacktrace = stacktrace;
	}
}
