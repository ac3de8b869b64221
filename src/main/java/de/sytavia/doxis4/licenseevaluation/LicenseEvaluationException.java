package de.sytavia.doxis4.licenseevaluation;

/**
 * Specific exception for the LicenseEvaluation tasks.
 *
 */

public class LicenseEvaluationException extends Exception {

    /**
     * error code of this exception
     */
	private final int errorNo;

    /**
     * exception message of this exception
     */
	private String message;

    /**
     * the cause of this exception
     */
	private Throwable cause;

    /**
     * parameters that are used to format errormesse from resource file
     */
	private final String[] parameters;

    /**
     * Creates a LicenseEvaluationException object.
     *
     * @param errorNo
     *            error code of the exception, see {@link LicenseEvaluationErrorCodes}
     * @param message
     *            message string of the exception
     * @param parameters
     *            parameters that are used to format error messages from
     *            resource file
     */
	public LicenseEvaluationException(int errorNo, String message,
			String... parameters) {
		this(errorNo, message, null, parameters);
	}

    /**
     * Creates a LicenseEvaluationException object.
     *
     * @param errorNo
     *            error code of the exception, see {@link LicenseEvaluationErrorCodes}
     * @param message
     *            message string of the exception
     * @param cause
     *            the cause of the exception
     * @param parameters
     *            parameters that are used to format error messages from
     *            resource file
     */
    public LicenseEvaluationException(int errorNo, String message, Throwable cause, String... parameters) {
        // The message and cause are also kept in fields, because getMessage and getCause are
        // overridden to return them.
        super(message, cause);

        this.errorNo = errorNo;

        this.message = message;

        this.cause = cause;

        this.parameters = parameters;
    }

    /**
     * Creates a LicenseEvaluationException object.
     *
     * @param errorNo
     *            error code of the exception, see {@link LicenseEvaluationErrorCodes}
     * @param cause
     *            the cause of the exception
     * @param parameters
     *            parameters that are used to format error messages from
     *            resource file
     */
	public LicenseEvaluationException(int errorNo, Throwable cause,
			String... parameters) {
		// This constructor stores an empty string as the message, so getMessage returns "" rather
		// than anything taken from the cause.
		this(errorNo, "", cause, parameters);
	}

    /**
     * method to get the error number of this exception
     *
     * @return error number
     */
	public int getErrorNo() {
		return this.errorNo;
	}

    /**
     * method to get the error message of this exception
     *
     * @return error message
     */
	@Override
	public String getMessage() {
		// Returns the stored message, which may be null or empty.
		return this.message;
	}

    /**
     * method to get the cause of this exception
     *
     * @return cause
     */
	@Override
	public Throwable getCause() {
		// The cause is always passed to super, so initCause cannot set one later, even when it is
		// null.
		return this.cause;
	}

    /**
     * method to get parameters of this exception used for error message
     *
     * @return parameters
     */
	public String[] getParameters() {
		// Returns the array itself, not a copy. It is null if the caller passed an explicit null.
		return this.parameters;
	}

}
