/*
 * Creates new scheduling objects: time slices and holidays wrapped in session-bound client objects
 * and flagged for creation, plus a bare time slice DTO in a given state. The full time slice
 * method checks create permission, fills the DTO, wraps and flags it, and then validates it with a
 * lazily fetched Spring validator. The shorter overloads only supply defaults to it.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.SchedulingFactory;
import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceScope;
import com.sytavia.sedna.clientimpl.model.validation.TimeSliceValidator;
import com.sytavia.sedna.services.transfer.xf.types.HolidayData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;

import java.util.Date;

import org.springframework.validation.Validator;

public class SchedulingFactoryImpl extends AbstractFactory implements SchedulingFactory {

	/**
	 * Filled on first use by getTimeSliceValidator; read it through that method rather than
	 * directly.
	 */
	private Validator timeSliceValidator;

	public SchedulingFactoryImpl() {
		super();
	}

	public TimeSlice createTimeSlice( String namespaceId, String name, String activationStartTime,
			int activationDuration, String securityObjectTypeId, boolean enabled, TimeSliceScope timeSliceScope )
			throws NoPermissionException {
		// fall back to the default security object type for time slices
		String actualSecurityObjectTypeId = securityObjectTypeId != null ? securityObjectTypeId : "00000016-0009-9000-0000-000000000001";
		// Throws NoPermissionException before any DTO is built, so a refused call creates nothing.
		checkCreatePermission( actualSecurityObjectTypeId, "00000003-0008-9000-0000-000000000069" );

		TimeSliceData timeSliceData = new TimeSliceData();
		timeSliceData.setActivationDuration( activationDuration );
		timeSliceData.setActivationStartTime( activationStartTime );
		timeSliceData.setName( name );
		timeSliceData.setNamespaceId( namespaceId );
		// Enabled and scope travel as additional properties marked CREATE; the scope is stored by
		// enum name, so a null scope throws NullPointerException.
		timeSliceData.setAdditionalProperty( "time_slice_enable", Boolean.valueOf( enabled ), TOState.CREATE );
		timeSliceData.setAdditionalProperty( "time_slice_scope", timeSliceScope.name(), TOState.CREATE );

		TimeSliceImpl timeSlice = new TimeSliceImpl( session, timeSliceData );
		timeSlice.setSecurityObjectTypeId( securityObjectTypeId );
		SednaObjectImpl.setCreateFlag( timeSliceData );

		// Skipped when no validator bean is available.
		if ( getTimeSliceValidator() != null ) {
			validateUserInput( getTimeSliceValidator(), timeSlice, "timeSlice" );
		}
		return timeSlice;
	}

	@Override
	public TimeSlice createTimeSlice( String namespaceId, String name, String activationStartTime,
			int activationDuration, String securityObjectTypeId, boolean enabled ) throws NoPermissionException {
		return createTimeSlice( namespaceId, name, activationStartTime, activationDuration, securityObjectTypeId, enabled,
				TimeSliceScope.ANY );
	}

	public TimeSlice createTimeSlice( String namespaceId, String name, String activationStartTime,
			int activationDuration ) throws NoPermissionException {
		// With no type id, the permission check uses the fallback default type; enabled is true
		// and scope is ANY.
		return createTimeSlice( namespaceId, name, activationStartTime, activationDuration, null, true,
				TimeSliceScope.ANY );
	}

	public TimeSlice createTimeSlice( String namespaceId, String name, String activationStartTime,
			int activationDuration, String securityObjectTypeId ) throws NoPermissionException {
		return createTimeSlice( namespaceId, name, activationStartTime, activationDuration, securityObjectTypeId, true,
				TimeSliceScope.ANY );
	}

	/**
	 * Returns the raw DTO with only its state set, without a permission check, wrapping or
	 * validation.
	 */
	public TimeSliceData createTimeSlice( TOState state ) {
		TimeSliceData timeSliceData = new TimeSliceData();
		timeSliceData.setState( state );
		return timeSliceData;
	}
	
	@Override
	public Holiday createHoliday( Date holidayDate ) {
		// Holidays get no permission check and no validation.
		HolidayData holidayData = new HolidayData();
		holidayData.setHolidayDate( holidayDate );
		HolidayImpl holiday = new HolidayImpl( session, holidayData );
		SednaObjectImpl.setCreateFlag( holidayData );
		return holiday;
	}

	public Validator getTimeSliceValidator() {
		// Synchronized so that concurrent first calls look the bean up once; if the lookup yields
		// null, the next call tries again.
		synchronized ( this ) {
			if ( timeSliceValidator == null ) {
				timeSliceValidator = getBean( "timeSliceValidator", TimeSliceValidator.class );
			}
			return timeSliceValidator;
		}
	}

}
