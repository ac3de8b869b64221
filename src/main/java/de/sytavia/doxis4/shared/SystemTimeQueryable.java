package de.sytavia.doxis4.shared;

/**
 * A remote service that reports the current time of the system it runs on, so that callers can
 * compare their own clock with the server's.
 */
public interface SystemTimeQueryable {

	/**
	 * Returns the current time of the serving system.
	 * 
	 * @return the time in milliseconds since the epoch
	 */
	long getSystemTime();
}
