/*
 * Wraps the scheduling service configuration DTO and exposes whether Saturdays and Sundays count
 * as holidays. Each setter writes the DTO and then marks it dirty through setDirtyFlag, so the
 * change is recorded as a modification. The type parameter lets a DTO subtype back the object.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SchedulingServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SchedulingServiceConfigurationData;

public class SchedulingServiceConfigurationImpl<T extends SchedulingServiceConfigurationData>
		extends ModificationDatedObjectImpl<T> implements SchedulingServiceConfiguration {

	private static final long serialVersionUID = 5096538449695943770L;

	public SchedulingServiceConfigurationImpl( SEDNASessionBean session, T dto ) {
		super( session, dto );
	}

	@Override
	public boolean isSundayHoliday() {
		return dto.isSundayHoliday();
	}

	@Override
	public void setSundayHoliday( boolean sundayHoliday ) {
		dto.setSundayHoliday( sundayHoliday );
		setDirtyFlag( dto );
	}

	@Override
	public boolean isSaturdayHoliday() {
		return dto.isSaturdayHoliday();
	}

	@Override
	public void setSaturdayHoliday( boolean saturdayHoliday ) {
		dto.setSaturdayHoliday( saturdayHoliday );
		setDirtyFlag( dto );
	}

}
