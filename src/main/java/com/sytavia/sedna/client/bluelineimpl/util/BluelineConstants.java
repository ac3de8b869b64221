package com.sytavia.sedna.client.bluelineimpl.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BluelineConstants 
{
	public static final String DEFAULT_SEDNA_HOST = "localhost";
	/**
	 * The port is held as a String, not an int, and pairs with DEFAULT_SEDNA_HOST.
	 */
	public static final String DEFAULT_SEDNA_PORT = "8080";
	public static final String BLUELINEADAPTER = "bluelineadapter";
	public static final String BLUELINEADAPTERVERSION = "SEDNA blueline adapter version 0.1";
	
	/** Name of the permission mapping metadata. */
	public static final String PERMISSIONMAPPINGMETADATANAME = "PermissionMappingMetadata";
	/** SEDNA ID of the permission mapping metadata. */
	public static final String PERMISSIONMAPPINGMETADATA = "00000099-0001-9000-0000-000000000001";
	/** Security permission for deleting (Global). */
	public static final String DELETEPERMID = "00000003-0008-9000-0000-000000000005";
	public static final String BLUELINE_OBJECT = "BluelineObject";
	public static final String DEFAULT_ARCHIVE_DIALOG = "DefaultArchiveDialog";
	/**
	 * 0x0101 keeps the major version in the high byte and the minor in the low byte: 0x01 and 0x01
	 * give 1.1.
	 */
	public static final int OVERLAY_VERSION = 0x0101; // 1.1 Version
	
	public static final int OVERLAY_LAYERTYPE_DEFAULT   = 0;
	public static final int OVERLAY_LAYERTYPE_SIGNATURE = 1;
	
	/** Descriptor ID for the client user info. */
	public static final String CLIENTINFO_DESCRIPTOR_ID = "00000002-0002-9000-0000-000000000064";
	
	public static final String CLIENTINFO_BLUELINE_PREFIX = "EVW";
	
	/** Descriptor ID for the client description. */
	public static final String CLIENTDESCR_DESCRIPTOR_ID = "00000002-0002-9000-0000-000000000065";
	
	/**
	 * License error numbers, reported under category LIC_ERROR_CATEGORY.
	 */
	public static final int LIC_ERROR_CONCURRENT_SESSIONS_EXCEEDED = 11;
	public static final int LIC_ERROR_CONCURRENT_USERS_EXCEEDED = 12;
	public static final String LIC_ERROR_CATEGORY = "LICEN";
	
	public static final String KEY_SEDNASERVER = "com.sytavia.sedna.server";
	public static final String KEY_SEDNASERVERPORT = "com.sytavia.sedna.serverport";
	
	/**
	 * DEFAULT_ENCODING and DEFAULT_ENCODING_CHARSET both name UTF-8. Change both together.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final Charset DEFAULT_ENCODING_CHARSET = StandardCharsets.UTF_8;
	
	
	/**
	 * Protected, not private, so subclasses can still call it.
	 */
	protected BluelineConstants()
	{ 
	  // Constant class, does not need to be constructed
	}

}
