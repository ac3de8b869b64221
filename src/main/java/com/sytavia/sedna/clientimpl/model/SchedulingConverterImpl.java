/*
 * Converts scheduling data between the service's transfer types and the client model: time slices,
 * time slice statuses, the scheduling service configuration and holidays. Inbound methods return
 * an argument that already is a client object unchanged and otherwise wrap the DTO in an
 * implementation bound to the current session. Outbound methods unwrap the DTO held by that
 * implementation.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.SchedulingServiceConfiguration;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceStatus;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.SchedulingConverter;
import com.sytavia.sedna.services.transfer.xf.types.HolidayData;
import com.sytavia.sedna.services.transfer.xf.types.SchedulingServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceData;
import com.sytavia.sedna.services.transfer.xf.types.TimeSliceStatusData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class SchedulingConverterImpl extends BaseConverter implements SchedulingConverter {

	/**
	 * Any argument other than a TimeSlice or a TimeSliceData raises ClassCastException.
	 */
	public TimeSlice convertTimeSlice( Object data ) {
		if ( data instanceof TimeSlice ) {
			return (TimeSlice) data;
		}
		return new TimeSliceImpl( getSession(), (TimeSliceData) data );
	}

	/**
	 * Accepts only TimeSliceImpl; another TimeSlice implementation raises ClassCastException.
	 */
	public Object convertTimeSlice( TimeSlice timeSlice ) {
		return ((TimeSliceImpl) timeSlice).getDTO();
	}

	@Override
	public List<TimeSlice> convertTimeSlices( Object[] data ) {
		// Presized to the array length; output order matches input order, and a null array throws
		// NullPointerException.
		ArrayList<TimeSlice> timeSlices = new ArrayList<>( data.length );
		for ( Object element : data ) {
			timeSlices.add( convertTimeSlice( element ) );
		}
		return timeSlices;
	}

	public TimeSliceStatus convertTimeSliceStatus( Object data ) {
		if ( data instanceof TimeSliceStatus ) {
			return (TimeSliceStatus) data;
		}
		return new TimeSliceStatusImpl( getSession(), (TimeSliceStatusData) data );
	}

	@Override
	public SchedulingServiceConfiguration convertConfiguration( Object returnValue ) {
		// Null passes through as null, unlike the time slice conversions.
		if ( null == returnValue ) {
			return null;
		}
		if ( returnValue instanceof SchedulingServiceConfiguration ) {
			return (SchedulingServiceConfiguration) returnValue;
		}
		return new SchedulingServiceConfigurationImpl<>( getSession(), (SchedulingServiceConfigurationData) returnValue );
	}

	@Override
	public Object convertConfiguration( SchedulingServiceConfiguration configuration ) {
		if ( null == configuration ) {
			return null;
		}
		return configuration.getDTO();
	}

	@Override
	public List<Holiday> convertHolidays( List<Object> data ) {
		List<Holiday> holidays = new ArrayList<>();
		for ( Object holidayData : data ) {
			holidays.add( convertHoliday( holidayData ) );
		}
		return holidays;
	}

	@Override
	public List<Object> convertHolidaysToDTOList( List<Holiday> holidays ) {
		List<Object> holidayData = new ArrayList<>();
		// A null or empty list yields an empty list rather than null.
		if ( CollectionUtils.isNotEmpty( holidays ) ) {
			for ( Holiday holiday : holidays ) {
				holidayData.add( convertHolidayToDTO( holiday ) );
			}
		}
		return holidayData;
	}

	@Override
	public List<Holiday> convertHolidays( Object[] data ) {
		List<Holiday> holidays = new ArrayList<>();
		for ( Object element : data ) {
			holidays.add( convertHoliday( element ) );
		}
		return holidays;
	}

	private Object convertHolidayToDTO( Holiday holiday ) {
		return ((HolidayImpl) holiday).getDTO();
	}

	private Holiday convertHoliday( Object data ) {
		// Already converted holidays pass through unchanged, so the input may mix Holiday objects
		// and HolidayData.
		if ( data instanceof Holiday ) {
			return (Holiday) data;
		}
		return new HolidayImpl( getSession(), (HolidayData) data );
	}

}
