package com.sytavia.blueline;

import java.util.Date;

/**
 * Document ID in the Blueline API.
 */
public interface IDocumentID {

	String getDatabaseName();

	Date getDocumentDate();

	String getID();

	String getUniqueKey();

	String getVersionNumber();
}
