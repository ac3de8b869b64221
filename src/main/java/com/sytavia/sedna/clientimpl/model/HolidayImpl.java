/*
 * Wraps a HolidayData transfer object as a Holiday model object: the date is read straight from
 * the DTO, and setting it writes to the DTO and marks it dirty.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.HolidayData;

import java.util.Date;

public class HolidayImpl extends IdentifiableObjectImpl<HolidayData> implements Holiday {

	private static final long serialVersionUID = 9129988189283470167L;

	public HolidayImpl(SEDNASessionBean session, HolidayData dto) {
		super(session, dto);
	}

	@Override
	public Date getHolidayDate() {
		return getDTO().getHolidayDate();
	}

	public void setHolidayDate(Date inHolidayDate) {
		this.getDTO().setHolidayDate(inHolidayDate);
		// The DTO is marked dirty even when the new date equals the old one.
		setDirtyFlag(getDTO());
	}

}
