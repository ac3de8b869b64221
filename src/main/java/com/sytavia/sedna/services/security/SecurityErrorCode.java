/*
 * Defines the security service's message codes as enum constants, each pairing a numeric code with
 * a MessageLevel and reporting the fixed category "SECU". Constants given only a number get INFO
 * through the one-argument constructor. Numbers are not unique: several constants take their
 * number from the private constants below, so a number alone does not identify one constant.
 */
package com.sytavia.sedna.services.security;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Contains all error codes and according attributes of the Security Session Service implementation.
 */
public enum SecurityErrorCode implements CSBMessageCode {

	VO_STATE_CREATE_DELETE_REQUIRED(1, MessageLevel.ERROR),
	UNKNOWN_ENUM_VALUE(2, MessageLevel.ERROR),

	PERMISSION_NOT_ALLOWED_BY_SECTYPE(3, MessageLevel.ERROR),
	PERMISSION_NOT_ALLOWED_IN_SECTYPE(4, MessageLevel.ERROR),
	NO_REGISTER_OF_INFORMATION_OBJ(5, MessageLevel.ERROR),
	MISSING_PERMISSION_IN_SECOBJTYPE_BY_TEMPLATE(6),
	ATT_DEF_NOT_CONTAINED_IN_CR(7),


	NO_PERMISSION(10),
	NO_PERMISSION_NOADMIN(11),
	NO_PERMISSION_NOT_OWNER(12),
	NO_PERMISSION_NOT_OWNER_NOR_ADMIN(13),
	NO_PERMISSION_PLUS_TYPE_AND_PERM(14),
	NO_PERMISSION_PLUS_ACO_AND_PERM(15),
	/**
	 * This and the next six constants all report 15, the same number as
	 * NO_PERMISSION_PLUS_ACO_AND_PERM. Reading a field declared further down works only because it
	 * is a compile-time constant that gets inlined. A non-constant static value would not yet be
	 * set while the enum constants are built.
	 */
	NO_PERMISSION_PLUS_ACO_AND_PERM_FOLDER_NODE(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSION_PLUS_ACO_AND_PERM_INF_OBJ(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSION_PLUS_ACO_AND_PERM_INF_OBJ_PARENT(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSION_PLUS_ACO_AND_PERM_INF_OBJ_PARENT_DETAILS(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSION_PLUS_ACO_AND_PERM_INF_OBJ_PARENT_RELA(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSION_PLUS_ACO_AND_PERM_NAME_ID(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_PERMISSIONS_PLUS_ACO_AND_PERM_INF_OBJ(SecurityErrorCode.NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	/**
	 * These two constants both report 18, which no constant receives as a literal.
	 */
	NO_DELEGATE_PERMISSION_PLUS_ACO_AND_PERM(SecurityErrorCode.NO_DELEGATE_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_DELEGATE_PERMISSION_PLUS_ACO_AND_PERM_FOLDER_NODE(SecurityErrorCode.NO_DELEGATE_PERMISSION_PLUS_ACO_AND_PERM_NUMBER),
	NO_INSTANCE_LEVEL_RIGHTS_ON_CUSTOMER(16, MessageLevel.ERROR),
	NO_DELEGATE_PERMISSION_PLUS_TYPE_AND_PERM(17),
	NO_CHANGEOWNER_INTERNAL_REGISTERED(20),

	NOT_REGISTERED(21),
	NOT_REGISTERED_INFOBJ(22),
	ACE_NO_INVERTED(26),
	ACE_NO_INVERTED_CHANGE_OWNER(27),
	ACE_NO_INVERTED_DISCOVER(28),
	ACE_DISCOVER_NO_DENY(29),
	ACE_DELEGATE_WRONG_AUTH_VAR(30),
	ACE_DELEGATE_NO_DYNAMIC_OWNER_GROUP(31),
	ACE_DISCOVER_NO_DYNAMIC_OWNER_GROUP(32),
	ACE_DELEGATE_NO_DYNAMIC_GROUP(33),
	ACE_DISCOVER_NO_DYNAMIC_GROUP(34, MessageLevel.ERROR),
	ACE_DYNAMIC_REFERENCING_GROUP_LIMITED_FLAGS(35),
	ACE_DYNAMIC_OWNER_GROUP_LIMITED_FLAGS(36),
	ACE_DYNAMIC_GROUP_LIMITED_PERM(37),

	TYPE_NO_INSTANCE_LEVEL_RIGHTS(50),
	TYPE_STILL_INSTANCE_LEVEL_RIGHTS(51),
	TYPE_NO_REF_DYNAMIC_GROUPS(52),
	TYPE_STILL_REFERENCING_DYNAMIC_GROUP_RIGHTS(53),

	NO_INTERNAL_FLAG(60),
	ALREADY_REGISTERED(61),
	NO_UNREGISTER_INTERNAL(62),
	NO_SHARING(63),
	PERMISSION_NO_REMOVE_INTERNAL(64),
	PERMISSION_NO_REMOVE_STILL_IN_USE(65),
	NO_CHANGE_DISPLAYNAME_INTERNAL_REGISTERED(66),

	DYNAMIC_GROUP_NOT_ALLOWED(70),

	SEC_TYPE_NO_USAGE_FOR_EDP_INFOBJS(75),

	MAX_NUMBER_OF_VALUES_EXCEEDED(80),
	NUMBER_OF_ENTRIES_NOT_EQUAL_TO_NUMBER_OF_ATTDEFS(81),
	UNIQUE_VIOLATION_FILTER_RULE_TYPE_WITH_SAME_ATTDEFS(82),
	SECOBJTYPE_FOR_FILTERRULES_INVALID(83),
	OPERATOR_DOES_NOT_ALLOW_VALUES(84),
	OPERATOR_NEEDS_VALUES(85),
	OPERATOR_NEEDS_EXACTLY_X_VALUES(86),
	FILTER_RULE_ENTRY_VALUE_ILLEGAL_FORMAT(87),
	FILTER_RULE_ENFORCE_CUT(88),
	FILTER_RULE_ENTRY_VALUE_UNSUPPORTED_CQL_FUNCTION(89),
	FILTER_RULE_ENTRY_VALUE_UNSUPPORTED_CQL_OPERATOR(90),
	FILTER_RULE_ENTRY_VALUE_MISSING_FUNCTION_CALL(91),
	FILTER_RULE_ENTRY_VALUE_INVALID_CQL(92),
	FILTER_RULE_ENTRY_VALUE_NO_ADDITIONAL_ATTDEF(93),
	FILTER_RULE_ENTRY_VALUE_CUSTOM_ATTDEF_ONLY(94),

	INVALID_PERMISSION_CACHE(98, MessageLevel.ERROR),

	UNEXPECTED_EXCEPTION(99, MessageLevel.ERROR),

	PARENT_RECURSION_TOO_DEEP(120),

	;

	/**
	 * Must stay equal to the literal 15 on NO_PERMISSION_PLUS_ACO_AND_PERM. Changing only one of
	 * them makes its variants report a different number from the base code.
	 */
	private static final int NO_PERMISSION_PLUS_ACO_AND_PERM_NUMBER = 15;

	private static final int NO_DELEGATE_PERMISSION_PLUS_ACO_AND_PERM_NUMBER = 18;

	private final int number;

	private final MessageLevel level;

	public static final String ACE = "ACE";

	public static final String DELEGATE_ACE = "DELEGATE ACE";

	/**
	 * The number and level are fixed per constant, so number() and level() never vary for a given
	 * constant.
	 */
	SecurityErrorCode(final int number, final MessageLevel level) {
		this.number = number;
		this.level = level;
	}

	/**
	 * For example, NO_PERMISSION(10) yields number 10 with level INFO. Only constants that pass a
	 * level explicitly become ERROR.
	 */
	SecurityErrorCode(final int number) {
		this(number, MessageLevel.INFO);
	}

	/**
	 * Every constant returns the same category, so the category tells this family apart from other
	 * CSBMessageCode families but not one constant from another.
	 */
	public String category() {
		return "SECU";
	}

	public int number() {
		return this.number;
	}

	@Override
	public MessageLevel level() {
		return this.level;
	}

	@Override
	public String toString() {
		return asString();
	}

}
