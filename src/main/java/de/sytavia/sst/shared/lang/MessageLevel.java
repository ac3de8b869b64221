package de.sytavia.sst.shared.lang;

/**
 * The severity of a {@link MessageCode}; its initial letter ends the code's string form, e.g. "SEDNA0011E".
 */
public enum MessageLevel {

	ERROR,

	INFO
}
