package com.sytavia.sedna.storage;

/**
 * Holds only constants; final, so it cannot be subclassed.
 */
public final class StorageSystemNames {
	
	/**
	 * Id of the cache repository.
	 */
  public static final String CACHE_REPOSITORY_ID = "CACHE_REPOSITORY"; //$NON-NLS-1$
}
