package com.sytavia.sedna.client.fipsservice;

import com.sytavia.sedna.client.exception.ServiceException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * In case of an error this class provides the following details:<br>
 * <ul>
 * <li>{@link #getCsbAffectedClass()}</li>
 * <li>{@link #getCsbAffectedProperty()}</li>
 * <li>{@link #getCsbDetailMessage()}</li>
 * <li>{@link #getCsbErrorCode()}</li>
 * <li>{@link #getCsbParameters()}</li>
 * <li>{@link #getCsbServerStackTrace()}</li>
 * <li>{@link #getCsbErrorType()}</li>
 * </ul>
 * 
 * These details will only be stored and thus offered by the Client if the remote CSB (Central Services Bus) has sent
 * that data. In respect of the exception you need to ensure that the higher level service has thrown an
 * {@link ChartServiceException} or {@link DocumentServiceException}, for example.
 */
public class FipsServiceException extends ServiceException {

	/**
	 * In case the Client is localized and the message of the error is translated the localization is stored in a map
	 * based on the country locator. Additionally the default message is stored by the parent.
	 */
	private Map<Locale, String> localizedMessages = new HashMap<>(5);

	/**
	 * {@inheritDoc}
	 */
	public FipsServiceException (String msg, Throwable e) {
		// Only a message and a cause are taken here; the CSB details read by the getters below
		// come from getDetails of the parent class.
		super(msg, e);
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getAffectedClass()} is returned.
	 * 
	 * @return The affected class or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbAffectedClass () {

		// getDetails is null when the CSB sent no details, so every getCsb accessor returns null
		// instead of throwing; callers must check before use.
		if( null != this.getDetails() ) {
			return getDetails().getAffectedClass();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getAffectedProperty()} is returned.
	 * 
	 * @return The affected property or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbAffectedProperty () {
		// Same null rule as getCsbAffectedClass; a non-null result is whatever the details hold,
		// which may itself be null.
		if( null != this.getDetails() ) {
			return getDetails().getAffectedProperty();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getDetailMessage()} is returned.
	 * 
	 * @return The detail message or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbDetailMessage () {
		if( null != this.getDetails() ) {
			return getDetails().getDetailMessage();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getErrorCode()} is returned.
	 * 
	 * @return The error code or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbErrorCode () {
		// The error code is returned unparsed, not split into category, number and level as the
		// CSB covers do.
		if( null != this.getDetails() ) {
			return getDetails().getErrorCode();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getParameters()} is returned.
	 * 
	 * @return The parameters or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String[] getCsbParameters () {
		if( null != this.getDetails() ) {
			return getDetails().getParameters();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getServerStackTrace()} is returned.
	 * 
	 * @return The server stack trace or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbServerStackTrace () {
		// The server stack trace arrives as one string, not as StackTraceElement entries.
		if( null != this.getDetails() ) {
			return getDetails().getServerStackTrace();
		}
		else {
			return null;
		}
	}

	/**
	 * {@link #getDetails()} may return null. In this case <code>null</code> is returned. Otherwise the result of
	 * {@link ServiceExceptionDetails#getErrorType()} is returned.
	 * 
	 * @return The error type or <code>null</code> in case {@link #getDetails()} returns null
	 */
	public String getCsbErrorType () {
		// Same null rule as the other getCsb accessors.
		if( null != this.getDetails() ) {
			return getDetails().getErrorType();
		}
		else {
			return null;
		}
	}

}
