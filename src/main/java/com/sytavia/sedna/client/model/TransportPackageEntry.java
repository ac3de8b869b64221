package com.sytavia.sedna.client.model;

import java.io.IOException;
import java.io.InputStream;

/** One Entry of a {@link TransportPackage}
 * Provides a {@link InputStream}
 * besides general information about the entry
 */
public interface TransportPackageEntry extends SednaObject {
	
	/** The name of the entry. E.g. "Entities/WF.dwldi"
	 */
	String getName();
	
	
	/** A readable {@link InputStream} for the inner entry content
	 */
	InputStream getContent() throws IOException;

	
}
