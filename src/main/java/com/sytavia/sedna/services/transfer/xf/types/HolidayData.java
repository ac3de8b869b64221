/*
 * Adds a single holiday date to the inherited identifiable data, as a mutable bean.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * A holiday of the scheduling calendar.
 */
public class HolidayData extends IdentifiableData {

	private static final long serialVersionUID = 1L;

	/**
	 * The Date is stored and returned by reference, not copied.
	 */
	private Date holidayDate;

	public Date getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(final Date holidayDate) {
		this.holidayDate = holidayDate;
	}
}
