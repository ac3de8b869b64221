package com.sytavia.sedna.base.systemevent;

public final class SysEvtSnmpConstants {
	private SysEvtSnmpConstants() {}

	//SNMP CONFIGURATION
	public static final String SER_OID = "1.3.6.1.4.1.45384";
	/**
	 * Extends SER_OID with ".3.2". The trap OIDs below append further suffixes to this value.
	 */
	public static final String SEDNA_PRODUCT_OID = "1.3.6.1.4.1.45384.3.2";
	public static final String SNMP_DEFAULT_COMMUNITY = "public";
	public static final String SNMP_DEFAULT_HOST = "127.0.0.1";
	/**
	 * 162 is the standard SNMP trap port.
	 */
	public static final int SNMP_DEFAULT_PORT = 162; 

	//SNMP OIDs for SNMP Traps
	public static final String SEDNA_SEDNA_SERVER_INFO = SEDNA_PRODUCT_OID  + ".3.1.1";  	//Information Alert
	public static final String SEDNA_SEDNA_SERVER_WARNING = SEDNA_PRODUCT_OID + ".3.1.2";	//Warning Alert
	public static final String SEDNA_SEDNA_SERVER_ERROR = SEDNA_PRODUCT_OID   + ".3.1.3";	//Error Alert
	public static final String SEDNA_SEDNA_SERVER_MESSAGE = SEDNA_PRODUCT_OID + ".2.1.8";	//OID for message text of Alerts
}
