package com.sytavia.sedna.client.model;

import java.util.Map;

/**
 * Adds management operations, like mutation and persistence, to the {@link TransportPackageReader}
 */
public interface TransportPackage extends IdentifiableObject, TransportPackageMetadata {
	
	/** Manifest key for the package name 
	 */
	static String MANIFEST_KEY_PACKAGE_NAME= "Package-Name";
	
	/** Manifest key for the package description 
	 */
	static String MANIFEST_KEY_PACKAGE_DESCRIPTION= "Package-Description";
	
	/** Manifest key for the package creator 
	 */
	static String MANIFEST_KEY_PACKAGE_AUTHOR= "Package-Author";
	
	/** Manifest key for the package creation date 
	 */
	static String MANIFEST_KEY_PACKAGE_MODIFICATION_DATE= "Package-ModificationDate";
	
	/** Manifest key for the time stamp (in ms) 
	 */
	static String MANIFEST_KEY_PACKAGE_MODIFICATION_TIMESTAMP= "Package-ModificationTimestamp";
	
	/** Manifest key for the server id. 
	 */
	static String MANIFEST_KEY_PACKAGE_SERVER_ID= "Package-ServerId";
	
	/** Manifest key for the server version.
	 */
	static String MANIFEST_KEY_PACKAGE_SERVER_VERSION= "Package-ServerVersion";
	
	/** Manifest key for the database compatibility hash.
	 */
	static String MANIFEST_KEY_PACKAGE_DB_COMPATIBILITY_HASH= "Package-DBCompatibilityHash";
	
	/** Manifest key for the customer. 
	 */
	static String MANIFEST_KEY_PACKAGE_CUSTOMER= "Package-Customer";
	
	/** Manifest key for the status.
	 */
	static String MANIFEST_KEY_PACKAGE_STATUS= "Package-Status";
	
	/** Manifest key for the content encoding.
	 */
	static String MANIFEST_KEY_PACKAGE_ENCODING= "Package-Encoding";
	
	/** Manifest key for the transport type. 
	 */
	static String MANIFEST_KEY_PACKAGE_TYPE= "Transport-Type";

	/** Manifest key for the role type.
	 */
	static String MANIFEST_KEY_PACKAGE_ROLE= "Package-Role";

	/** Returns all entries of the transport package
	 * The key is the file path and the value is a {@link TransportPackageEntry} object, which
	 * can be used to read the content of the entry.
	 */
	Map<String, TransportPackageEntry> getEntries();
	
	/** Sets a TransportSelection to define settings for an export. */
    void setSelection(TransportSelection selection);
    
    /** Reads a TransportSelection to retrieve settings of an export. */
    TransportSelection getSelection();

	
	
}
