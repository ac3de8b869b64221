package com.sytavia.blueline;

/**
 * Unchecked exception for metadata that is missing or cannot be read.
 */
public class MetaDataException extends BlueLineException {

	private static final long serialVersionUID = 1L;

	public MetaDataException() {
		super();
	}

	public MetaDataException(String message) {
		super(message);
	}

	public MetaDataException(Throwable cause) {
		super(cause);
	}
}
