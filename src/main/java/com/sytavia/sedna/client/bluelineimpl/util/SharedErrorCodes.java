package com.sytavia.sedna.client.bluelineimpl.util;

public class SharedErrorCodes {
	
	/** The constant representing the category of all error codes in this class. */
	public static final String CATEGORY = "SEDNA";

	/** The category specific error code for all unexpected exceptions. */
	public static final int UNEXPECTED_RUNTIME_EXCEPTION = 1;
	
	/** The category specific error code for an unsupported operation. */
	public static final int UNSUPPORTED_OPERATION = 2;
	
	/** The category specific error code for an unsupported application server. */
	public static final int UNSUPPORTED_APPSERVER = 3;
	
	/** The category specific error code for an unsupported database. */
	public static final int UNSUPPORTED_DATABASE = 4;
	
	/** The category specific error code for an unsupported enum value. */
	public static final int UNSUPPORTED_ENUM_VALUE = 5;
	
	/** The category specific error code if an error occurs during the initialization of the schema. */
	public static final int ERROR_DURING_INIT = 6;
	
	/** The category specific error code if an error occurs during the cleanup of the schema. */
	public static final int ERROR_DURING_CLEAN = 7;
	
	/** The category specific error code if an error occurs during an update. */
	public static final int ERROR_DURING_UPDATE = 8;
	
	/** The category specific error code if the schema already exists and the schema could not be initialized. */
	public static final int ERROR_DURING_INIT_SCHEMA_ALREADY_EXISTS = 9;
	
	/** The category specific error code for all configuration exceptions. */
	public static final int ERROR_CONFIGURATION = 10;
	
	/** The category specific error code for all exceptions occurring when an element does not exist for an id. */
	public static final int ELEMENT_DOES_NOT_EXIST_FOR_ID = 11;
	
	/** The category specific error code for all exceptions occurring when an element does not exist for a name. */
	public static final int ELEMENT_DOES_NOT_EXIST_FOR_NAME = 12;
	
	/** The category specific error code for all exceptions occurring when an element does not exist for a given set of properties. */
	public static final int ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY = 13;
	
	/** The category specific error code for all exceptions occurring when an internal element does not exist for an id. */
	public static final int INTERNAL_ELEMENT_DOES_NOT_EXIST_FOR_ID = 14;
	
	/** The category specific error code for all exceptions occurring when an element has been stale before an update. */
	public static final int STALE_OBJECT = 15;
	
	/** The category specific error code for all exceptions occurring when an update service is called with a creation id. */
	public static final int USE_SEPARATE_METHOD_FOR_UPDATE = 16;
	
	/** The category specific error code for all exceptions occurring when an element in the ID does not exist in the content repository for a given database. */
	public static final int ELEMENT_DOES_NOT_EXIST_ID_CONTENT_REP = 17;
	
	/** The category specific error code for all exceptions occurring when a member in a multimember does not exist . */
	public static final int ELEMENT_DOES_NOT_EXIST_IN = 18;
	
	/** The category specific error code for all exceptions occurring when a creation has to be done with a separate method. */
	public static final int USE_SEPARATE_METHOD_FOR_CREATE = 19;	
	
	/** The category specific error code for all configuration exceptions for an incomplete data source configuration. */
	public static final int ERROR_CONFIGURATION_MISSING_DATASOURCE = 20;
	
	/** The category specific error code for all exceptions occurring when an element in the ID does not exist in any content repository. */
	public static final int ELEMENT_DOES_NOT_EXIST_ID_ANY_CONTENT_REP = 21;
	
	/** The category specific error code for an additional property which is not supported by the server. */
	public static final int UNSUPPORTED_ADDITIONAL_PROPERTY = 22;
	
	/** The category specific error code that indicates a call to the service while the server was starting up or shutting down. */
	public static final int STARTUP_OR_SHUTDOWN_IN_PROGRESS = 23;
	
