package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.ServiceException;

import java.util.Locale;
import java.util.Map;

/**
 * This is a cover class for {@link ServiceException}s and their inner details for {@link RuntimeException}s.<br>
 * <br>
 * Some common methods of {@link Throwable} are overwritten to obtain localized messages, if possible.
 * 
 */
public class CSBRuntimeException extends ClientRuntimeException implements ICSBException {

	/**
	 * Final and owned by this cover; all ICSBException accessors delegate to it.
	 */
	private final CSBExceptionInnerObject innerObject;

	/**
	 * A runtime exception may occur locally forth on a service layer creating this cover.
	 * 
	 * @param ex
	 */
	public CSBRuntimeException(ServiceException ex) {
		super(ex.getMessage(), ex);
		// Parses the error code once, as CSBException does.
		this.innerObject = new CSBExceptionInnerObject(super.getErrorCode(), ex.getMessage());
	}

	/**
	 * You may want to use {@link CSBException} instead of RuntimeExceptions. Nonetheless this constructor is supported.
	 * 
	 * @param ex
	 */
	public CSBRuntimeException(CSBException ex) {
		super(ex.getMessage(), ex);
		// Takes a copy of the wrapped exception's parsed data and messages so both can be
		// localized independently; ex remains the cause.
		this.innerObject = ex.getCloneOfInnerObject();
	}

	public CSBRuntimeException(String message) {
		super(message);
		// With no error code parsing is skipped, so level and category stay null and the number
		// stays 0.
		this.innerObject = new CSBExceptionInnerObject(null, message);
	}

	/** {@inheritDoc} */
	@Override
	public String getLocalizedMessage () {
		return this.innerObject.getLocalizedMessage();
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<Locale, String> getLocalizedMessages () {
		return this.innerObject.getLocalizedMessages();
	}

	public void setLocalizedMessages ( Map<Locale, String> msgs ) {
		this.innerObject.setLocalizedMessages(msgs);
	}

	/** {@inheritDoc} */
	public String getErrorCategory () {
		return this.innerObject.getErrorCategory();
	}

	/** {@inheritDoc} */
	public int getErrorNumber () {
		return this.innerObject.getErrorNumber();
	}

	/** {@inheritDoc} */
	public Character getErrorLevel () {
		return this.innerObject.getErrorLevel();
	}

}
