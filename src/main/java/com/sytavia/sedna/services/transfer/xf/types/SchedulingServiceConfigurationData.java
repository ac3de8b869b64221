/*
 * Configuration with two flags marking Saturday and Sunday as holidays; both are primitives, so
 * both read false on a fresh instance until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SchedulingServiceConfigurationData extends ModificationDatedExpandableData {
	private static final long serialVersionUID = -9212989255234158716L;
	private boolean sundayHoliday;
	private boolean saturdayHoliday;

	public boolean isSundayHoliday() {
		return this.sundayHoliday;
	}

	public void setSundayHoliday(boolean sundayHoliday) {
		this.sundayHoliday = sundayHoliday;
	}

	public boolean isSaturdayHoliday() {
		return this.saturdayHoliday;
	}

	public void setSaturdayHoliday(boolean saturdayHoliday) {
		this.saturdayHoliday = saturdayHoliday;
	}
}