	/** The category specific error code for the case that the client tries to use an unsupported database subtype. */
	public static final int UNSUPPORTED_DATABASE_SUBTYPE = 24;
	
	/** The category specific error code for the case that the client tries to use an invalid database subtype. */
	public static final int INVALID_DATABASE_SUBTYPE = 25;

	/** The category specific error code for a service call with an illegal number of arguments. */
	public static final int ILLEGAL_NUMBER_OF_ARGUMENTS = 100;
	
	/** The category specific error code for a service call with required objects that were null. */
	public static final int ILLEGAL_NULL_PROPERTY = 101;
	
	/** The category specific error code for a service call with required values that were null. */
	public static final int ILLEGAL_NULL_VALUE = 102;
	
	/** The category specific error code for a service call with required object that were null or empty. */
	public static final int ILLEGAL_EMPTY_PROPERTY = 103;
	
	/** The category specific error code for a service call with required values that were null or empty. */
	public static final int ILLEGAL_EMPTY_VALUE = 104;
	
	/** The category specific error code for a service call where a given value was out of the range of the operation. */
	public static final int VALUE_OUT_OF_RANGE = 105;
	
	/** The category specific error code for an illegal enum value. */
	public static final int ILLEGAL_ENUM_VALUE = 106;
	
	/** The category specific error code for an illegal enum value with detail error code. */
	public static final int ILLEGAL_ENUM_VALUE_DETAIL = 107;
	
	/** The category specific error code for a String value exceeding its maximum allowed length. */
	public static final int ILLEGAL_STRING_LENGTH = 108;
	
	/** The category specific error code for a String value that does not fit in its specified format. */
	public static final int ILLEGAL_STRING_FORMAT = 109;
	
	/** The category specific error code for illegal format of a uuid. */
	public static final int ILLEGAL_UUID_FORMAT = 110;
	
	/** The category specific error code for nonpositive input values. */
	public static final int POSITIVE_VALUE_REQUIRED = 111;
	
	/** The category specific error code for negative input values. */
	public static final int POSITIVE_VALUE_REQUIRED_INCLDING_ZERO = 112;
	
	/** The category specific error code for an illegal object type. */
	public static final int ILLEGAL_OBJECT_TYPE = 113;
	
	/** The category specific error code for making an internal object not internal. */
	public static final int ILLEGAL_INTERNAL_OBJECT = 114;
	
	/** The category specific error code for making a not internal object internal. */
	public static final int ILLEGAL_NOT_INTERNAL_OBJECT = 115;

	/** The category specific error code if the timeframe of a timebased object overlaps with another one. */
	public static final int TIMEFRAME_ALREADY_USED = 116;
	
	/** The category specific error code for an update that restricts more or differently than before. */
	public static final int UPDATE_MORE_OR_DIFFERENTLY_RESTRICTING = 117;

	/** The category specific error code for when the operation tries to update an internal object. */
	public static final int UPDATE_INTERNAL_OBJECT = 118;
	
	/** The category specific error code for a service call with required values that were not null. */
	public static final int ILLEGAL_NOT_NULL_VALUE = 119;
	
	/** The category specific error code for a service call with a required implicit property that was not null. */
	public static final int ILLEGAL_NOT_NULL_VALUE_FOR_OBJECT = 120;
	
	/** The category specific error code for a service call with a required implicit property, which was not null or empty. */
	public static final int ILLEGAL_NOT_NULL_OR_EMPTY_VALUE_FOR_OBJECT = 121;

	/** The category specific error code for a service call with an illegal class. */
	public static final int ILLEGAL_CLASS = 122;

	/** The category specific error code for a service call with a value that was null or an internal attribute definition. */
	public static final int ILLEGAL_NULL_VALUE_OR_INTERNAL_ATTDEF = 123;
	
	/** The category specific error code for a service call with a value that was null or not an internal attribute definition. */
	public static final int ILLEGAL_NULL_VALUE_OR_NOT_INTERNAL_ATTDEF = 124;

