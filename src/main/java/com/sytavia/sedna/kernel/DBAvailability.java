/*
 * Tracks whether a customer's database is reachable and since when, logging each switch between
 * available and unavailable at info level.
 */
package com.sytavia.sedna.kernel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class DBAvailability {
	private static final Log log = LogFactory.getLog(DBAvailability.class);	
	
	/**
	 * Start of the current available period in epoch milliseconds. It is null while unavailable,
	 * and also before the first setAvailable(true).
	 */
	private Long availableSince;
	private boolean available = true;
	
	void setAvailable(boolean available, String customerName) {
		if (available) {
			// Only the first true after a false, or the very first true call, stamps the time.
			// Repeated true calls keep the original start.
			if (availableSince == null) {
				availableSince = System.currentTimeMillis();
				// Nothing is logged on the very first call, since available starts as true.
				if (!this.available && log.isInfoEnabled())
					log.info("the database of the customer \"" + customerName + "\" became available");
			}
		} else {
			if (availableSince != null && log.isInfoEnabled())
				log.info("the database of the customer \"" + customerName + "\" became unavailable");
			availableSince = null;
		}
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}
	
	public Long getAvailableSince() {
		// Long.MAX_VALUE stands for "not available since any time".
		return availableSince != null && available ? availableSince.longValue(): Long.MAX_VALUE;
	}
	
	
}
