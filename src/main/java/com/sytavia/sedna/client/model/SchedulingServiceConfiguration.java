/*
 * Scheduling settings saying whether Saturday and Sunday each count as holidays.
 */
package com.sytavia.sedna.client.model;

public interface SchedulingServiceConfiguration extends ModificationDatedObject {

	boolean isSundayHoliday();
	void setSundayHoliday(boolean sundayHoliday);

	boolean isSaturdayHoliday();
	void setSaturdayHoliday(boolean saturdayHoliday);
	
}