	/** The category specific error code for a service call where neither of two alternative values was set. */
	public static final int EITHER_OR_MUST_BE_SET = 125;
	
	/** The category specific error when application tries to add incompatible schema types. */
	public static final int INVALID_SCHEMA_TYPE = 126;

	/**	The category specific error when no valid internet address was passed. */
	public static final int ILLEGAL_INTERNET_ADDRESS = 127;

	/** The category specific error code for a service call with unexpected null values. */
	public static final int ILLEGAL_NULL_VALUE_IN_SERVICE_CALL = 128;

	/** The category specific error code for a service call with unexpected empty values. */
	public static final int ILLEGAL_EMPTY_VALUE_IN_SERVICE_CALL = 129;

	/** The category specific error code for a too small value. */
	public static final int VALUE_TOO_SMALL = 130;
	
	/** The category specific error code for a too big value. */
	public static final int VALUE_TOO_BIG = 131;
	
	/** The category specific error code that indicates that the old value is equal to the new value. */
	public static final int VALUE_OLD_EQUAL_NEW = 132;
	
	/** The category specific error code for a service call with required objects that were not empty. */
	public static final int ILLEGAL_NOT_EMPTY_VALUE = 133;

	/** The category specific error code that indicates that an unexpected value has been passed. */
	public static final int UNEXPECTED_VALUE = 134;
	
	/** The category specific error code for when the operation tries to update an internal property. */
	public static final int UPDATE_INTERNAL_PROPERTY = 135;
	
	/** The category specific error code for when the operation tries to update a specific internal property. */
	public static final int UPDATE_SPECIFIC_INTERNAL_PROPERTY = 136;

	/** The category specific error code that indicates start date is after end date */
	public static final int START_DATE_AFTER_END_DATE = 140;

	/** The category specific error code that indicates range start is after range end */
	public static final int RANGE_END_AFTER_START = 141;
	
	/** The category specific error code that indicates that the length of an ID is too long */
	public static final int ILLEGAL_ID_LENGTH = 142;
	
	/** The category specific error code that indicates that the meta type is not supported by the target content repository */
	public static final int CONTENT_REPOSITORY_META_TYPE_NOT_SUPPORTED = 143;

	/** The category specific error code that indicates that the target content repository requires a supertype */
	public static final int CONTENT_REPOSITORY_REQUIRES_SUPERTYPE = 144;

	/** The category specific error code that indicates that the target content repository rejects a supertype */
	public static final int CONTENT_REPOSITORY_REJECTS_SUPERTYPE = 145;

	/** The category specific error code for a database subtype that does not fit */
	public static final int UNFITTING_DATABASE_SUBTYPE = 146;

	/** The category specific error code for an invalid bluelineapi license */
	public static final int LICENSE_ERROR = 150;

	/** The category specific error code for a property that may only be read or deleted. */
	public static final int PROPERTY_READ_OR_DELETE_ONLY = 200;
	
	/** The category specific error code for a property that may only be read. */
	public static final int PROPERTY_READ_ONLY = 201;
	
	/** The category specific error code for using a not supported property in a newer release. */
	public static final int PROPERTY_NOT_SUPPORTED_IN_RELEASE = 202;
	
	/** The category specific error code for a property that has not been initialized. */
	public static final int PROPERTY_NOT_INITIALIZED = 203;
	
	/** The category specific error code for an object that was expected to be a member of a list, but was not. */
	public static final int NOT_A_MEMBER = 204;
	
	/** The category specific error code for using an unsupported value for a property. */
	public static final int PROPERTY_VALUE_NOT_SUPPORTED_IN_RELEASE = 205;

	/** The category specific error code for unique violations. */
	public static final int UNIQUE_VIOLATION = 301;
	
	/** The category specific error code for unique violations within a single container. */
	public static final int UNIQUE_VIOLATION_IN_CONTAINER = 302;

