package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum SharedErrorCode implements CSBMessageCode {

	/**
	 * An unexpected runtime exception occurred. Use the exception message as parameter {0}.
	 * <p>
	 * 
	 */
	UNEXPECTED_RUNTIME_EXCEPTION(1, MessageLevel.ERROR),

	/**
	 * The operation is not supported.
	 * <p>
	 * 
	 */
	UNSUPPORTED_OPERATION(2, MessageLevel.ERROR),

	/**
	 * The app server type is not supported.
	 * <p>
	 * 
	 */
	UNSUPPORTED_APPSERVER(3, MessageLevel.ERROR),

	/**
	 * The database type is not supported.
	 * <p>
	 * 
	 */
	UNSUPPORTED_DATABASE(4, MessageLevel.ERROR),

	/**
	 * Cannot convert integer value {0} to enum.
	 * <p>
	 * 
	 */
	UNSUPPORTED_ENUM_VALUE(5, MessageLevel.ERROR),

	/**
	 * Error during initialization of {0}. The module cannot be started.
	 * <p>
	 * This error message will appear in case of a failing installation. Please
	 * see the exception attached to this error message. Probably a lack of
	 * configuration has prevented a successful setup of the application.
	 * 
	 */
	ERROR_DURING_INIT(6, MessageLevel.ERROR),

	/**
	 * Error during cleaning of {0}.
	 * <p>
	 * This error message occurs when the database cleanup failed during a
	 * database installation or a database recreation. Please see the exception
	 * attached to this error message.
	 * 
	 */
	ERROR_DURING_CLEAN(7, MessageLevel.ERROR),

	/**
	 * Error during update of {0}.
	 * <p>
	 * This error message occurs when the database update failed during a
	 * version/revision update. Please see the exception attached to this error
	 * message. Additionally the appropriate version/revision change log is
	 * attached for more specific details on the failing appliance.
	 * 
	 */
	ERROR_DURING_UPDATE(8, MessageLevel.ERROR),

	/**
	 * The table {0} already exists during initialization.
	 * <p>
	 * This error message occurs when the database setup failed during a
	 * database installation. The mentioned table already exists at a database
	 * setup where no existing tables are expected.
	 * 
	 */
	ERROR_DURING_INIT_SCHEMA_ALREADY_EXISTS(9, MessageLevel.ERROR),

	/**
	 * Configuration failure. {0}
	 * <p>
	 * This error message occurs when configuration settings are missing or
	 * wrong.
	 * 
	 */
	ERROR_CONFIGURATION(10, MessageLevel.ERROR),

	/**
	 * There is no element with the ID ''{0}''.
	 * <p>
	 * 
	 */
	ELEMENT_DOES_NOT_EXIST_FOR_ID(11, MessageLevel.ERROR),

	/**
	 * There is no element with the name ''{0}''.
	 * <p>
	 * 
	 */
	ELEMENT_DOES_NOT_EXIST_FOR_NAME(12, MessageLevel.ERROR),

	/**
	 * There is no element for the property ''{0}''.
	 * <p>
	 * 
	 */
	ELEMENT_DOES_NOT_EXIST_FOR_PROPERTY(13, MessageLevel.ERROR),

	/**
	 * There is no internal element with the ID ''{0}''.
	 * <p>
	 * 
	 */
	INTERNAL_ELEMENT_DOES_NOT_EXIST_FOR_ID(14, MessageLevel.ERROR),

	/**
	 * The object is outdated: it was modified before, e.g., by another user.
	 * Therefore, your changes can only become effective when you update the
	 * object following a refresh. Consequently, please refresh the object in
	 * your front-end of choice and set the front-end novelty attribute to your
	 * object. Client date: {0}, server date: {1}.
	 * 
	 */
	STALE_OBJECT(15),

	/**
	 * The object is outdated: it was modified before, e.g., by another user.
	 * Therefore, your changes can only become effective when you update the
	 * object based on the latest version of the object. Consequently, please
	 * fetch the up-to-date draft object in your front-end of choice and add all
	 * your intended changes to the queried object before sending the update.
	 * The required modification date for the update is: {0}, please refetch the
	 * object and update it with this value for the novelty attribute.
	 * 
	 */
	STALE_OBJECT_WITH_CLIENT_DATE_ONLY(15),

	/**
	 * The update of the object has failed due to a concurrent database
	 * modification. Please retry the update of the object.
	 * 
	 */
	STALE_OBJECT_CONCURRENT_MODIFICATION(15),

	/**
	 * The update of the object has failed due to a concurrent database
	 * modification. Please retry the update of the object. Required modification
	 * date for update: {0}, current modification date is: {1}.
	 * 
	 */
	STALE_OBJECT_CONCURRENT_MODIFICATION_WITH_BOTH_DATES(15),

	/**
	 * It is not allowed to update multiple objects at once with the generic
	 * update operation 'update(SystemContext, Iterable)'. The update of the
	 * object ''{0}'' is denied. Please use a separate call of 'update()' to
	 * update an object.
	 * 
	 */
	USE_SEPARATE_METHOD_FOR_UPDATE(16),

	/**
	 * Element does not exist in {1}.
	 * <p>
	 * Details: {0}.
	 * 
	 */
	ELEMENT_DOES_NOT_EXIST_IN_CONTENT_REP(17, MessageLevel.ERROR),

	/**
	 * The element with ID ''{0}'' does not exist in {1}.
	 * <p>
	 * 
	 */
	ELEMENT_DOES_NOT_EXIST_IN(18, MessageLevel.ERROR),

	/**
	 * It is not allowed to create multiple objects at once with the generic
	 * create operation 'create(SystemContext, Iterable)'. The creation of the
	 * object ''{0}'' is denied. Please use a separate call of 'create()' to
	 * create an object.
	 * 
	 */
	USE_SEPARATE_METHOD_FOR_CREATE(19, MessageLevel.ERROR),

	/**
	 * Configuration failure. No data source is defined.
	 * <p>
	 * This error message occurs when configuration settings are missing or
	 * wrong. Please see the settings of your app server or your desktop client
	 * for a data source.
	 * 
	 */
	ERROR_CONFIGURATION_MISSING_DATASOURCE(20, MessageLevel.ERROR),

	/**
	 * The attribute with the id ''{0}'' does not exist in any content
	 * repository.
	 * <p>
	 * 
	 */
	ATTRIBUTE_DOES_NOT_EXIST_ID_ANY_CONTENT_REP(21),

	/**
	 * The following additional property is not supported in this software
	 * release: {0}
	 * <p>
	 * The module must be syntactically correct (strict check) but found an
	 * element which is not defined in this schema version. This may happen when
	 * a more up-to-date component is working in concert with outdated
	 * components.
	 * 
	 */
	UNSUPPORTED_ADDITIONAL_PROPERTY(22, MessageLevel.ERROR),

	/**
	 * Startup or shutdown is in process.
	 * <p>
	 * Any action is denied.
	 * 
	 */
	STARTUP_OR_SHUTDOWN_IN_PROGRESS(23, MessageLevel.ERROR),

	/**
	 * Sub-type {0} of an unexpected type is not supported in this software
	 * release. High-level type: ''{1}''. Low-level type: ''{2}''.
	 * <p>
	 * 
	 */
	UNSUPPORTED_DATABASE_SUBTYPE(24, MessageLevel.ERROR),

	/**
	 * Sub-type {0} of an unexpected type is not valid in this software release.
	 * High-level type: ''{1}''. Low-level type: ''{2}''.
	 * <p>
	 * 
	 */
	INVALID_DATABASE_SUBTYPE(25, MessageLevel.ERROR),

	/**
	 * An integer value {0} is not supported in this software release.
	 * <p>
	 * 
	 */
	UNSUPPORTED_ENUM_VALUE_2(26, MessageLevel.ERROR),

	/**
	 * Reference information is not delivered in this software release.
	 * <p>
	 * 
	 */
	REFERENCE_INFO(27),

	/**
	 * Reference information is not queried, since this requires a delete
	 * permission for the object in order to deliver reference information.
	 * <p>
	 * 
	 */
	REFERENCE_INFO_NOT_QUERIED(-1),

	/**
	 * Reference information is the only option and not allowed to be queried by
	 * any permissions lower than delete, as specified in
	 * 'readReferencesOnlyAllowed'.
	 * <p>
	 * 
	 */
	DYNAMIC_ATTRIBUTE_NOT_ALLOWED(28),

	/**
	 * Fulltext information is not allowed to be queried by any permission
	 * specified in 'fulltextAttributesPermission'.
	 * <p>
	 * 
	 */
	FULLTEXT_ATTRIBUTE_NOT_ALLOWED(29),

	/**
	 * Alias information is the only option and not allowed to be queried by any
	 * permissions lower than read, as specified in 'readAliasAllowed'.
	 * <p>
	 * 
	 */
	ALIAS_NOT_ALLOWED(30),

	/**
	 * This operation is not supported in client transactions.
	 * <p>
	 * 
	 */
	NOT_SUPPORTED_IN_CLIENT_TRANSACTION(33),

	/**
	 * The date ''{1}'' cannot be saved as modification date. It is more than
	 * {0} seconds into the future.
	 * <p>
	 * 
	 */
	ILLEGAL_FUTURE_MODIFICATION_DATE(34),

	/**
	 * The number of arguments {0} does not meet the expectation {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_NUMBER_OF_ARGUMENTS(100),

	/**
	 * The property {0} must not be null.
	 * <p>
	 * 
	 */
	ILLEGAL_NULL_PROPERTY(101, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be null.
	 * <p>
	 * 
	 */
	ILLEGAL_NULL_VALUE(102, MessageLevel.ERROR),

	/**
	 * The property {0} must not be empty.
	 * <p>
	 * 
	 */
	ILLEGAL_EMPTY_PROPERTY(103, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be empty.
	 * <p>
	 * 
	 */
	ILLEGAL_EMPTY_VALUE(104, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be between {1} and {2}.
	 * <p>
	 * 
	 */
	VALUE_OUT_OF_RANGE(105, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be one of these values: {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_ENUM_VALUE(106, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be valid.
	 * <p>
	 * 
	 */
	ILLEGAL_ENUM_VALUE_DETAIL(107),

	/**
	 * The string value of property {0} has an invalid length of {1}. Valid
	 * lengths are from {2} to {3} characters.
	 * <p>
	 * 
	 */
	ILLEGAL_STRING_LENGTH(108, MessageLevel.ERROR),

	/**
	 * The string has an illegal format.
	 * <p>
	 * Hint: Check the value and the required format.
	 * 
	 */
	ILLEGAL_STRING_FORMAT(109),

	/**
	 * This constant is given ERROR explicitly, unlike ILLEGAL_STRING_FORMAT (109) just above,
	 * which falls back to INFO. It has no Javadoc, so no message text or placeholder count is
	 * documented for it.
	 */
	ILLEGAL_UUID_FORMAT(110, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be positive.
	 * <p>
	 * 
	 */
	POSITIVE_VALUE_REQUIRED(111, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be positive or 0.
	 * <p>
	 * 
	 */
	POSITIVE_VALUE_REQUIRED_INCLUDING_ZERO(112, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be of the object type {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_OBJECT_TYPE(113, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be an internal object.
	 * <p>
	 * 
	 */
	ILLEGAL_INTERNAL_OBJECT(114, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be an internal object.
	 * <p>
	 * An internal object is only visible in the configuration and not for the
	 * business user.
	 * 
	 */
	ILLEGAL_NOT_INTERNAL_OBJECT(115),

	/**
	 * The timeframe ''{0}'' is already used
	 * <p>
	 * 
	 */
	TIMEFRAME_ALREADY_USED(116),

	/**
	 * The value {0} must not be smaller or more widely restricted than before.
	 * In order to save anyway, please remove the value.
	 * <p>
	 * 
	 */
	UPDATE_MORE_OR_DIFFERENTLY_RESTRICTING(117),

	/**
	 * Internal objects cannot be updated. To change an object, please
	 * deactivate the checkbox for internal objects again. An internal object
	 * was found for the following update: {0}
	 * <p>
	 * 
	 */
	UPDATE_INTERNAL_OBJECT(118),

	/**
	 * Properties of internal objects cannot be updated. To change a property of
	 * the object, please deactivate the checkbox for internal objects again. A
	 * property of an internal object was found for the following update: {0}
	 * <p>
	 * 
	 */
	UPDATE_PROPERTY_OF_INTERNAL_OBJECT(137),

	/**
	 * The value of property {0} must be empty.
	 * <p>
	 * 
	 */
	ILLEGAL_NOT_NULL_VALUE(119, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be null for the VO {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_NOT_NULL_VALUE_FOR_OBJECT(120, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be null or empty for the VO {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_NOT_NULL_OR_EMPTY_VALUE_FOR_OBJECT(121),

	/**
	 * The value of property {0} must not be used for an element of the class
	 * {1}.
	 * <p>
	 * 
	 */
	ILLEGAL_CLASS(122, MessageLevel.ERROR),

	/**
	 * The value of property {0} must be null or an internal attribute
	 * definition.
	 * <p>
	 * 
	 */
	ILLEGAL_NULL_VALUE_OR_INTERNAL_ATTDEF(123),

	/**
	 * The value of property {0} must be null or not an internal attribute
	 * definition.
	 * <p>
	 * 
	 */
	ILLEGAL_NULL_VALUE_OR_NOT_INTERNAL_ATTDEF(124),

	/**
	 * Either {0} or {1} must be defined (at least one).
	 * <p>
	 * 
	 */
	EITHER_OR_MUST_BE_SET(125, MessageLevel.ERROR),

	/**
	 * Type of attribute classification is not valid for the attribute on which
	 * it was used. Instead of {0}, this type is allowed: {1}
	 * <p>
	 * 
	 */
	INVALID_SCHEMA_TYPE(126),

	/**
	 * Therefore an URI string is required where the scheme name is terminated
	 * by an colon ":" and followed by scheme specific data (this represents the
	 * resource specification).
	 * <p>
	 * 
	 */
	ILLEGAL_INTERNET_ADDRESS(127, MessageLevel.ERROR),

	/**
	 * Level is ERROR, number is 128. There is no Javadoc, so no message text or parameter count is
	 * documented, and callers cannot count on a {0} placeholder here.
	 */
	ILLEGAL_NULL_VALUE_IN_SERVICE_CALL(128, MessageLevel.ERROR),

	/**
	 * This has the same shape as 128: level ERROR, number 129, and no documented message text or
	 * parameters.
	 */
	ILLEGAL_EMPTY_VALUE_IN_SERVICE_CALL(129, MessageLevel.ERROR),

	/**
	 * The value of {0} is too small. The required minimum is {1} and you
	 * require only {2}.
	 * <p>
	 * 
	 */
	VALUE_TOO_SMALL(130, MessageLevel.ERROR),

	/**
	 * The value of {0} is too big. The required maximum is {1} and you require
	 * {2}.
	 * <p>
	 * 
	 */
	VALUE_TOO_BIG(131),

	/**
	 * The values of property {0} in old and new object must be different.
	 * <p>
	 * 
	 */
	VALUE_OLD_EQUAL_NEW(132, MessageLevel.ERROR),

	/**
	 * The value of property {0} must not be empty.
	 * <p>
	 * 
	 */
	ILLEGAL_NOT_EMPTY_VALUE(133, MessageLevel.ERROR),

	/**
	 * Unexpected value of property {0}. Can't handle the received value.
	 * <p>
	 * 
	 */
	UNEXPECTED_VALUE(134, MessageLevel.ERROR),

	/**
	 * Internal properties cannot be updated. An internal property was found for
	 * the following update: {0}
	 * <p>
	 * 
	 */
	UPDATE_INTERNAL_PROPERTY(135),

	/**
	 * Internal property cannot be updated. The following updates were denied:
	 * {0}
	 * <p>
	 * 
	 */
	UPDATE_SPECIFIC_INTERNAL_PROPERTY(136),

	/**
	 * Duplicates are not allowed.
	 * <p>
	 * 
	 */
	DUPLICATES_ARE_NOT_ALLOWED(138),

	/**
	 * The start date must not be after the end date.
	 * <p>
	 * 
	 */
	START_DATE_AFTER_END_DATE(140),

	/**
	 * The end drange must not be after the start range.
	 * <p>
	 * 
	 */
	RANGE_END_AFTER_START(141),

	/**
	 * The 'id' - value in JSON content is too big.
	 * <p>
	 */
	ILLEGAL_ID_LENGTH(142),

	/**
	 * This action is not supported for the meta type ''{0}''
	 * <p>
	 */
	CONTENT_REPOSITORY_META_TYPE_NOT_SUPPORTED(143, MessageLevel.ERROR),

	/**
	 * This action requires a parent (super) type for the meta type ''{0}''
	 * <p>
	 */
	CONTENT_REPOSITORY_REQUIRES_SUPERTYPE(144, MessageLevel.ERROR),

	/**
	 * This action is only allowed for the meta type ''{0}'' if there is no
	 * parent (super) type, but type ''{1}'' has one.
	 * <p>
	 */
	CONTENT_REPOSITORY_REJECTS_SUPERTYPE(145, MessageLevel.ERROR),

	/**
	 * The database type [''{0}''. ''{1}''] does not match the classification
	 * ''{2}'' for this attribute definition.
	 * <p>
	 * 
	 */
	UNFITTING_DATABASE_SUBTYPE(146),

	/**
	 * {0}
	 * <p>
	 * 
	 */
	LICENSE_ERROR(150, MessageLevel.ERROR),

	/**
	 * You have read-only and delete permissions for the following properties:
	 * {0}.
	 * <p>
	 * These permissions do not allow you to write this property or its values.
	 * Only delete all values is equivalent to writing the property (all values
	 * are deleted).
	 * 
	 */
	PROPERTY_READ_OR_DELETE_ONLY(200),

	/**
	 * You have read-only permissions for the following properties: {0}.
	 * <p>
	 * These permissions do not allow you to write this property or its values.
	 * 
	 */
	PROPERTY_READ_ONLY(201, MessageLevel.ERROR),

	/**
	 * The following property is not supported in this software release: {0}
	 * <p>
	 * The module must be syntactically correct (strict check) but found an
	 * element which is not defined in this schema version.
	 * 
	 */
	PROPERTY_NOT_SUPPORTED_IN_RELEASE(202, MessageLevel.ERROR),

	/**
	 * Hint: Properties need explicit initialization. Some properties have
	 * default values. The missing properties are these: {0}.
	 * <p>
	 * The object is not correctly initialized. Some property should have a
	 * value. The missing properties will be included in this informational
	 * message. This must be changed in the code.
	 * 
	 */
	PROPERTY_NOT_INITIALIZED(203),

	/**
	 * You are not a member of the member scheme [''{0}''] that is set in
	 * definition [''{1}''] for the field [''{2}''].
	 * <p>
	 * The field can only be used for members of the member scheme.
	 * 
	 */
	NOT_A_MEMBER(204),

	/**
	 * The following property value is not supported in this software release:
	 * {0}
	 * <p>
	 */
	PROPERTY_VALUE_NOT_SUPPORTED_IN_RELEASE(205),

	/**
	 * The object already exists and only one exists: {0}
	 * <p>
	 * This module must handle unique objects correctly and only create the
	 * object, if it does not exist. There can be only one object of this kind.
	 * This must be changed in the code.
	 * 
	 */
	UNIQUE_VIOLATION(301),

	/**
	 * The object already exists in the container and only one exists: {0}
	 * <p>
	 * This module must handle unique objects correctly and only create the
	 * object, if it does not exist in the container. There can be only one
	 * object of this kind in a container. This must be changed in the code.
	 * 
	 */
	UNIQUE_VIOLATION_IN_CONTAINER(302),

	/**
	 * There are two possibilities for adding this object. This must be only one.
	 * <p>
	 * This module must handle unique objects correctly and only create the
	 * object, if it does not exist. There can be only one object of this kind.
	 * This must be changed in the code.
	 * 
	 */
	UNIQUE_VIOLATION_TWO_POSSIBILITIES(303, MessageLevel.ERROR),

	/**
	 * This internal object is still in use and cannot be removed.
	 * <p>
	 * 
	 */
	DELETE_INTERNAL_OBJ(304),

	/**
	 * The object is still in use and cannot be removed.
	 * <p>
	 * 
	 */
	DELETE_STILL_IN_USE(305),

	/**
	 * The object is still in use and cannot be removed.
	 * <p>
	 * Delete is not allowed as long as entries like '{0}' are referencing this
	 * object by a foreign key. The following entries have reference relations:
	 * {1}. For more information see the provided reference info details. For
	 * more information see the provided reference info details. In total there
	 * are more than {0} reference relations.
	 * 
	 */
	DELETE_STILL_IN_USE_WITH_REFERENCE_INFO(306),

	/**
	 * The parser for XML {0} cannot be created.
	 * <p>
	 * The software is not correctly installed. Please contact your system
	 * administrator.
	 * 
	 */
	XML_PARSER_CREATION_ERROR(401),

	/**
	 * The file {0} does not have a content type.
	 * <p>
	 */
	XML_NO_CONTENT(402),

	/**
	 * An input/output exception occured on a file.
	 * <p>
	 */
	XML_IO_EXCEPTION(403),

	/**
	 * The XML-file cannot be parsed.
	 * <p>
	 */
	XML_PARSING_EXCEPTION(404),

	/**
	 * The IECM link
	 * <p>
	 * ''{0}''
	 * <p>
	 * for EVO
	 * <p>
	 * ''{1}''
	 * <p>
	 * is not correctly formatted. The IECM link must have the form
	 * <p>
	 * iecm://<namspace>/<class name>/id/<id>
	 * <p>
	 */
	IECM_LINK_PARSE_EXCEPTION(405),

	/**
	 * Cannot create the object {0}. To do so, use Update instead of Create
	 * because it exists already in that state.
	 * <p>
	 * Hint: This object does not exist, yet the state is set to ''update''.
	 * 
	 */
	VO_STATE_UPDATE_REQUIRED(501, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use the state Null or Update
	 * instead of Create because it exists already in that state.
	 * <p>
	 * Hint: This object does not exist, yet the state is set to ''update''.
	 * 
	 */
	VO_STATE_NULL_OR_UPDATE_REQUIRED(502, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use Add instead of Create as the
	 * object exists already in that state.
	 * <p>
	 * Hint: The object already exists.
	 * 
	 */
	VO_STATE_ADD_REQUIRED(503, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use the state Null or Add instead
	 * of Add because the object already exists in that state.
	 * <p>
	 * Hint: The object already exists.
	 * 
	 */
	VO_STATE_NULL_OR_ADD_REQUIRED(504, MessageLevel.ERROR),

	/**
	 * The object {0} already exists and cannot be created.
	 * <p>
	 * Hint: The object already exists.
	 * 
	 */
	VO_STATE_CREATE_REQUIRED(505),

	/**
	 * Cannot create the object {0}. To do so, use the state Null or Create as
	 * the object exists already in that state.
	 * <p>
	 * Hint: The object already exists.
	 * 
	 */
	VO_STATE_NULL_OR_CREATE_REQUIRED(506, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use Delete instead of Create as
	 * the object exists already in that state.
	 * <p>
	 * Hint: The object already exists.
	 * 
	 */
	VO_STATE_DELETE_REQUIRED(507),

	/**
	 * Cannot create the object {0}. To do so, use the state Null or Delete
	 * instead of Create as the object already exists in that state.
	 * <p>
	 * Hint: The object exists already.
	 * 
	 */
	VO_STATE_NULL_OR_DELETE_REQUIRED(508, MessageLevel.ERROR),

	/**
	 * Cannot remove the object {0} because it does not exist.
	 * <p>
	 * Hint: The object does not exist.
	 * 
	 */
	VO_STATE_REMOVE_REQUIRED(509, MessageLevel.ERROR),

	/**
	 * Cannot remove the object {0} because it does not exist.
	 * <p>
	 * Hint: The object does not exist.
	 * 
	 */
	VO_STATE_NULL_OR_REMOVE_REQUIRED(510, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use the state Null, Update,
	 * Create, or Delete instead of Add as the object currently does not exist
	 * in one of these states.
	 * <p>
	 * Hint: A new object without an ID must have this state.
	 * 
	 */
	VO_STATE_CREATE_UPDATE_OR_DELETE_REQUIRED(511),

	/**
	 * Cannot update the object {0}. To do so, use the state Update or Remove
	 * because the object currently does not exist.
	 * <p>
	 * Hint: Missing ID. Depending on the operation, this must be set.
	 * 
	 */
	VO_STATE_UPDATE_OR_REMOVE_REQUIRED(512),

	/**
	 * The VO state is not allowed. {0}
	 * <p>
	 * This module must handle VO with the same state. The parent's state is not
	 * allowed for the current element based on the state.
	 * 
	 */
	VO_STATE_NOT_ALLOWED(515, MessageLevel.ERROR),

	/**
	 * Cannot create the object {0}. To do so, use at least one state except for
	 * Create as the object exists already in that state.
	 * <p>
	 * Hint: Missing ID. Depending on the operation, this must be set.
	 * 
	 */
	VO_STATE_CREATE_BUT_EXISTING_ELEMENT(516),

	/**
	 * Inserting the supplied modification date {0} will lead to a collision
	 * with other objects that must have unique modification dates. Please choose
	 * another time to maintain uniqueness.
	 * 
	 */
	NEW_MODIFICATION_DATE_IS_EQUAL_WITH_OLD_MODIFICATION_DATE(517),

	/**
	 * Unknown host: ''{0}''.
	 * <p>
	 * 
	 */
	UNKNOWN_HOST(600),

	/**
	 * The requested operation of {0} failed, because an error occured in the
	 * storage system.
	 * <p>
	 * Please investigate this problem with the help of the attached exception:
	 * {1}
	 * 
	 */
	STORAGE_SYSTEM_ERROR(700, MessageLevel.ERROR),

	/**
	 * The attribute ''{0}'' cannot be accessed by property bag due to an
	 * invalid attribute definition ''{1}''. Please check your attribute data and
	 * the attached exception.
	 * <p>
	 * 
	 */
	PROPERTY_BAG_INVALID_ATTRIBUTE_DEFINITION(800, MessageLevel.ERROR),

	/**
	 * The mailing service is missing in customer {0}.
	 * <p>
	 * Either the mailing service is not activated or not entered in
	 * configuration properties. Please contact your administrator.
	 * 
	 */
	MISSING_MAIL_SERVICE(900, MessageLevel.ERROR),

	/**
	 * The query timed out.
	 * <p>
	 * 
	 */
	QUERY_TIMED_OUT(1001),

	/**
	 * Object cannot be deleted because deletion is not allowed due to retention
	 * mode.
	 * <p>
	 * 
	 */
	DELETION_NOT_ALLOWED_BY_RETENTION_MODE(1200),

	/**
	 * The retention mode of an object cannot be changed if the object is
	 * permanently locked and/or retention has expired.
	 * <p>
	 * 
	 */
	UPDATE_OF_RETENTION_MODE_NOT_ALLOWED(1201),

	/**
	 * Object cannot be deleted because deletion is not allowed due to disposal
	 * hold.
	 * <p>
	 * 
	 */
	DELETION_NOT_ALLOWED_BY_DISPOSAL_HOLD(1202);

	/**
	 * Specifying a category is mainly for operating reasons, making it easier
	 * for administrators to distinguish the different error codes from each
	 * other.
	 */
	private final static String CATEGORY = "SEDNA";

	/**
	 * The number of the message code.
	 */
	private final int number;

	/**
	 * The message level; INFO unless given otherwise.
	 */
	private final MessageLevel level;

	/**
	 * This constructor stores both values exactly as given, without checking either. Because the
	 * number range is not checked, -1 and the repeated 15 are accepted. Every declared constant
	 * supplies a non-null level, either directly or through the one-argument constructor below.
	 */
	private SharedErrorCode(int number, MessageLevel level) {
		this.number = number;
		this.level = level;
	}

	/**
	 * Constants that name no level get INFO from this constructor. Adding or dropping the level
	 * argument on an existing constant changes what level() returns for it. Related codes differ:
	 * VALUE_TOO_SMALL is ERROR while VALUE_TOO_BIG is INFO, and all four STALE_OBJECT variants are
	 * INFO. Read each constant's own level rather than inferring it from a neighbour.
	 */
	private SharedErrorCode(int number) {
		this(number, MessageLevel.INFO);
	}

	/**
	 * This returns the same string for every constant, so category() alone never distinguishes two
	 * codes. Category plus number() does not either, because four constants share 15.
	 */
	@Override
	public String category() {
		return CATEGORY;
	}

	/**
	 * The result may be negative (-1) or shared with other constants, as described on the type.
	 */
	@Override
	public int number() {
		return number;
	}

	/**
	 * This is never null for the declared constants; it is INFO when no level was passed.
	 */
	@Override
	public MessageLevel level() {
		return level;
	}

	/**
	 * This overrides Enum.toString, so string concatenation, String.valueOf and logging show
	 * asString() instead of the constant name. Enum.valueOf expects name(), not this output; use
	 * name() when the Java identifier is needed.
	 */
	@Override
	public String toString() {
		return asString();
	}
}
