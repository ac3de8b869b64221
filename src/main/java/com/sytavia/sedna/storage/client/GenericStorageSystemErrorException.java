/*
 * Exception for a storage system error that carries an HTTP status and message and, optionally,
 * two dates. The two-argument constructor leaves both dates null, while the four-argument one
 * stores the given Date objects as passed, and the getters return them.
 */
package com.sytavia.sedna.storage.client;

import java.util.Date;

/**
 * <p>
 * Is thrown if a storage system error occurs. See the particular exception message.
 * </p>
 */
public class GenericStorageSystemErrorException extends StorageSystemException {
	private static final long serialVersionUID = -324048235074991759L;

	private final Date retentionDate;

	private final Date currentDate;

	public GenericStorageSystemErrorException(int httpStatus, String message)
	{
		super(httpStatus, message);
		retentionDate = null;
		currentDate = null;
	}

	public GenericStorageSystemErrorException(int httpStatus, Date retentionDate, Date currentDate, String message)
	{
		super(httpStatus, message);
		this.retentionDate = retentionDate;
		this.currentDate = currentDate;
	}

	public Date getRetentionDate()
	{
		return retentionDate;
	}

	public Date getCurrentDate()
	{
		return currentDate;
	}
}
