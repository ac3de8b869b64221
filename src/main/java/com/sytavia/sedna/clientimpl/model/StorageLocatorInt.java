/*
 * Adds reading and writing of a stored-by-FIPS flag and a setter for the single-instance flag on a
 * storage locator.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.StorageLocator;

public interface StorageLocatorInt extends StorageLocator {

	public boolean isStoredByFips();

	public void setStoredByFips(boolean storedByFips);

	public void setSingleInstanceLocator(boolean singleInstanceLocator);

}
