/*
 * Defines the ML service's error codes as enum constants, each pairing a fixed number with a
 * message level and reported through the CSBMessageCode interface. Every constant shares one
 * category string, so the number is what tells the codes apart.
 */
package com.sytavia.sedna.services.ml;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum MLErrorCode implements CSBMessageCode {

	/**
	 * Numbers are passed explicitly rather than taken from the ordinal, so reordering or inserting
	 * constants keeps existing numbers; every constant uses MessageLevel.ERROR and no number
	 * repeats.
	 */
	ML_STATUS_BAD(1, MessageLevel.ERROR),
	ML_UNKNOWN_FULLTEXT_SERVER(2, MessageLevel.ERROR),
	ML_ERROR_FROM_SERVER(3, MessageLevel.ERROR),
	ML_ERROR(4, MessageLevel.ERROR),
	ML_DUPLICATE_MODEL_NAME(5, MessageLevel.ERROR),
	ML_PERSISTING_EXECUTABLE_MODEL_FAILED(6, MessageLevel.ERROR),
	ML_ERROR_UPDATING_MODEL_DOCUMENT(7, MessageLevel.ERROR),
	ML_NO_PROVIDER_CONNECTOR(8, MessageLevel.ERROR),
	ML_NO_FULLTEXT_SERVER(10, MessageLevel.ERROR),
	ML_TIMESLICE_INVALID_SCOPE(11, MessageLevel.ERROR),
	ML_MODEL_EXECUTION_ERROR(12, MessageLevel.ERROR),
	ML_DATA_SOURCE_ERROR(13, MessageLevel.ERROR),
	ML_ERROR_UPDATING_ML_DEFINITION(14, MessageLevel.ERROR),
	ML_ERROR_UPDATING_ML_DEFINITION_VERSION(15, MessageLevel.ERROR),
	ML_ERROR_DELETE_CURRENT_VERSION(16, MessageLevel.ERROR),
	ML_DEFINITION_NOT_FOUND(17, MessageLevel.ERROR),
	ML_DEFINITION_VERSION_NOT_FOUND(18, MessageLevel.ERROR),
	ML_DEFINITION_CURRENT_VERSION_NOT_FOUND(19, MessageLevel.ERROR),
	ML_DEFINITION_VERSION_MODEL_EXECUTION_ERROR(21, MessageLevel.ERROR),
	ML_MODEL_NOT_FOUND(22, MessageLevel.ERROR),
	ML_REFERENCED_OLD_DEFINITION_VERSION_NOT_FOUND(23, MessageLevel.ERROR),
	ML_ERROR_LOCK_DEFINITION_VERSION(24, MessageLevel.ERROR),
	ML_ERROR_UNLOCK_DEFINITION_VERSION(25, MessageLevel.ERROR),
	ML_ERROR_DEFINITION_VERSION_ALREADY_LOCKED(26, MessageLevel.ERROR),
	ML_ERROR_DEFINITION_VERSION_MAKE_VERSION_CURRENT(27, MessageLevel.ERROR),
	ML_ERROR_DELETE_REFERENCED_DEFINITION_VERSION(28, MessageLevel.ERROR),
	ML_ERROR_UPDATE_MODEL_STATE(29, MessageLevel.ERROR),
	ML_ERROR_UPDATE_VERSION_AFTER_SUCCESSFUL_MODEL_CREATION(30, MessageLevel.ERROR),
	/**
	 * The lone semicolon ends the constant list, so a new constant can be added above it without
	 * touching the previous line.
	 */
	;

	private final int number;
	private final MessageLevel level;
	
	private MLErrorCode(int number, MessageLevel level) {
		this.number = number;
		this.level = level;
	}
	

	/**
	 * Returns the same value for every constant, so a code is identified by this category together
	 * with number().
	 */
	public String category() {
		return "ML";
	}

	@Override
	public MessageLevel level() {
		return level;
	}

	public int number() {
		return number;
	}
}
