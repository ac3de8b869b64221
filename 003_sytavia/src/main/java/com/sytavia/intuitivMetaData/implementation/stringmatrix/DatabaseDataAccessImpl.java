package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;

import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;

/**
 * Database data access impl of the client metadata model: the access to the database connection
 * definitions a string matrix may take its values from, through the metadata source.
 */
public class DatabaseDataAccessImpl implements DataAccess {

	/** Where the database connection definitions are looked up. */
	private final IIntuitivMetaData metaData;

	public DatabaseDataAccessImpl(IIntuitivMetaData metaData) {
		this.metaData = metaData;
	}
}
