/*
 * Defines the federation service's message codes as enum constants, each carrying a fixed number
 * and a message level set through the constructor. Every constant here passes MessageLevel.ERROR,
 * and all of them report the category FEDERATION, so within this enum the number alone tells codes
 * apart.
 */
package com.sytavia.sedna.services.federation;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Message handling for the Federation service
 *
 */
public enum FederationErrorCode implements CSBMessageCode {

	EXTERNAL_DATAPROVIDER_ID_DOES_NOT_MATCH_PARENT_OBJECT(1, MessageLevel.ERROR),
	EXTERNAL_DATAPROVIDER_VIEW_ILLEGAL_SHORTNAME(2, MessageLevel.ERROR),
	EXTERNAL_DATAPROVIDER_CONFIG_ERROR(3, MessageLevel.ERROR),
	EXTERNAL_DATAPROVIDER_VIEW_CONFIG_ERROR(4, MessageLevel.ERROR),
	MAPPING_MISSING(5, MessageLevel.ERROR),
	MISSING_NEEDED_ATTRIBUTES(6, MessageLevel.ERROR),
	EXTERNAL_DATAPROVIDERVIEW_ID_DOES_NOT_BELONG_TO_PARENT_OBJECT(7, MessageLevel.ERROR),
	/**
	 * The two ALREADY_EXISTS variants are separate codes with their own numbers, 8 and 9.
	 */
	EXTERNAL_ATTRIBUTE_MAPPING_ALREADY_EXISTS_1(8, MessageLevel.ERROR),
	EXTERNAL_ATTRIBUTE_MAPPING_ALREADY_EXISTS_2(9, MessageLevel.ERROR),
	EXTERNAL_VIEW_HAS_NO_RESULTTYPE(10, MessageLevel.ERROR),
	EDP_TYPE_IS_NOT_ASSIGNED_TO_EXTERNAL_CONTENTREPOSITORY(11, MessageLevel.ERROR),
	EXTERNAL_DATAPROVIDER_JDBC_TYPE_CHECK_FAILED(12, MessageLevel.ERROR);
	
	private final int number;
	private final MessageLevel level;

	private FederationErrorCode(final int num, final MessageLevel level) {
		number = num;
		this.level = level;
	}

	/**
	 * Returns the same category for every constant; only number() differs between them.
	 */
	public String category() {
		return "FEDERATION";
	}
	
	@Override
	public MessageLevel level() {
		return level;
	}

	public int number() {
		return number;
	}
	
}
