/*
 * Eight-digit string codes for the platform's services, held as static constants in a class whose
 * private constructor prevents instances. The codes are strings, so they compare with equals and
 * the leading zeros count: "00000001" matches SCHEMA_SERVICE, while "1" matches nothing here.
 */
package com.sytavia.sedna.base;

public class ServiceIDs
{
	private ServiceIDs()
	{
		// CONSTANTS CLASS, NO INSTANCES
	}

	/**
	 * All zeros, set apart from the numbered services that start at 00000001.
	 */
	public final static String	ID_IRRELEVANT_SERVICE					= "00000000";
	public final static String	SCHEMA_SERVICE							= "00000001";
	public final static String	INSTANCE_SERVICE						= "00000002";
	public final static String	SECURITY_SERVICE						= "00000003";
	public final static String	ORGA_SERVICE							= "00000004";
	public final static String	SESSION_SERVICE							= "00000005";
	public final static String	CONFIG_SERVICE							= "00000006";
	public final static String	DOCUMENT_SERVICE						= "00000007";
	public final static String	REPLICATION_SERVICE						= "00000008";
	public final static String	EVENT_SERVICE							= "00000009";
	/**
	 * No constant here uses 00000010; the codes go from EVENT_SERVICE at 00000009 straight to
	 * 00000011.
	 */
	public final static String	LOCK_SERVICE							= "00000011";
	/**
	 * Distinct from LICENSE_SERVICE (00000024) despite the similar name; the two codes are not
	 * interchangeable.
	 */
	public final static String	LICENSING_SERVICE						= "00000012";
	public final static String	APPLICATIONMETADATA_SERVICE				= "00000013";
	public final static String	AUDITTRAIL_SERVICE						= "00000014";
	public final static String	FULLTEXT_SERVICE						= "00000015";
	public final static String	SCHEDULING_SERVICE						= "00000016";
	public final static String	SYSTEMEVENT_SERVICE						= "00000017";
	public final static String	RELATIONSHIP_SERVICE					= "00000018";
	public final static String	TRANSPORT_SERVICE						= "00000019";
	public final static String	SEARCH_SERVICE							= "00000020";
	public final static String	WORKBASKET_SERVICE						= "00000021";
	public final static String	AIP_SERVICE								= "00000022";
	public final static String	RETENTION_SERVICE						= "00000023";
	public final static String	LICENSE_SERVICE							= "00000024";
	public final static String	AGENTEXECUTION_SERVICE					= "00000025";
	public final static String	ADMINISTRATION_SERVICE					= "00000026";
	public final static String	COUNTER_SERVICE							= "00000027";
	public final static String	NOTIFICATION_SERVICE					= "00000028";
	public final static String	WORKFLOW_SERVICE						= "00000029";
	public final static String	REPORTING_SERVICE						= "00000030";
	public final static String	REPLICATIONEXECUTION_SERVICE			= "00000031";
	public final static String	DMN_SERVICE								= "00000032";
	public final static String	FEDERATION_SERVICE						= "00000033";
	public final static String	CUSTOMER_SYSTEM_EVENT_SERVICE			= "00000034";
	public final static String	ML_SERVICE								= "00000035";

	/**
	 * Starts with 1 instead of 0, so it lies outside the 0000xxxx codes used by every other
	 * constant in this class.
	 */
	public final static String	ORGA_TRANSMITTER_EXTERNAL_APPLICATION	= "10000001";
}
