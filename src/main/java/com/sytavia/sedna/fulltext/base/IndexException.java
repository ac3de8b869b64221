package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * Exception class for all kind of errors which occur in the fulltext index
 * repository.
 */
public class IndexException
extends FullTextServerException
{
	private static final long serialVersionUID = 1448844882688449972L;

    /**
	 *
	 * @param errorCode Fulltext Exception error code.
	 * @param parameters The error message parameters.
	 */
	public IndexException(
			MessageCode errorCode,
			final Object... parameters) {
		super(
				errorCode,
				parameters);
	}

	/**
	 * Use this overload to hand the underlying exception on as cause.
	 */
	public IndexException(
			MessageCode errorCode,
			final Throwable cause, final Object...  parameters) {
		super(
				errorCode,
				cause,
				parameters);
	}

}
