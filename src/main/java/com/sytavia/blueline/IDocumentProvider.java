package com.sytavia.blueline;

import java.util.Date;

/**
 * Document provider in the Blueline API.
 */
public interface IDocumentProvider extends IDataProvider {

	String getDatabaseID();

	Date getInstanceDate();

	String getReference();

	String getSednaVUUID();
}