	/** The category specific error code for unique violations for two properties with its two possibilities only specified. */
	public static final int UNIQUE_VIOLATION_TWO_POSSIBILITIES = 303;
	
	/** The category specific error code for deleting an object through a public method, which should only be deleted internally. */
	public static final int DELETE_INTERNAL_OBJ = 304;

	/** The category specific error code for deleting an object that is still in use. */
	public static final int DELETE_STILL_IN_USE = 305;
	
	/** The category specific error code for an error while creating the Xml parser. */
	public static final int XML_PARSER_CREATION_ERROR = 401;
	
	/** The category specific error code for using an Xml string which is null or empty. */
	public static final int XML_NO_CONTENT = 402;

	/** The category specific error code for an I/O error while reading Xml. */
	public static final int XML_IO_EXCEPTION = 403;
	
	/** The category specific error code for using a non-parseable Xml string. */
	public static final int XML_PARSING_EXCEPTION = 404;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_UPDATE_REQUIRED = 501;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_NULL_OR_UPDATE_REQUIRED = 502;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_ADD_REQUIRED = 503;

	/** The category specific error code for an incorrectly set state of a VO; State needs to be either add or unset. */
	public static final int VO_STATE_NULL_OR_ADD_REQUIRED = 504;
	
	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_CREATE_REQUIRED = 505;

	/** The category specific error code for an incorrectly set state of a VO; State needs to be either create or unset. */
	public static final int VO_STATE_NULL_OR_CREATE_REQUIRED = 506;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_DELETE_REQUIRED = 507;

	/** The category specific error code for an incorrectly set state of a VO; State needs to be either delete or unset. */
	public static final int VO_STATE_NULL_OR_DELETE_REQUIRED = 508;
	
	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_REMOVE_REQUIRED = 509;
	
	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_NULL_OR_REMOVE_REQUIRED = 510;
	
	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_CREATE_UPDATE_OR_DELETE_REQUIRED = 511;
	
	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_UPDATE_OR_REMOVE_REQUIRED = 512;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_NOT_ALLOWED = 515;

	/** The category specific error code for an incorrectly set state of a VO. */
	public static final int VO_STATE_CREATE_BUT_EXISTING_ELEMENT = 516;
	
	/** The category specific error code for a host that cannot be reached. */
	public static final int UNKNOWN_HOST = 600;
	
	/** The category specific error code for an error in the underlying storage system. */
	public static final int STORAGE_SYSTEM_ERROR = 700;

	/** The category specific error code for an invalid attribute definition in a property bag. */
	public static final int PROPERTY_BAG_INVALID_ATTRIBUTE_DEFINITION = 800;

	/** The category specific error code for a query that timed out. */
	public static final int QUERY_TIMED_OUT = 1001;

	/** The category specific error code for a server that requires to be in migration mode to perform a service operation. */
	public static final int SERVER_NOT_IN_MIGRATION_MODE = 1100;

	/** The category specific error code for a deletion being not allowed due to an indefinite retention mode. */
	public static final int DELETION_NOT_ALLOWED_BY_RETENTION_MODE = 1200;

	/** The category specific error code for an update being not allowed due to an indefinite retention mode. */
	public static final int UPDATE_OF_RETETION_MODE_NOT_ALLOWED = 1201;

	/** The category specific error code for a deletion not being allowed by disposal hold. */
	public static final int DELETION_NOT_ALLOWED_BY_DISPOSAL_HOLD = 1202;
	
	/**
	 * Constructor.
	 */
	private SharedErrorCodes() {
		// The class holds only constants, and this private constructor is the only one declared,
		// so the class cannot be instantiated from outside. Because no other constructor is
		// accessible, no class outside this file can extend it either, even though it is not
		// declared final. The explicit super() call only runs the Object constructor and has no
		// effect of its own.
		super();
	}
}
