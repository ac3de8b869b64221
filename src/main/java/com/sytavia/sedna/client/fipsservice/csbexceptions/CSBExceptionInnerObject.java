package com.sytavia.sedna.client.fipsservice.csbexceptions;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is just a simple cover for {@link CSBException} or {@link CSBRuntimeException} to avoid multiple inheritance by
 * implementing the same methods twice.
 * 
 */
public class CSBExceptionInnerObject implements Serializable {

	/**
	 * Digit count of the error number, which sits just before the trailing level character.
	 */
	static final int ERROR_NUMBER_FORMAT_INTEGER_COUNT = 4;

	/**
	 * In case the Client is localized and the message of the error is translated the localization is stored in a map
	 * based on the country locator. Additionally the default message is stored by the parent.
	 */
	private Map<Locale, String> localizedMessages = new HashMap<>(5, 1.0f);

	/** The error code */
	private String errorCode;

	/** The error category */
	private String errorCategory;

	/**
	 * The error number, which is a four digit integer.<br>
	 * Note that some wrappers may return 0 (zero) for their methods. In this case the error code has an invalid format
	 * and could not be parsed to retrieve this information (could be null either).
	 */
	private int errorNumber;

	/**
	 * The error level<br>
	 * Note that this value will be null if the error code has an invalid format and could not be parsed to retrieve
	 * this information.
	 */
	private Character errorLevel;

	/** The localized message from the parent exception */
	private String localizedMsgFromParent;

	public CSBExceptionInnerObject(String errorCode, String localizedMsgFromParent) {
		this.errorCode = errorCode;
		this.localizedMsgFromParent = localizedMsgFromParent;
		parseErrorCode(errorCode);
	}

	/**
	 * Copies the parsed fields directly instead of re-parsing, and puts the messages into this
	 * instance's own map so the two never share it.
	 */
	public CSBExceptionInnerObject(CSBExceptionInnerObject original) {
		this.errorCode = original.errorCode;
		this.localizedMessages.putAll(original.localizedMessages);
		this.localizedMsgFromParent = original.localizedMsgFromParent;
		this.errorCategory = original.errorCategory;
		this.errorNumber = original.errorNumber;
		this.errorLevel = original.errorLevel;
	}

	/** {@inheritDoc} */
	public String getErrorCode () {
		return this.errorCode;
	}

	/** {@inheritDoc} */
	public String getErrorCategory () {
		return this.errorCategory;
	}

	/** {@inheritDoc} */
	public int getErrorNumber () {
		return this.errorNumber;
	}

	/** {@inheritDoc} */
	public Character getErrorLevel () {
		return this.errorLevel;
	}

	/** {@inheritDoc} */
	public String getLocalizedMessage () {
		// Looks up the current default locale on every call; with no match the parent's message is
		// returned.
		String msg = getMessageFromLocalizedMessages(Locale.getDefault());
		if( null != msg ) {
			return msg;
		}
		else {
			return this.localizedMsgFromParent;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<Locale, String> getLocalizedMessages () {
		return Collections.unmodifiableMap(this.localizedMessages);
	}

	/**
	 * Replaces rather than merges; null leaves the map empty.
	 */
	public void setLocalizedMessages ( Map<Locale, String> msgs ) {
		this.localizedMessages.clear();

		if( null != msgs ) {
			this.localizedMessages.putAll(msgs);
		}
	}

	private void parseErrorCode ( String errorCode ) {
		if( null == errorCode ) {
			return;
		}

		int length = errorCode.length();
		if( length < ERROR_NUMBER_FORMAT_INTEGER_COUNT + 1 ) {
			return;
		}
		char c = errorCode.charAt(length - 1);
		switch (c) {
			case 'E':
				// drop to next
			case 'I':
				// drop to next
			case 'W':
				// drop to next
				this.errorLevel = Character.valueOf(c);
				break;
			default:
				this.errorLevel = Character.valueOf('E');
				break;
		}

		// parse the error number
		String errorNumberText = errorCode.substring(length - ERROR_NUMBER_FORMAT_INTEGER_COUNT - 1, length - 1);
		for (int i = 0; i < errorNumberText.length(); i++) {
			if( !Character.isDigit(errorNumberText.charAt(i)) ) {
				this.errorLevel = null;
				return;
			}
		}
		this.errorNumber = Integer.parseInt(errorNumberText);

		this.errorCategory = errorCode.substring(0, length - ERROR_NUMBER_FORMAT_INTEGER_COUNT - 1);
	}

	public String getMessageFromLocalizedMessages ( Locale locale ) {
		String msg = null;

		if( !getLocalizedMessages().isEmpty() ) {
			List<Locale> candidateLocales = ICSBException.getCandidateLocales(locale);
			for (Locale candidate : candidateLocales) {
				if( getLocalizedMessages().containsKey(candidate) ) {
					msg = getLocalizedMessages().get(candidate);
					break;
				}
			}
		}

		return msg;
	}

}
