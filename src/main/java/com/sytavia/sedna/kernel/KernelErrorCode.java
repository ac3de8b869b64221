/*
 * Lists the kernel's message codes, each with a number and a message level, all reported under the
 * category KERNEL.
 */
package com.sytavia.sedna.kernel;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum KernelErrorCode implements CSBMessageCode {

	/**
	 * Numbers sit in three ranges (101-105, 201-233, 1001-1008). Nothing here checks them for
	 * duplicates, so a new constant needs an unused number to stay distinguishable within the
	 * category.
	 */
	LOOKUP_NAMING_ERROR(101),
	LOOKUP_SERVICE_INVALID_TYPE(102),
	LOOKUP_SERVICE_CREATE_NOT_FOUND(103),
	LOOKUP_SERVICE_INSTANTIATION_ERROR(104),
	LOOKUP_SERVICE_DISCOVERY_ERROR(105),
	NAMESPACE_ILLEGAL_USE(201),
	NAMESPACE_ILLEGAL_UPDATE(202),
	ACO_ILLEGAL_OWNER_UPDATE(203, MessageLevel.INFO),
	EXTERNAL_DOCID_INVALID_FORMAT(211, MessageLevel.INFO),
	EXTERNAL_DOCID_DOCVERSION_INVALID_FORMAT(212),
	EXTERNAL_DOCID_NOT_SUPPORTED(213),
	DATE_INVALID_FORMAT(221, MessageLevel.INFO),
	DATE_INVALID_LENGTH(222, MessageLevel.INFO),
	DATETIME_INVALID_LENGTH(223, MessageLevel.INFO),
	SYSTEM_ID_ILLEGAL_VALUE(231),
	SYSTEM_ID_NO_ATTDEF(232),
	DATETIME_INVALID_FORMAT(233, MessageLevel.INFO),
	CUSTOMER_SYSTEM_DEFAULT_NAMESPACE(1001),
	RECOVERY_DIRECTORY_REQUIRED(1002),
	VERSION_NUMBER_PARSE_EXCEPTION(1003, MessageLevel.INFO),
	NO_VALID_UUID(1004),
	DECRYPT_FAILED(1005),
	DOMAIN_ID_ERROR(1006),
	ATTRIBUTE_ILLEGAL_SHORTNAME(1007),
	NO_ACTIVE_TRANSACTION_ON_COMMIT(1008);

	private final int errorNumber;
	private final MessageLevel level;

	/**
	 * Constants that pass a level, such as the INFO ones for format and length problems, use this
	 * constructor directly.
	 */
	private KernelErrorCode(int errorNumber, MessageLevel level) {
		this.errorNumber = errorNumber;
		this.level = level;
	}

	/**
	 * A constant declared with a number only gets MessageLevel.ERROR.
	 */
	private KernelErrorCode(int errorNumber) {
		this(errorNumber, MessageLevel.ERROR);
	}

	public String category() {
		return "KERNEL";
	}

	public int number() {
		return errorNumber;
	}

	public MessageLevel level() {
		return level;
	}

	/**
	 * The text comes from asString(), inherited from CSBMessageCode.
	 */
	@Override
	public String toString() {
		return asString();
	}
}
