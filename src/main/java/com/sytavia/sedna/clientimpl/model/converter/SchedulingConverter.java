/*
 * Declares conversions for scheduling data: time slices, their status, the service configuration
 * and holidays. Time slices and configuration go both ways. Holidays come in from a List<Object>
 * or Object[] and go out through convertHolidaysToDTOList.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.Holiday;
import com.sytavia.sedna.client.model.SchedulingServiceConfiguration;
import com.sytavia.sedna.client.model.TimeSlice;
import com.sytavia.sedna.client.model.TimeSliceStatus;

import java.util.List;

public abstract interface SchedulingConverter
extends Converter
{
  public abstract TimeSlice convertTimeSlice(Object dto);

  public abstract Object convertTimeSlice(TimeSlice dot);

  /**
   * Returns a List of time slices from an array, matching convertTimeSlice(Object) applied per
   * element only if the implementation does so.
   */
  public abstract List<TimeSlice> convertTimeSlices(Object[] dto);

  public abstract TimeSliceStatus convertTimeSliceStatus(Object dto);

  public abstract SchedulingServiceConfiguration convertConfiguration(Object config);

  public abstract Object convertConfiguration(SchedulingServiceConfiguration config);

  public abstract List<Holiday> convertHolidays(List<Object> dto);

  /**
   * Uses its own name because an overload convertHolidays(List<Holiday>) would erase to the same
   * signature as convertHolidays(List<Object>) and fail to compile.
   */
  public abstract List<Object> convertHolidaysToDTOList(List<Holiday> holidays);

  public abstract List<Holiday> convertHolidays(Object[] dto);
}
