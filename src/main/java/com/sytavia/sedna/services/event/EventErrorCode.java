package com.sytavia.sedna.services.event;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

/**
 * Message codes for the event service of Sedna.
 * <p>
 * Categories: <ul>
 * <li>EVENT: {@link EventErrorCode}
 * </ul>
 * </p>
 */
public enum EventErrorCode implements CSBMessageCode {

	/**
	 * Numbers are set explicitly and every code here reports MessageLevel.ERROR, so reordering
	 * constants never changes number() or level().
	 */
	LISTENER_NOT_REGISTERED_FOR(1),
	EVENT_FILTER_CLASS_NOT_FOUND(2);

	private final int number;
	
	private EventErrorCode(final int num) {
		number = num;
	}

	public String category() {
		return "EVENT";
	}

	public int number() {
		return number;
	}		

	@Override
	public MessageLevel level() {
		return MessageLevel.ERROR;
	}

	/**
	 * Returns the interface's asString() instead of the enum constant name.
	 */
	@Override
	public String toString() {
		return asString();
	}

}
