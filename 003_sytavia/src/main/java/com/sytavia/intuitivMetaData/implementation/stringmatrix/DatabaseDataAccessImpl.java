package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;

/**
 * Database data access impl of the client metadata model.
 */
public class DatabaseDataAccessImpl {

	public DatabaseDataAccessImpl(IIntuitivMetaData metaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
