package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ClientException;
import com.sytavia.sedna.client.exception.ServiceException;

import java.util.Locale;
import java.util.Map;

/**
 * This is a cover class for {@link ServiceException}s and their inner details.<br>
 * <br>
 * Some common methods of {@link Throwable} are overwritten to obtain localized messages, if possible.
 * 
 */
public abstract class CSBException extends ClientException implements ICSBException {

	/**
	 * Holds the parsed error code and localized messages; each cover owns its own instance, so
	 * setLocalizedMessages on one exception leaves others unchanged.
	 */
	private final CSBExceptionInnerObject innerObject;

	public CSBException (ServiceException ex) {
		super(ex.getMessage(), ex);
		// The error code is parsed once here; level, number and category stay fixed afterwards.
		this.innerObject = new CSBExceptionInnerObject(super.getErrorCode(), ex.getMessage());
	}

	/**
	 * 
	 * @return a clone of the inner object, so that another exception cover does not share the same object
	 */
	CSBExceptionInnerObject getCloneOfInnerObject () {
		// Copy rather than share, so later localized-message changes on the copy leave this
		// exception alone.
		return new CSBExceptionInnerObject(this.innerObject);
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
